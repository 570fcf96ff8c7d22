/*
 * Shows a styled alert as a DialogFragment, with either one prompt button or a left and right
 * button pair. The static showOneButtonDialog and showTwoButtonDialog overloads fill a Builder,
 * attach it through builder(...) and add the fragment to the activity's support fragment manager
 * under a fixed tag. The fragment then inflates a full-width layout with a transparent window
 * background in onCreateView and binds its views in onViewCreated. In onActivityCreated it reads
 * the Builder to set the title, message, buttons and cancelability. Each button click calls the
 * Builder's listener, if there is one, and then dismisses the dialog.
 */
package co.braderia.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.view.ViewListener.OnClickListener;
import co.braderia.view.ViewListener.OnConfirmListener;

/**
 * ************************************* <br>
 * <br>
 * 功能说明:提示对话框<br>
 * <br>
 * ************************************* <br>
 */
public class TipsDialog extends DialogFragment {
    /**
     * View references filled in onViewCreated and read by onActivityCreated and the two listener
     * setters; they are null until the view exists.
     */
    private TextView tvTitle;
    private TextView tvMessage;
    private LinearLayout llytCancle;
    private View vLine;
    private View vLine2;
    private Button btnCancle;
    private Button btnConfirm;
    LinearLayout layoutMessage;
    /**
     * Read once in onActivityCreated for texts and flags, but the click handlers read its
     * listeners at click time, so a listener changed on the Builder after showing is the one that
     * gets called.
     */
    Builder builder;

    /**
     * Call this before the fragment is added. The Builder lives only in this field, so an instance
     * the fragment manager recreates on its own starts with null and dismisses itself.
     */
    public TipsDialog builder(Builder builder) {
        this.builder = builder;
        return this;
    }

