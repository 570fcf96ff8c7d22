package co.braderia.base.view;

import android.content.Context;

import co.braderia.ping.widget.MyCustomDialog;

/**
 * The confirm dialog of DialogTools: one confirm button, or a left/right pair when hasTwoButton
 * is true. It is the carpool part's {@link MyCustomDialog} under the name the base package uses,
 * so the layout passed in holds the same views (Llvoucher, btnCancel, btnConfirm, submit, Tvtext,
 * Tvfinish).
 */
public class CustomDialog extends MyCustomDialog {

	public CustomDialog(Context context, int layout, int style, boolean hasTwoButton) {
		super(context, layout, style, hasTwoButton);
	}
}
