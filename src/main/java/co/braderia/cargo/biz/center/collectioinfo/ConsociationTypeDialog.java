/*
 * Bottom-sheet style dialog with two checkboxes for the cooperation type. On confirm it reports
 * the checked labels to a listener as one comma-joined string. The caller must call geInstance
 * before show() to supply the listener and the current value. onViewCreated uses that value to
 * pre-check the boxes. The two boolean fields mirror the box states between clicks.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.view.ViewListener;

public class ConsociationTypeDialog extends DialogFragment {
    /**
     * Local copies of the checkbox states. Each click handler flips its flag and writes it back to
     * its box, so the box always shows the flag.
     */
    boolean isGetChecked = false;
    boolean isSendChecked = false;
    ViewListener.OnCheckListener onClickListener;
    String type;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog, so the created dialog is built with this
        // theme.
        setStyle(STYLE_NORMAL, R.style.dialog2);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window feature must be requested before the dialog gets its content. In a
        // DialogFragment, onCreateView runs before the view is attached to the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set to the full screen width and the background is made transparent, so the
        // dialog spans the screen and only the layout's own background shows.
        params.width = MyApplication.getScreenWidth();
        params.gravity = Gravity.CENTER_HORIZONTAL;

        window.setAttributes(params);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_consociation_type, null);
        // The view is inflated with a null parent, so the root's layout width attributes are
        // dropped. The minimum width keeps it full-width anyway.
        view.setMinimumWidth(MyApplication.getScreenWidth());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CheckBox tvGet = (CheckBox) view.findViewById(R.id.tvGet);
        final CheckBox tvSend = (CheckBox) view.findViewById(R.id.tvSend);

        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGetChecked = !isGetChecked;
                tvGet.setChecked(isGetChecked);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSendChecked = !isSendChecked;
                tvSend.setChecked(isSendChecked);
            }
        });

        view.findViewById(R.id.tvComfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Builds the result from the boxes, adding the comma only when both are
                    // checked. Both checked gives "取货,发货", only the second gives "发货", and neither
                    // gives "". The listener is optional, but the dialog always dismisses.
                    onClickListener.onChecked((tvGet.isChecked() ? "取货" : "") + ((tvSend.isChecked() && tvGet.isChecked()) ? "," : "") + (tvSend.isChecked() ? "发货" : ""));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Pre-checks the boxes by substring, so any value containing a label checks that box. For
        // example "取货,发货" checks both. An empty or null type leaves both unchecked.
        if (!TextUtils.isEmpty(type)) {
            isGetChecked = type.contains("取货");
            tvGet.setChecked(isGetChecked);
            isSendChecked = type.contains("发货");
            tvSend.setChecked(isSendChecked);
        }
    }

    /**
     * Stores the listener and the initial value in plain fields and returns this, so it can be
     * chained right after the constructor and before show().
     */
    public ConsociationTypeDialog geInstance(ViewListener.OnCheckListener onClickListener, String type) {
        this.onClickListener = onClickListener;
        this.type = type;
        return this;
    }
}
