/*
 * Shows and dismisses the dialogs of one Activity: a modal loading dialog, a non-modal loading
 * popup handed off to the activity, one- and two-button confirm dialogs, caller-laid-out dialogs
 * with image buttons, and toasts. The confirm-dialog methods share mLoadingDialog and
 * msimpleDialog: each show call first dismisses the loading dialog and any previous confirm
 * dialog, so only one confirm dialog is referenced at a time. Overloads taking an Intent or a
 * finish flag only build click listeners and pass them to the listener-based one- and two-button
 * methods. An empty message is replaced by the net_warning string resource. dismissLoadingdialog
 * posts its work to the main looper.
 */
package co.braderia.base.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.base.AbsBaseActivity;

import co.braderia.base.BaseActivity;
import co.braderia.cargo.R;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

public class DialogTools {

    /**
     * Activity given at construction; used by the loading dialog, network check, popup delegation
     * and toasts, while the confirm and image-button dialogs use their own Activity parameter
     * instead.
     */
    private Activity        context;
    /**
     * Latest modal loading dialog; it is replaced on each show, and only dismissed, not cleared,
     * when a confirm dialog appears, so later dismiss calls may hit an already dismissed dialog.
     */
    private CustomLoadingDialog mLoadingDialog;
    /**
     * Current confirm dialog, shared by the one- and two-button methods; each show dismisses and
     * nulls it before building a new one.
     */
    private CustomDialog    msimpleDialog;
    /**
     * Bound to the main looper so the runnable in dismissLoadingdialog runs on the UI thread
     * whatever thread calls it.
     */
    private Handler         handler = new Handler(Looper.getMainLooper());
    public  Dialog dialog;

    public DialogTools(Activity base) {
        context = base;
    }

