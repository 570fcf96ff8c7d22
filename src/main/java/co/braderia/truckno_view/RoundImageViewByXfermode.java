package co.braderia.truckno_view;

import android.content.Context;
import android.util.AttributeSet;

import co.braderia.view.CircleImageView;

/**
 * The round truck photo of the older screens: the picture clipped to a circle, as
 * {@link CircleImageView} draws it.
 */
public class RoundImageViewByXfermode extends CircleImageView {

	public RoundImageViewByXfermode(Context context) {
		super(context);
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
