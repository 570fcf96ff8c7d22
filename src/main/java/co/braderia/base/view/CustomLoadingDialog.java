package co.braderia.base.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Modal loading dialog: shows the given layout in a dialog of the given style until dismissed.
 */
public class CustomLoadingDialog extends Dialog {

	public CustomLoadingDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
