/*
 * mCargoUser is created before the layout is set, so subclasses can use it in both initPageView
 * and process. mHandler keeps two negative codes for the progress dialog. The base class also
 * turns NetRequestHelper error codes into user text, starts activities with extras and swaps
 * fragments into a container.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Serializable;

import butterknife.ButterKnife;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.ping.widget.TitleBar;
import co.braderia.view.CircleProgressDialog;

/**
 * Base of the pages: onCreate sets the layout that initPageLayoutID names, binds the views (the
 * title bar title_bar where the layout has one), then runs initPageView and process.
 * Messages other than the progress ones go to handleMsg.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Reserved what codes: a message with -1 or -2 toggles the dialog and never reaches handleMsg,
     * so subclasses must send other values.
     */
    private static final int MSG_SHOW_PROGRESS = -1;
    private static final int MSG_DISMISS_PROGRESS = -2;

    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());
    protected TitleBar title_bar;
    protected CargoUser mCargoUser;
    private CircleProgressDialog mCircleProgressDialog;

    /**
     * Made with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_PROGRESS) {
                showCircleProgressDialog();
            } else if (msg.what == MSG_DISMISS_PROGRESS) {
                dismissCircleProgressDialog();
            } else {
                handleMsg(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCargoUser = new CargoUser(this);
        if (initPageLayoutID() != 0) // 0: a screen without a layout of its own (WXEntryActivity)
            setContentView(initPageLayoutID());
        // Binds after setContentView; with layout id 0 the optional title_bar stays null, so such
        // pages must not touch it.
        ButterKnife.bind(this);
        initPageView();
        // Runs last, once the views are ready; savedInstanceState is null on a first start.
        process(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes away, which would otherwise leak the dialog's
        // window.
        dismissCircleProgressDialog();
        super.onDestroy();
    }

    protected abstract int initPageLayoutID();

    protected void initPageView() {
    }

    protected abstract void process(Bundle savedInstanceState);

    protected void handleMsg(Message msg) {
    }

    public void showCircleProgressDialog() {
        // At most one dialog at a time: a second show while one is up does nothing, and none is
        // shown once the activity is finishing.
        if (!isFinishing() && mCircleProgressDialog == null) {
            mCircleProgressDialog = new CircleProgressDialog(this);
            mCircleProgressDialog.show();
        }
    }

    public void dismissCircleProgressDialog() {
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
            // Cleared so the next show creates a fresh dialog; calling dismiss a second time does
            // nothing.
            mCircleProgressDialog = null;
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Same as showShortToast, but centred on the screen.
     */
    public void showCentShortToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Tells the user why a request of NetRequestHelper failed. */
    public void handleResponseFailure(int errorCode) {
        showShortToast(failureText(errorCode));
    }

    public void printErrorCodeMsg(int errorCode) {
        logger.e("====== request failed, errorCode: " + errorCode + " " + failureText(errorCode));
    }

    /**
     * Package-private and static so that BaseFragment shares the same texts; any code not listed,
     * such as a server error, gets the generic message.
     */
    static String failureText(int errorCode) {
        switch (errorCode) {
            case NetRequestHelper.ERROR_CODE_CANCEL:
                return "请求已取消";
            case NetRequestHelper.ERROR_CODE_TIMEOUT:
                return "请求超时，请稍后重试";
            case NetRequestHelper.ERROR_CODE_DISCONNECT:
                return "网络断开，请检查网络";
            case NetRequestHelper.ERROR_CODE_EMPTY_DATA:
                return "暂无数据";
            default:
                return "服务异常，请稍后重试";
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // With a null bundle the activity simply starts without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void gotoActivityBindData(Class<?> cls, String key, String value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    public void gotoActivityBindObjectData(Class<?> cls, String key, Serializable value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    /** Shows the fragment in the container with the given id, in place of what was there. */
    public void showNext(Fragment fragment, int containerId) {
        showNext(fragment, containerId, null);
    }

    public void showNext(Fragment fragment, int containerId, Bundle args) {
        if (args != null) {
            // The fragment must not be added yet: setArguments on an active fragment throws
            // IllegalStateException.
            fragment.setArguments(args);
        }
        // replace removes whatever fragment is in the container. commitAllowingStateLoss lets the
        // swap run even after onSaveInstanceState, but the change may be lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
