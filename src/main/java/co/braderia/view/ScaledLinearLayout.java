package co.braderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used for the home tiles and banners; it lays out like its parent.
 */
public class ScaledLinearLayout extends LinearLayout {

	public ScaledLinearLayout(Context context) {
		super(context);
	}

	public ScaledLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
