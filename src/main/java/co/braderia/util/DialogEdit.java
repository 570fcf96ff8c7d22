/*
 * Wraps a custom Dialog holding a text field, a title and two image buttons, set up through
 * chained calls. The constructor only captures the display. builder() must run next, since it
 * inflates the layout, finds the views and creates the dialog; every setter, getEditMsg and show
 * use those fields. Each setter returns this, so calls chain from builder() to show(). Each button
 * first calls the caller's listener and then dismisses the dialog, and getEditMsg reads the
 * trimmed input at any point before or after.
 */
package co.braderia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;

import com.ta.utdid2.android.utils.StringUtils;

public class DialogEdit {
    private Activity context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private EditText dialog_edit;
    private TextView tv_center;
    private ImageView pic_right;
    private ImageView pic_left;
    private Display display;

    /**
     * The display is kept so that builder() can size the dialog from the screen width.
     */
    public DialogEdit(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DialogEdit builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_edit, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        dialog_edit = (EditText) view.findViewById(R.id.dialog_edit);
        tv_center = (TextView) view.findViewById(R.id.tv_center);
        pic_right = (ImageView) view.findViewById(R.id.pic_right);
        pic_left = (ImageView) view.findViewById(R.id.pic_left);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the background layout is sized to 85% of the screen width,
        // e.g. 612 px on a 720 px screen, with its height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Blank or whitespace-only input gives null. Otherwise the trimmed text is returned after
     * CommonUtil.showInputKeyboard is called with the field.
     */
    public String getEditMsg() {
        String msg = dialog_edit.getText().toString().trim();
        if (StringUtils.isEmpty(msg))
            msg = null;
        else CommonUtil.showInputKeyboard(context, getDialog_edit());
        return msg;
    }

    public EditText getDialog_edit() {
        return dialog_edit;
    }

    /**
     * Replaces only the reference read by getEditMsg and setHint; the new EditText is not put into
     * the dialog's layout.
     */
    public void setDialog_edit(EditText dialog_edit) {
        this.dialog_edit = dialog_edit;
    }

    public DialogEdit setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    public DialogEdit setTitle(String title) {
        tv_center.setText(title);
        return this;
    }

    public DialogEdit setHint(String str) {
        dialog_edit.setHint(str);
        return this;
    }

    public DialogEdit setPositiveButton(final View.OnClickListener listener) {

        // The caller's listener runs before dismiss, so if it throws, the dialog stays open.
        pic_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public DialogEdit setNegativeButton(final View.OnClickListener listener) {
        pic_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();

    }

    /**
     * Closes the dialog without running either button listener.
     */
    public void dissMiss() {
        dialog.dismiss();
    }
}
