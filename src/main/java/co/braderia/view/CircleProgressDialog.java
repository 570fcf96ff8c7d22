package co.braderia.view;

import android.content.Context;

import co.braderia.base.view.CustomLoadingDialog;
import co.braderia.cargo.R;

/**
 * The loading dialog of the carpool screens: the common loading view in the CircleProgressDialog
 * style.
 */
public class CircleProgressDialog extends CustomLoadingDialog {

	public CircleProgressDialog(Context context) {
		super(context, R.layout.common_loading_view, R.style.CircleProgressDialog);
	}
}
