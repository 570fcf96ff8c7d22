/*
 * Guide dialog that closes when its content is tapped and then sets the preference flag "isYindao"
 * to true.
 */
package co.braderia.ping.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;

public class GuideView extends Dialog {
    Context mContext;

    public GuideView(Context context) {
        super(context, R.style.CircleProgressDialog);
        mContext = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide_dialog, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // No cancel listener is set, so closing the dialog by cancelling it leaves the
                // flag unchanged.
                PreferenceUtils.setPrefBoolean(mContext, "isYindao", true);
            }
        });
        setContentView(view);
    }
}
