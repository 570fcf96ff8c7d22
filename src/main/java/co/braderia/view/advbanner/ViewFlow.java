/*
 * An AdapterView that places its loaded children side by side, each as wide as the view, and shows
 * one of them by scrolling to it. loadViews rebuilds the children as a window of items around
 * mCurrentAdapterIndex, starting at mFirstLoadedIndex. It reuses the old children as convertViews,
 * and it runs after adapter changes, selection, buffer changes and each switch. A drag moves the
 * scroll position. On lift, the target comes from the fling speed or the nearest child and goes to
 * switchTo. The auto-flow task reposts itself on the main looper, and a touch pauses it.
 */
package co.braderia.view.advbanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal banner that shows one adapter item at a time, full width. A swipe moves to the
 * neighbouring item; the auto-flow timer moves on by one item every time span. Besides the
 * shown item it keeps up to mSideBuffer items loaded on each side so a swipe shows them coming
 * in. The flow indicator hears every switch.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Hears which item the flow switched to. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private static final int SNAP_VELOCITY = 1000;

	private Adapter mAdapter;
	private int mCurrentAdapterIndex;
	/**
	 * Child i always holds adapter item mFirstLoadedIndex + i; getSelectedView and scrolling both
	 * rely on this.
	 */
	private int mFirstLoadedIndex;
	private int mSideBuffer = 2;
	private FlowIndicator mIndicator;

	private final int mTouchSlop;
	private final int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;

	/**
	 * Any data change rebuilds the window, which also clamps the current index into the new range.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadViews();
		}

		@Override
		public void onInvalidated() {
			loadViews();
		}
	};

	/**
	 * switchTo clamps the index, so at the last item the position stays where it is. The task
	 * posts itself again only while mAutoFlow is true.
	 */
	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			if (isScrollable()) {
				switchTo(mCurrentAdapterIndex + 1);
			}
			if (mAutoFlow) {
				mHandler.postDelayed(this, mTimeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering means changes in the old adapter no longer rebuild this flow.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		loadViews();
	}

	@Override
	public View getSelectedView() {
		int index = mCurrentAdapterIndex - mFirstLoadedIndex;
		// Returns null when the current item is not among the children, for example with no
		// adapter or an empty one.
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		// loadViews clamps the position into the adapter's range.
		mCurrentAdapterIndex = position;
		loadViews();
	}

	/** Number of items kept loaded on each side of the shown one. */
	public void setmSideBuffer(int sideBuffer) {
		// At least one item is kept on each side.
		mSideBuffer = Math.max(1, sideBuffer);
		loadViews();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator is given this flow straight away so it can read the current position. The
		// indicator must not be null.
		mIndicator.setViewFlow(this);
	}

	/** Milliseconds between two automatic moves. */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mAutoFlowTask);
		mHandler.postDelayed(mAutoFlowTask, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowTask);
	}

	/** True when there is more than one item to swipe between. */
	public boolean isScrollable() {
		return mAdapter != null && mAdapter.getCount() > 1;
	}

	/**
	 * Example: 10 items, current 5 and side buffer 2 load items 3 through 7, so child 2 is the
	 * current one. At current 0 only items 0 through 2 are loaded. The old children are collected
	 * first and handed back in order as convertViews. Removing and adding in-layout avoids a
	 * layout request for each child; one requestLayout follows at the end.
	 */
	private void loadViews() {
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count > 0) {
			mCurrentAdapterIndex = Math.max(0, Math.min(count - 1, mCurrentAdapterIndex));
			mFirstLoadedIndex = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
			// Doing the sum in long keeps current + buffer from overflowing int when the buffer is
			// very large.
			int last = (int) Math.min((long) count - 1, (long) mCurrentAdapterIndex + mSideBuffer);
			for (int position = mFirstLoadedIndex; position <= last; position++) {
				View convertView = recycled.isEmpty() ? null : recycled.remove(0);
				View child = mAdapter.getView(position, convertView, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// addViewInLayout needs layout params, so children that have none get match-parent
				// ones.
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void switchTo(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			return;
		}
		// The position is clamped and never wraps, so the flow cannot go past the first or last
		// item.
		position = Math.max(0, Math.min(count - 1, position));
		if (position != mCurrentAdapterIndex) {
			mCurrentAdapterIndex = position;
			loadViews();
			if (mIndicator != null) {
				mIndicator.onSwitched(getSelectedView(), position);
			}
		} else {
			// When the position does not change, for example after a short drag, the scroll just
			// snaps back to the current child.
			scrollToCurrent();
		}
	}

	private void scrollToCurrent() {
		// The scroll offset is the current child's place in the row. For example, current 5, first
		// loaded 3 and width 400 give 800.
		scrollTo((mCurrentAdapterIndex - mFirstLoadedIndex) * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured at exactly the flow's width. The height is the tallest child's,
		// unless the parent sets an exact height.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit side by side from x = 0. Which one shows depends on the scroll
			// position, not on where it is laid out.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// During a drag, a layout pass must not snap the scroll away from under the finger.
		if (!mDragging) {
			scrollToCurrent();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a horizontal move passes the touch slop and there is more than one item, this
		// returns true. Later events of the gesture then come to onTouchEvent instead of the
		// children.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mDragging = false;
				pauseAutoFlow();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isScrollable() && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
					mDragging = true;
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				resumeAutoFlow();
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				pauseAutoFlow();
				return true;
			case MotionEvent.ACTION_MOVE:
				// deltaX is positive when the finger moves left, which raises scrollX toward the
				// next item.
				float deltaX = mLastMotionX - ev.getX();
				if (!mDragging && isScrollable() && Math.abs(deltaX) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					mLastMotionX = ev.getX();
					// Dragging can scroll only between the first and last loaded child.
					int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
					scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// Velocity is in pixels per second because the units are 1000 ms. A positive
					// value means the finger moved right, which selects the previous item.
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					float velocityX = mVelocityTracker.getXVelocity();
					int width = Math.max(1, getWidth());
					int target;
					if (velocityX > SNAP_VELOCITY) {
						target = mCurrentAdapterIndex - 1;
					} else if (velocityX < -SNAP_VELOCITY) {
						target = mCurrentAdapterIndex + 1;
					} else {
						// Below the fling speed, the child whose middle is nearest wins. For
						// example, scrollX 650 with width 400 gives (650 + 200) / 400 = 2, so the
						// target is the first loaded index + 2.
						target = mFirstLoadedIndex + (getScrollX() + width / 2) / width;
					}
					mDragging = false;
					switchTo(target);
				}
				// The tracker is released at the end of each gesture and a new one is obtained on
				// the next event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				resumeAutoFlow();
				return true;
			default:
				return true;
		}
	}

	private void pauseAutoFlow() {
		mHandler.removeCallbacks(mAutoFlowTask);
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			mHandler.removeCallbacks(mAutoFlowTask);
			mHandler.postDelayed(mAutoFlowTask, mTimeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the task stops the timer from firing after the view leaves the window.
		// mAutoFlow keeps its value.
		mHandler.removeCallbacks(mAutoFlowTask);
		super.onDetachedFromWindow();
	}
}
