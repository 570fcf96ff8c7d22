package co.braderia.view.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page by itself at a fixed interval, from the last page back
 * to the first. Touching it pauses the turning until the finger lifts. A tap (no drag) reports
 * the current page to the {@link OnPageClickListener}.
 */
public class AutoScrollViewPager extends ViewPager {

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager pager, int position);
	}

	private static final int DEFAULT_INTERVAL = 1500;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private long mInterval = DEFAULT_INTERVAL;
	private boolean mAutoScroll;
	private boolean mPausedByTouch;
	private OnPageClickListener mOnPageClickListener;
	private float mDownX;
	private float mDownY;
	private FactorScroller mScroller;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				int next = getCurrentItem() + 1;
				setCurrentItem(next >= count ? 0 : next, true);
			}
			if (mAutoScroll) {
				mHandler.postDelayed(this, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void startAutoScroll() {
		startAutoScroll((int) mInterval);
	}

	/** Turns a page every delayTimeInMills milliseconds. */
	public void startAutoScroll(int delayTimeInMills) {
		mInterval = delayTimeInMills;
		mAutoScroll = true;
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	/**
	 * Makes the automatic page turn last factor times as long as a normal one; a swipe by hand
	 * keeps its normal speed.
	 */
	public void setScrollFactgor(int factor) {
		if (mScroller == null) {
			try {
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
				interpolator.setAccessible(true);
				mScroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
				field.set(this, mScroller);
			} catch (Exception e) {
				// Without access to the pager's scroller the pages turn at the normal speed.
				return;
			}
		}
		mScroller.factor = factor;
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mOnPageClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (mAutoScroll) {
				mPausedByTouch = true;
				mHandler.removeCallbacks(mScrollTask);
			}
			if (mScroller != null) {
				mScroller.byHand = true;
			}
		}
		// The pager settles a swipe while handling the lift, still at the normal speed.
		boolean handled = super.dispatchTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP) {
			if (mOnPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
					&& Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				mOnPageClickListener.onPageClick(this, getCurrentItem());
			}
			resumeAfterTouch();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			resumeAfterTouch();
		}
		return handled;
	}

	private void resumeAfterTouch() {
		if (mScroller != null) {
			mScroller.byHand = false;
		}
		if (mPausedByTouch) {
			mPausedByTouch = false;
			if (mAutoScroll) {
				mHandler.removeCallbacks(mScrollTask);
				mHandler.postDelayed(mScrollTask, mInterval);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}

	/** Scroller that stretches the durations of automatic page turns by a factor. */
	private static class FactorScroller extends Scroller {
		int factor = 1;
		boolean byHand;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, byHand ? duration : duration * factor);
		}
	}
}
