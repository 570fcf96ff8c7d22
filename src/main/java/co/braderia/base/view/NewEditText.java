package co.braderia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain EditText used by the order screens; it behaves like its parent.
 */
public class NewEditText extends EditText {

	public NewEditText(Context context) {
		super(context);
	}

	public NewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
