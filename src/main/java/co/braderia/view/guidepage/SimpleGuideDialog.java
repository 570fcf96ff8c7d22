/*
 * Full-screen guide overlay that cannot be closed by touching outside. HOME reveals the home panel
 * and ORDER the call-car panel. CALLCAR matches no case, so no extra panel appears. A tap on the
 * root layout cancels the dialog, and a null type skips init, leaving no tap handler.
 */
package co.braderia.view.guidepage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import co.braderia.cargo.R;

public class SimpleGuideDialog extends BasicDialog {

	private RelativeLayout rl_guide_page;
	
	public enum TYPE{
		HOME,CALLCAR,ORDER
	}

	public SimpleGuideDialog(Context context, TYPE type) {
		super(context, R.layout.dialog_guide, R.style.dialog_guide,
				Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
		setOutTouch(false);
		if (type != null) {
			init(context, type);
		}
	}
	
	private void init(Context context,  TYPE type){
		rl_guide_page = (RelativeLayout) findViewById(R.id.rl_guide_page);
		switch (type) {
		case HOME:
			findViewById(R.id.ll_guide_page_home).setVisibility(View.VISIBLE);
			break;
		case ORDER:
			findViewById(R.id.ll_guide_page_call_car).setVisibility(View.VISIBLE);
			break;
		}
		
		rl_guide_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
	}
	
}
