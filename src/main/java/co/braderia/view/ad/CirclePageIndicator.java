/*
 * Attached with setViewPager, it listens to the pager and keeps the current page and a fractional
 * offset toward the next page. With snap off, onPageScrolled updates both continuously. With snap
 * on, only onPageSelected updates them and sets the offset back to 0. onMeasure sizes a row of 3
 * dp dots spaced one diameter apart from the adapter's page count. onDraw centres that row, draws
 * every dot in translucent white, then draws the white dot at page + offset.
 */
package co.braderia.view.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot filled. With snap on the
 * filled dot jumps when a page is selected; with snap off it slides along while the pages move.
 */
public class CirclePageIndicator extends View {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mPageOffset;
	private boolean mSnap;

	/**
	 * The listener is kept in a field so that setViewPager can remove it from a previous pager.
	 */
	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (!mSnap) {
				// While scrolling, position is the left of the two visible pages and
				// positionOffset runs from 0 toward 1 as the next page comes in, so the filled dot
				// moves between their dots.
				mCurrentPage = position;
				mPageOffset = positionOffset;
				invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (mSnap) {
				mCurrentPage = position;
				mPageOffset = 0;
				invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.WHITE);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaching from the old pager stops it from moving this indicator.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(mPageListener);
		mCurrentPage = viewPager.getCurrentItem();
		mPageOffset = 0;
		// The new pager's adapter can have a different page count, so the width is measured again.
		requestLayout();
		invalidate();
	}

	private int getCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width is count diameters plus count-1 gaps of one diameter, plus padding and 1 px
		// for rounding. For example, 3 dots of radius 3 px need 18 + 12 + 1 = 31 px. With no pages
		// the sum goes negative, so it is raised to 0.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * 2 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// The distance from one dot's centre to the next is two diameters: one for the dot and one
		// for the gap.
		float step = 4 * mRadius;
		float rowWidth = count * 2 * mRadius + (count - 1) * 2 * mRadius;
		// The x of the first dot's centre, placed so the row sits in the middle of the view's
		// width.
		float left = (getWidth() - rowWidth) / 2f + mRadius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
		}
		// Clamping keeps the filled dot on the row when the stored page is past the current count.
		int page = Math.min(mCurrentPage, count - 1);
		canvas.drawCircle(left + (page + mPageOffset) * step, cy, mRadius, mPaintFill);
	}
}