    /**
     * Only a BaseActivity context shows anything; for any other activity the call does nothing.
     */
    public void showModelessLoadingDialog(boolean cancelOnTouchOutside) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoadingPopupWindow(cancelOnTouchOutside);
        }
    }
    
    public void showModelessLoadingDialog() {
        showModelessLoadingDialog(false);
    }

    /**
     * Shows nothing when the network check fails, leaving any earlier loading dialog as it is;
     * otherwise the earlier one is dismissed first so only the newest is kept. The flag sets
     * whether the back key can cancel it.
     */
    public void showModelLoadingDialog(boolean cancel) {
        if (CommonUtil.isNetworkAvailable(context)) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = new CustomLoadingDialog(context, R.layout.common_loading_view, R.style.dialog);
            mLoadingDialog.setCancelable(cancel);
            mLoadingDialog.show();
        }
    }
    
    public void showModelLoadingDialog() {
        showModelLoadingDialog(false);
    }

    /**
     * 显示一个按钮的alert框，isShua为true时点击后finish当前Activity
     * @param msg
     * @param activity
     */
    public void showOneButtonAlertDialog(String msg, Activity activity, boolean isShua) {
        // Uses the common_define string as the button label; isShua decides whether the click also
        // finishes the given activity.
        showOneButtonAlertDialog(msg, activity, activity.getResources().getString(R.string.common_define), isShua);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showNoButtonAlertDialog(String msg, Activity activity, int layoutId, View.OnClickListener cli) {
        // Inflated without a parent, so the dialog's size comes from the params below: full width
        // and a fixed 500 pixel height. The layout must contain pic_left, pic_right and tv_center,
        // since each is looked up and used without a null check.
        View addView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog = new Dialog(activity, R.style.dialog2);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        dialog.addContentView(addView, localLayoutParams);
        // The left image only dismisses; the right one runs cli alone, so cli must dismiss the
        // dialog itself if it should close.
        addView.findViewById(R.id.pic_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        addView.findViewById(R.id.pic_right).setOnClickListener(cli);
        TextView tvc = (TextView) addView.findViewById(R.id.tv_center);
        tvc.setText(msg);
        dialog.show();
    }

    /**
     * Same as showNoButtonAlertDialog but with a caller-built view, which must not already have a
     * parent. When cli2 is non-null it replaces the default dismiss on the left image.
     */
    public void showNoButtonDialogEdit(String msg, Activity activity, View view, View.OnClickListener cli,
                                       View.OnClickListener cli2) {

        dialog = new Dialog(activity, R.style.dialog2);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        dialog.addContentView(view, localLayoutParams);
        if (cli2 != null) {
            view.findViewById(R.id.pic_left).setOnClickListener(cli2);
        } else {
            view.findViewById(R.id.pic_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        view.findViewById(R.id.pic_right).setOnClickListener(cli);
        TextView tvc = (TextView) view.findViewById(R.id.tv_center);
        tvc.setText(msg);
        dialog.show();
    }

    // 返回dialog
    public Dialog getDialog() {
        return dialog;
    }

    // 设置dialog
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 显示一个按钮的alert框，isFinishActivity为true时点击后finish当前Activity
     * @param msg
     * @param activity
     * @param buttonText
     */
    public void showOneButtonAlertDialog(String msg, final Activity activity, String buttonText,
                                         final boolean isFinishActivity) {
        // The wrapper in the listener-based overload dismisses the dialog before this runs, so the
        // activity is finished only after the dialog is gone.
        showOneButtonAlertDialog(msg, activity, buttonText,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(isFinishActivity){
                   activity.finish();
            	}
            }
        });
    }

    public void showOneButtonAlertDialog(String msg, final Activity activity, String buttonText,
            final Intent intent) {
    	showOneButtonAlertDialog(msg, activity, buttonText,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(intent!=null){
            		// setFlags replaces any flags already on the intent with REORDER_TO_FRONT, so
            		// an existing instance of the target activity is brought forward; the current
            		// activity is then finished. With a null intent the button only dismisses.
            		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.finish();
            	}
            }
        });
    }
    
    /**
     * 显示一个按钮的alert框
     * @param msg
     * @param activity
     * @param buttonText
     * @param buttonClickListener
     */
    public void showOneButtonAlertDialog(String msg, Activity activity, String buttonText,
                                         View.OnClickListener buttonClickListener) {
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(R.string.net_warning);
        }
        // The loading dialog is dismissed here but its reference is kept.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }
        // When the activity is finishing, nothing is shown, yet the earlier dialogs have still
        // been dismissed and msimpleDialog stays null.
        if (!activity.isFinishing()) {
            // The last argument is false here and true in the two-button methods.
            msimpleDialog = new CustomDialog(activity, R.layout.dialog_common_confirm, R.style.dialog, false);
            msimpleDialog.setConfirmButtonText(buttonText);
            msimpleDialog.setMessage(msg);
            // Dismisses first, then forwards the click, so the caller's listener runs with the
            // dialog already closed; a null listener makes the button a plain close.
            msimpleDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msimpleDialog.dismiss();
                    if (buttonClickListener != null) {
                        buttonClickListener.onClick(v);

                    }
                }
            });
            msimpleDialog.show();
        }
    }

    /**
     * 显示一个按钮的alert框
     * @param msg
     * @param activity
     * @param buttonText
     * @param buttonClickListener
     */
    public void showOneButtonAlertDialogWithNotCancel(String msg, Activity activity, String buttonText,
                                         View.OnClickListener buttonClickListener) {
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(R.string.net_warning);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }
        if (!activity.isFinishing()) {
            msimpleDialog = new CustomDialog(activity, R.layout.dialog_common_confirm, R.style.dialog, false);
            msimpleDialog.setConfirmButtonText(buttonText);
            msimpleDialog.setMessage(msg);
            // Back and outside touches cannot close this dialog, and the confirm listener below
            // does not dismiss it, so it stays until the caller dismisses it or another show call
            // replaces it.
            msimpleDialog.setCancelable(false);
            msimpleDialog.setCanceledOnTouchOutside(false);
            msimpleDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onClick(v);

                    }
                }
            });
            msimpleDialog.show();
        }
    }

    /**
     * 显示双button的alert框
     * @param msg
     * @param activity
     * @param leftButtonText
     * @param rightButtonText
     * @param intent1
     * @param intent2
     */
    public void showTwoButtonAlertDialog(String msg, Activity activity, String leftButtonText,
                                         String rightButtonText, final Intent intent1, final Intent intent2) {
    	// Passes false, so the left intent gets no home-jump extra.
    	showTwoButtonAlertDialog(msg, activity, leftButtonText, rightButtonText, intent1, intent2, false);
    }
    
    public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText,
            String rightButtonText, final Intent intent1, final Intent intent2, final boolean isBackMainActivity) {
    	// These six arguments match the overload that takes two listeners and no gravity flag, so
    	// the left-gravity variant is not used on this path.
    	showTwoButtonAlertDialog(msg, activity, leftButtonText, rightButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent1 != null) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (isBackMainActivity) {
                    	// The extra is added only to the left intent, and only when
                    	// isBackMainActivity is true.
                    	intent1.putExtra("BOOLEAN_IS_JUMP_TO_HOME", true);
                    }
                    activity.startActivity(intent1);
                    activity.finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent2 != null) {
                    intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent2);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Same flow as the six-argument listener overload, plus an optional left alignment of the
     * message text.
     */
    public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText,
            		View.OnClickListener leftButtonClickListener, View.OnClickListener rightButtonClickListener, boolean isLeftGravity) {

        if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(R.string.net_warning);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }
        if (!activity.isFinishing()) {
            // Set before the button texts and message, so the gravity applies to the text set just
            // after.
            msimpleDialog = new CustomDialog(activity, R.layout.dialog_common_confirm, R.style.dialog, true);
            if (isLeftGravity) {
            	msimpleDialog.setMessageTvGravity(Gravity.LEFT);
            }
            msimpleDialog.setLeftButtonText(leftButtonText);
            msimpleDialog.setRightButtonText(rightButtonText);
            msimpleDialog.setMessage(msg);
            // Both button wrappers dismiss before forwarding; a null listener leaves that button
            // as a plain close.
            msimpleDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msimpleDialog.dismiss();
                    if (leftButtonClickListener != null) {
                        leftButtonClickListener.onClick(v);

                    }
                }
            });
            msimpleDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msimpleDialog.dismiss();
                    if (rightButtonClickListener != null) {
                        rightButtonClickListener.onClick(v);

                    }
                }
            });
            msimpleDialog.show();
        }
    }
    
    /**
     * Shared by the Intent-based two-button overloads; the message keeps the dialog's own
     * alignment.
     */
    public void showTwoButtonAlertDialog(String msg, Activity activity, String leftButtonText, String rightButtonText,
            final View.OnClickListener leftButtonClickListener, final View.OnClickListener rightButtonClickListener) {
    	
    	if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(R.string.net_warning);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }
        if (!activity.isFinishing()) {
            msimpleDialog = new CustomDialog(activity, R.layout.dialog_common_confirm, R.style.dialog, true);
            msimpleDialog.setLeftButtonText(leftButtonText);
            msimpleDialog.setRightButtonText(rightButtonText);
            msimpleDialog.setMessage(msg);
            msimpleDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msimpleDialog.dismiss();
                    if (leftButtonClickListener != null) {
                    	leftButtonClickListener.onClick(v);
                    }
                }
            });
            msimpleDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msimpleDialog.dismiss();
                    if (rightButtonClickListener != null) {
                    	rightButtonClickListener.onClick(v);
                    }
                }
            });
            msimpleDialog.show();
        }
    }
    
    public void dismissLoadingdialog() {
        // Returns without posting when there is no activity or it is finishing.
        if (context == null || context.isFinishing()) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Dismisses the activity's loading popup first, then the modal loading dialog.
                if (context instanceof AbsBaseActivity) {
                    BaseActivity xBaseActivity = (BaseActivity) context;
                    xBaseActivity.dismissLoadingPopupWindow();
                }

                // Only the most recent modal loading dialog is referenced here; showModelLoadingDialog
                // dismisses an earlier one before replacing it.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Toast提示信息
     * @param str
     */
    public void showToast(String str) {
        // Shows a long toast through T using the constructor's activity.
        T.showLong(context, str);
    }
}
