/*
 * Draws the view's drawable through a bitmap shader, so the picture fills the padded area with
 * centre-crop scaling and shows only inside the shape that drawShape paints, here a circle. onDraw
 * gets a bitmap from getBitmap, sets up the shader's matrix and passes the padded rect and paint
 * to drawShape. Subclasses override drawShape to change the shape. With no bitmap, or before the
 * view has a size, ImageView draws as usual.
 */
package co.braderia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to the centre and clipped to a circle.
 */
public class CircleImageView extends ImageView {

	/**
	 * These three objects are reused on every draw, and the paint gets a new shader each time.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// The drawing area is the view minus its padding, so padding stays empty around the shape.
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Centre crop: scale so the shorter side fills the area, then centre the longer side.
		float scale = Math.max(mRect.width() / bitmap.getWidth(), mRect.height() / bitmap.getHeight());
		// Example: an area of 200x100 and a bitmap of 100x100 give scale max(2, 1) = 2, so the
		// picture is drawn at 200x200. It is shifted by (200-200)/2 = 0 across and (100-200)/2 =
		// -50 down, so its middle 100 rows fill the area.
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(mRect.left + (mRect.width() - bitmap.getWidth() * scale) / 2f,
				mRect.top + (mRect.height() - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		drawShape(canvas, mRect, mPaint);
	}

	/**
	 * Draws the clipped picture; the circle is the largest one centred in the area.
	 */
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
	}

	/**
	 * A BitmapDrawable gives its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap at its intrinsic size, or at the view's size when it reports none. The method returns
	 * null when neither size is positive.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Without these bounds the drawable would not fill the new bitmap.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
