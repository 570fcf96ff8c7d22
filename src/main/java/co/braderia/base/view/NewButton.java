package co.braderia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain Button used by the order screens; it behaves like its parent.
 */
public class NewButton extends Button {

	public NewButton(Context context) {
		super(context);
	}

	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
