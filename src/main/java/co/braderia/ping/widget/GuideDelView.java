/*
 * Guide dialog that records the preference flag "isYindaoDel" as true once it is seen. The flag is
 * set both when the content is tapped, which dismisses the dialog, and when the dialog is
 * cancelled, for example with the back key.
 */
package co.braderia.ping.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;

public class GuideDelView extends Dialog {
    Context mContext;

    public GuideDelView(Context context) {
        super(context, R.style.CircleProgressDialog);
        mContext = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide_del_dialog, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismissing does not run the cancel listener, so the flag is written once on each
                // path.
                PreferenceUtils.setPrefBoolean(mContext, "isYindaoDel", true);
            }
        });
        setContentView(view);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PreferenceUtils.setPrefBoolean(mContext, "isYindaoDel", true);
            }
        });
    }
}
