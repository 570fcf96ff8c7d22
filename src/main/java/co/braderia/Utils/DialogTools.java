package co.braderia.Utils;

import android.app.Activity;

import co.braderia.cargo.BaseCargoActivity;

/**
 * The old screens' DialogTools: co.braderia.base.view.DialogTools, with the loading overlay of
 * BaseCargoActivity (showLoadingPopupWindow / dismissLoadingPopupWindow) for the old screens.
 */
public class DialogTools extends co.braderia.base.view.DialogTools {

    private Activity activity;

    public DialogTools(Activity base) {
        super(base);
        activity = base;
    }

    @Override
    public void showModelessLoadingDialog(boolean cancelOnTouchOutside) {
        if (activity instanceof BaseCargoActivity) {
            ((BaseCargoActivity) activity).showLoadingPopupWindow(cancelOnTouchOutside);
        } else {
            super.showModelessLoadingDialog(cancelOnTouchOutside);
        }
    }

    @Override
    public void dismissLoadingdialog() {
        super.dismissLoadingdialog();
        if (activity instanceof BaseCargoActivity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseCargoActivity) activity).dismissLoadingPopupWindow();
                }
            });
        }
    }
}
