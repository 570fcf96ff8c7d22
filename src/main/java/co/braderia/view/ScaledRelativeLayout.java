package co.braderia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used for the home tiles and banners; it lays out like its parent.
 */
public class ScaledRelativeLayout extends RelativeLayout {

	public ScaledRelativeLayout(Context context) {
		super(context);
	}

	public ScaledRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
