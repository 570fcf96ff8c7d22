/*
 * A TextView subclass that adds no behaviour; the standard constructors pass through to TextView,
 * and the five-argument one calls the three-argument TextView constructor with context, attributes
 * and default style.
 */
package co.braderia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NewTextViewLR extends TextView {

	public NewTextViewLR(Context context) {
		super(context);
	}

	public NewTextViewLR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextViewLR(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewTextViewLR(Context context, AttributeSet attrs, int defStyle,int defStyle1,int defStyle2) {
		super(context, attrs, defStyle);
	}

}
