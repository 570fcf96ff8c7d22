package co.braderia.cargo.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of {@link co.braderia.base.TitleBar} (back button, title, right button), under
 * the name the cargo screens' activity_base_title_bar layout uses.
 */
public class TitleBar extends co.braderia.base.TitleBar {

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
