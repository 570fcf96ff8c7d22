package cn.ixnevex.ping.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of {@link co.braderia.view.CircleImageView}, under the name the carpool
 * screens use.
 */
public class CircleImageView extends co.braderia.view.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
