/*
 * Driven by ViewFlow through FlowIndicator: setViewFlow reads the starting position and onSwitched
 * records each new one. onScrolled does nothing, so the filled dot jumps and does not slide. The
 * number of dots comes only from setIndicatorCount, not from the flow's adapter. onDraw centres a
 * row of 3 dp dots spaced one diameter apart.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dots under a {@link ViewFlow} banner, one per real picture (setIndicatorCount); the dot of the
 * shown picture is filled. The banner's positions wrap onto the pictures, so position p lights
 * dot p % count.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	public enum BannerType {
	}

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;
	private BannerType mBannerType;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mPaintInactive.setColor(0x88FFFFFF);
		mPaintActive.setColor(Color.WHITE);
	}

	public void setIndicatorCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	public void setBannerType(BannerType bannerType) {
		mBannerType = bannerType;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mCurrent = view.getSelectedItemPosition();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row is count*4r - 2r wide: count diameters plus count-1 gaps. For example, 4 dots of
		// radius 6 px take 96 - 12 = 84 px. The width is kept at 0 or more when there are no dots.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, mCount * 4 * mRadius - 2 * mRadius) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float rowWidth = mCount * 4 * mRadius - 2 * mRadius;
		float left = (getWidth() - rowWidth) / 2f + mRadius;
		float cy = getHeight() / 2f;
		// Taking the modulo twice keeps the index in 0..count-1 even for a negative position. For
		// example, -1 with 4 dots gives (-1 + 4) % 4 = 3.
		int active = ((mCurrent % mCount) + mCount) % mCount;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(left + i * 4 * mRadius, cy, mRadius, i == active ? mPaintActive : mPaintInactive);
		}
	}
}
