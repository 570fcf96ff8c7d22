package co.braderia.view.guidepage;

import android.content.Context;

/**
 * The bottom/gravity dialog of {@link co.braderia.view.dialog.BasicDialog}, under the name the
 * guide dialog of this package extends.
 */
public class BasicDialog extends co.braderia.view.dialog.BasicDialog {

	public BasicDialog(Context context, int layoutResID, int themeResId, int gravity) {
		super(context, layoutResID, themeResId, gravity);
	}
}
