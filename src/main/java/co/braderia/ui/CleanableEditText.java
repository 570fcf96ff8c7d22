package co.braderia.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same clearable field as {@link co.braderia.base.view.CleanableEditText}, under the name
 * this package's screens and layouts use.
 */
public class CleanableEditText extends co.braderia.base.view.CleanableEditText {

	public CleanableEditText(Context context) {
		super(context);
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
