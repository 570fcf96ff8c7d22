/*
 * Base for the carpool fragments. onAttach creates the user from the attach context and
 * onDestroyView closes any open dialog. Toasts and failure texts go through the host activity and
 * reuse BaseActivity.failureText.
 */
package co.braderia.ping.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.view.CircleProgressDialog;

/**
 * Base of the fragments: the user, a logger, the progress dialog and toasts, as BaseActivity has.
 */
public abstract class BaseFragment extends Fragment {
    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());
    protected CargoUser mCargoUser;
    private CircleProgressDialog mCircleProgressDialog;

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, so the user exists for every later lifecycle callback.
        mCargoUser = new CargoUser(context);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        dismissCircleProgressDialog();
        super.onDestroyView();
    }

    public void showCircleProgressDialog() {
        // Needs an attached activity, so when detached the call does nothing; at most one dialog
        // is shown at a time.
        if (getActivity() != null && mCircleProgressDialog == null) {
            mCircleProgressDialog = new CircleProgressDialog(getActivity());
            mCircleProgressDialog.show();
        }
    }

    public void dismissCircleProgressDialog() {
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
            mCircleProgressDialog = null;
        }
    }

    public void showShortToast(String msg) {
        // Skips the toast while detached, for example when a request finishes after the user has
        // left the page.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleResponseFailure(int errorCode) {
        showShortToast(BaseActivity.failureText(errorCode));
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
