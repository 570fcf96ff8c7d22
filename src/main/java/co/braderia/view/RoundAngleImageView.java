/*
 * Keeps CircleImageView's centre-crop shader drawing and changes only the shape, so the picture
 * fills the whole padded rectangle with its corners rounded.
 */
package co.braderia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * ImageView that shows its picture cropped to the centre with rounded corners (6 dp).
 */
public class RoundAngleImageView extends CircleImageView {

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		// Converts 6 dp to pixels for the screen's density on every draw, for example 18 px at
		// density 3.
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