    /**
     * Applies STYLE_NORMAL with the dialog2 theme on every access and then returns the framework's
     * dialog; onCreateView reaches the dialog through this method.
     */
    @Override
    public Dialog getDialog() {
        setStyle(STYLE_NORMAL, R.style.dialog2);
        return super.getDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The show methods add the fragment without a container id, so it shows as a dialog and
        // getDialog returns a live Dialog here.
        Dialog dialog = getDialog();
        // The no-title feature must be requested before the dialog's content view is set, which
        // DialogFragment does after this view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches never close the dialog; whether the back key cancels it is set
        // separately by setCancelable in onActivityCreated.
        dialog.setCanceledOnTouchOutside(false);
        
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width reported by MyApplication and is centered.
        lp.width = MyApplication.getScreenWidth();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        // 设置背景颜色透明
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        // Inflated with a null parent, so the root's XML layout params are dropped;
        // setMinimumWidth below keeps the content as wide as the screen anyway.
        View view = inflater.inflate(R.layout.common_dialog_tips, null);
        view.setMinimumWidth(MyApplication.getScreenWidth());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        llytCancle = (LinearLayout) view.findViewById(R.id.llyt_cancle);
        // The fields and ids pair as written: vLine takes the view with id v_btn_line and vLine2
        // takes the view with id vLine, and each button mode toggles the two on its own.
        vLine = view.findViewById(R.id.v_btn_line);
        vLine2 = view.findViewById(R.id.vLine);
        btnCancle = (Button) view.findViewById(R.id.tv_dialog_cancle);
        btnConfirm = (Button) view.findViewById(R.id.tv_dialog_comfirm);
        layoutMessage = (LinearLayout) view.findViewById(R.id.layoutMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so every view field is bound before the Builder is applied.
        super.onActivityCreated(savedInstanceState);
        if (builder != null) {
            // Null and empty titles both count as no title.
            boolean isNoTitle = TextUtils.isEmpty(builder.title);
            if (!isNoTitle) {
                tvTitle.setText(builder.title);
            }
            tvTitle.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
            
            // With a null or empty message, the message views keep their layout defaults and the
            // background is left unchanged.
            if (!TextUtils.isEmpty(builder.message)) {
                tvMessage.setText(builder.message);
                tvMessage.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                // The message block takes the top drawable when it is the first visible section
                // and the middle one otherwise; for example, title "" and message "Saved" give
                // actionsheet_top_normal.
                layoutMessage.setBackgroundResource(isNoTitle ? R.drawable.actionsheet_top_normal : R.drawable.actionsheet_middle_normal);
            }
            
            // Only setPromptButton sets isShowDefineButton, so true selects the single-button
            // layout and false the two-button layout.
            if (builder.isShowDefineButton) {
                setRightClickListener();
            } else {
                setConfirmDialogClickListener();
            }

            // Applied from the Builder after the views: showTwoButtonDialog forces false, while
            // showOneButtonDialog passes its cancel flag through.
            setCancelable(builder.cancelable);
        } else {
            // Dismisses at once rather than showing the layout's default texts.
            dismiss();
        }
    }

    /**
     * 设置提示窗口的事件
     */
    private void setConfirmDialogClickListener() {
        // A null or empty label leaves the layout's default button text, which is how the
        // overloads that pass "" get their labels.
        if (!TextUtils.isEmpty(builder.leftButtonText)) {
            btnCancle.setText(builder.leftButtonText);
        }

        if (!TextUtils.isEmpty(builder.rightButtonText)) {
            btnConfirm.setText(builder.rightButtonText);
        }

        btnConfirm.setVisibility(View.VISIBLE);
        btnCancle.setVisibility(View.VISIBLE);
        // In this mode the view with id v_btn_line is hidden and the view with id vLine is shown.
        vLine.setVisibility(View.GONE);
        vLine2.setVisibility(View.VISIBLE);
        llytCancle.setVisibility(View.VISIBLE);
        // The left button reports onLeftClick and the confirm button onRightClick; when no
        // listener is set, a click only dismisses.
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(builder.onConfirmListener!=null){
                    builder.onConfirmListener.onLeftClick();
                }
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(builder.onConfirmListener!=null){
                    builder.onConfirmListener.onRightClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Single-button mode sets only the confirm button's label, visibility and handler. btnCancle
     * is not touched, so it keeps the visibility the layout gives it, and both divider views are
     * hidden.
     */
    private void setRightClickListener() {
        if (!TextUtils.isEmpty(builder.rightButtonText)) {
            btnConfirm.setText(builder.rightButtonText);
        }
        vLine.setVisibility(View.GONE);
        vLine2.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        llytCancle.setVisibility(View.VISIBLE);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the OnClickListener from setPromptButton if there is one, then dismisses.
                if(builder.rightClickListener!=null){
                    builder.rightClickListener.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Holds the dialog settings. The fields are package-private, so the static show methods assign
     * title, message and cancelable directly; each setter returns this for chaining.
     */
    public static class Builder {

        String title;
        String message;
        String leftButtonText;
        String rightButtonText;
        OnConfirmListener onConfirmListener;
        OnClickListener rightClickListener;

        /**
         * By default the dialog is cancelable and uses the two-button layout unless
         * setPromptButton runs.
         */
        boolean cancelable = true;
        boolean isShowDefineButton = false;
        FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the two-button labels and listener but leaves isShowDefineButton as it is, so
         * calling this after setPromptButton still gives the one-button layout.
         */
        public Builder setConfirmButton(String buttonLeftText, String buttonRightText,
                                        OnConfirmListener onConfirmListener) {
            this.leftButtonText = buttonLeftText;
            this.rightButtonText = buttonRightText;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        /**
         * Switches to single-button mode; the label goes into rightButtonText, the same field the
         * two-button confirm button reads.
         */
        public Builder setPromptButton(String button, OnClickListener onClickListener) {
            rightButtonText = button;
            rightClickListener = onClickListener;
            isShowDefineButton = true;
            return this;
        }
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 带一个按钮的提示框
     * <br>
     * 无标题，点击按钮，对话框消失
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param message 提示内容
     * @param onClickListener 按钮监听器
     * @param buttonText 按钮文本内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(FragmentActivity activity, String message,
                                           OnClickListener onClickListener, String buttonText) {
        // Passes an empty title, which onActivityCreated treats as no title.
        showOneButtonDialog(activity, "", message, onClickListener, buttonText);
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 带一个按钮的提示框
     * <br>
     * 带标题，点击按钮，对话框消失
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param title 提示标题
     * @param message 提示内容
     * @param onClickListener 按钮监听器
     * @param buttonText 按钮文本内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(FragmentActivity activity, String title, String message,
                                           OnClickListener onClickListener, String buttonText) {
        // Defaults to a cancelable dialog.
        showOneButtonDialog(true, activity, title, message, onClickListener, buttonText);
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 带一个按钮的提示框
     * <br>
     * 无标题，点击按钮，对话框消失
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param message 提示内容
     * @param onClickListener 按钮监听器
     * @param buttonText 按钮文本内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(boolean cancel, FragmentActivity activity, String message,
                                           OnClickListener onClickListener, String buttonText) {
        // Passes an empty title and keeps the caller's cancel flag.
        showOneButtonDialog(cancel, activity, "", message, onClickListener, buttonText);
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 带一个按钮的提示框
     * <br>
     * 带标题，点击按钮，对话框消失
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param title 提示标题
     * @param message 提示内容
     * @param onClickListener 按钮监听器
     * @param buttonText 按钮文本内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(boolean cancelAble, FragmentActivity activity, String title,
                                           String message, final OnClickListener onClickListener,
                                           final String buttonText) {
        // A null activity makes the call do nothing; the message may be empty here, unlike in
        // showTwoButtonDialog.
        if (activity != null) {
            Builder builder = new Builder(activity);
            builder.title = title;
            builder.message = message;
            builder.cancelable = cancelAble;
            // Going through setPromptButton sets isShowDefineButton to true; an empty buttonText
            // keeps the layout's default label.
            builder.setPromptButton(buttonText, onClickListener);
            TipsDialog rateDlg = new TipsDialog().builder(builder);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Added without a container id, so the fragment displays as a dialog rather than
            // inside a view.
            ft.add(rateDlg, "OneButtonDialog");
            // commitAllowingStateLoss lets this succeed even after the activity has saved its
            // state, at the cost that the added dialog may be lost if that state is later
            // restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 
     * ********************************
     * <br>
     * <br>
     * 最简化提示框样式
     * <br>
     * 无标题
     * <br>
     * <br>
     * 
     * @param activity 上下文类
     * @param message 提示内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(FragmentActivity activity, String message,
                                           OnClickListener onClickListener) {
        // Empty title and empty label: no title row and the layout's default button text.
        showOneButtonDialog(activity, "", message, onClickListener, "");
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 最简化提示框样式
     * <br>
     * 带标题
     * <br>
     * <br>
     * 
     * @param activity 上下文类
     * @param title 提示标题
     * @param message 提示内容 <br>
     *            ********************************
     */
    public static void showOneButtonDialog(FragmentActivity activity, String title, String message,
                                           OnClickListener onClickListener) {
        showOneButtonDialog(activity, title, message, onClickListener, "");
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 两个按钮
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param title 提示标题
     * @param message 提示内容
     * @param onConfirmListener 按钮监听器 <br>
     *            ********************************
     */
    public static void showTwoButtonDialog(FragmentActivity activity, String title, String message,
                                           OnConfirmListener onConfirmListener, String leftButtonText,
                                           String rightButtonText) {
        // Returns without showing anything when the activity is null or the message is null or
        // empty.
        if (activity != null && !TextUtils.isEmpty(message)) {
            Builder builder = new Builder(activity);
            builder.title = title;
            builder.message = message;
            builder.setConfirmButton(leftButtonText, rightButtonText, onConfirmListener);
            TipsDialog rateDlg = new TipsDialog().builder(builder);
            // Both the fragment and the Builder are made non-cancelable; onActivityCreated
            // reapplies builder.cancelable, so setting only the fragment would be undone by the
            // Builder's default of true.
            rateDlg.setCancelable(false);
            builder.cancelable = false;
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(rateDlg, "TwoButtonDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 两个按钮
     * <br>
     * 无标题
     * <br>
     * 按钮文本：取消、确认
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param message 提示内容
     * @param onConfirmListener 按钮监听器 <br>
     *            ********************************
     */
    public static void showTwoButtonDialog(FragmentActivity activity, String message,
                                           OnConfirmListener onConfirmListener) {
        // Empty title and empty labels: no title row and the layout's default button texts.
        showTwoButtonDialog(activity, "", message, onConfirmListener, "", "");
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 两个按钮
     * <br>
     * 无标题
     * <br>
     * 自定义按钮文本
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param message 提示内容
     * @param onConfirmListener 按钮监听器 <br>
     *            ********************************
     */
    public static void showTwoButtonDialog(FragmentActivity activity, String message,
                                           OnConfirmListener onConfirmListener, String leftButtonText,
                                           String rightButtonText) {
        // Passes an empty title with the caller's labels.
        showTwoButtonDialog(activity, "", message, onConfirmListener, leftButtonText, rightButtonText);
    }

    /**
     * ********************************
     * <br>
     * <br>
     * 两个按钮
     * <br>
     * 带标题
     * <br>
     * 按钮文本：取消、确认
     * <br>
     * <br>
     * 
     * @param activity 上下文Activity类
     * @param title 提示标题
     * @param message 提示内容
     * @param onConfirmListener 按钮监听器 <br>
     *            ********************************
     */
    public static void showTwoButtonDialog(FragmentActivity activity, String title, String message,
                                           OnConfirmListener onConfirmListener) {
        // Keeps the title and uses the layout's default button texts.
        showTwoButtonDialog(activity, title, message, onConfirmListener, "", "");
    }
}
