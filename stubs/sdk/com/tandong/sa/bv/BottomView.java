/*
 * Stand-in for the BottomView of the tandong "sa" library (com.tandong.sa.bv.BottomView), not the
 * real library: a dialog in the given theme that shows the given layout along the bottom of the
 * screen, full width. The layout is inflated at once, so getView() works before showBottomView().
 */
package com.tandong.sa.bv;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomView {

    private final Context context;
    private final int theme;
    private final View contentView;
    private int animation;
    private Dialog dialog;

    public BottomView(Context context, int theme, int resource) {
        this.context = context;
        this.theme = theme;
        this.contentView = LayoutInflater.from(context).inflate(resource, null);
    }

    public View getView() {
        return contentView;
    }

    /** Window animation style used when the view is shown. */
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    /** Shows the view at the bottom; canceledOnTouchOutside lets a touch outside close it. */
    public void showBottomView(boolean canceledOnTouchOutside) {
        if (dialog == null) {
            dialog = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
        }
        dialog.show();
    }

    public void dismissBottomView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
