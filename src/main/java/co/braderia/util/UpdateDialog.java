/*
 * Drives one app-update dialog through static methods and keeps its views in static fields, so
 * later calls reach the dialog that was built last. showCustomDialog() builds and shows it. In the
 * non-cancelable mode, confirm hides the button row and reveals the progress bar for the listener
 * to drive. showInstall() then swaps the bar back for the buttons and turns confirm into an
 * install action. In the cancelable mode, confirm and cancel each close the dialog after their
 * listener runs.
 */
package co.braderia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.ActivityManagerTool;

import co.braderia.cargo.R;
import co.braderia.common.Config;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

public class UpdateDialog {

    private static Dialog dialog;
    private static NumberProgressBar downProgress;
    private static LinearLayout actionLL;
    private static Button confirmBtn;

    public static boolean isForced() {
        return isForced;
    }

    /**
     * Set to true only by showForcedUpdateDialog; no method here sets it back to false.
     */
    private static boolean isForced;


    /**
     * 强制更新
     */
    public static void showForcedUpdateDialog(Activity activity, String content, OnConfirmButtonClickListener listener) {
        isForced = true;
        // couldCancel = false hides the cancel button and its spacer, and blocks dismissal by the
        // back key or an outside touch.
        showCustomDialog(activity, content, listener, null, false);
    }

    /**
     * 正常更新
     */
    public static void showNormalUpdateDialog(Activity activity, String content, OnConfirmButtonClickListener listener) {
        // No cancel listener, so the cancel button only closes the dialog.
        showCustomDialog(activity, content, listener, null, true);
    }

    /**
     * 正常更新
     */
    public static void showNromalUpdateDialog(Activity activity, String content, OnConfirmButtonClickListener confirmListener, OnCancelButtonClickListener cancelListener) {
        showCustomDialog(activity, content, confirmListener, cancelListener, true);
    }

    /**
     * Does nothing when no dialog has been built yet or it is already hidden.
     */
    public static void cancel() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static void showInstall(final Context con, final String path) {
        // The views stay null until showCustomDialog has run, so before that this does nothing.
        // Afterwards it rewires the confirm button of the last-built dialog.
        if (actionLL != null && downProgress != null) {
            final File file = new File(path);
            actionLL.setVisibility(View.VISIBLE);
            downProgress.setVisibility(View.GONE);
            confirmBtn.setText("安装");
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is checked at click time, not when showInstall is called. If it is
                    // missing, a toast is shown, the dialog is dismissed and ActivityManagerTool's
                    // exit() is called.
                    if (!file.exists()) {
                        T.showShort(con, "文件不存在，请重新下载");
                        dialog.dismiss();
                        ActivityManagerTool.getActivityManager().exit();
                    } else {
                        FileUtils.installApk(con, path);
                    }
                }
            });
        }
    }

    public static void showCustomDialog(Activity activity, String content, final OnConfirmButtonClickListener confirmListener, final OnCancelButtonClickListener cancelListener, final boolean couldCancel) {
        // Each call replaces the static dialog and views, so later cancel() and showInstall()
        // calls refer only to this newest dialog.
        dialog = new Dialog(activity, R.style.UpdateDialog);

        //将布局设置给Dialog
        View dialogView = activity.getLayoutInflater().inflate(R.layout.updatedialog, null);
        TextView versionTV = (TextView) dialogView.findViewById(R.id.version_tv);
        TextView contentTV = (TextView) dialogView.findViewById(R.id.content_tv);
        downProgress = (NumberProgressBar) dialogView.findViewById(R.id.number_progress_bar);
        actionLL = (LinearLayout) dialogView.findViewById(R.id.action_ll);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        confirmBtn = (Button) dialogView.findViewById(R.id.confirm_btn);
        View holder = dialogView.findViewById(R.id.holder);
        if (!couldCancel) {
            holder.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        dialog.setCancelable(couldCancel);
        dialog.setCanceledOnTouchOutside(couldCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onCancelButtonClick(v);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the progress bar so it can report download progress on it.
                if (null != confirmListener) {
                    confirmListener.onConfirmButtonClick(v, downProgress);
                }
                // Cancelable mode just closes the dialog. Forced mode keeps it open and switches
                // to the progress bar, so the user cannot leave until showInstall or the listener
                // acts.
                if (couldCancel) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    //显示进度条,隐藏确定取消按钮
                    actionLL.setVisibility(View.GONE);
                    downProgress.setVisibility(View.VISIBLE);
                }

            }
        });

        //加载版本和内容
        versionTV.setText(Config.VERSION_NAME);
        contentTV.setText(content);

        dialog.setContentView(dialogView);

        //显示
        dialog.show();
    }


    public interface OnCancelButtonClickListener {
        public void onCancelButtonClick(View v);
    }

    public interface OnConfirmButtonClickListener {
        public void onConfirmButtonClick(View v, NumberProgressBar downProgress);
    }


}
