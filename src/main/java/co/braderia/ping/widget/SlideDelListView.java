package co.braderia.ping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide to the left to show a delete button. The button sits just past the
 * row's right edge (a horizontal row whose content fills the width, the button after it); the
 * row's root view is scrolled by as much as its children reach past that edge. Sliding far
 * enough leaves the button shown (isDeleteShown); a touch on the list outside the button, or
 * turnToNormal, slides the row back. mIsSlide is set while a row has been slid open.
 */
public class SlideDelListView extends ListView {

	public boolean isDeleteShown;
	public boolean mIsSlide;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSliding;
	/** The current touch only closed an open row. */
	private boolean mClosingTouch;
	private ViewGroup mTouchItem;
	private ViewGroup mShownItem;

	public SlideDelListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideDelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Slides the open row back and hides its delete button. */
	public void turnToNormal() {
		if (mShownItem != null) {
			mShownItem.scrollTo(0, 0);
			mShownItem = null;
		}
		isDeleteShown = false;
		mIsSlide = false;
	}

	/** How far the row's children reach past its right edge: the width of the delete button. */
	private int getDeleteWidth(ViewGroup item) {
		int right = 0;
		for (int i = 0; item != null && i < item.getChildCount(); i++) {
			right = Math.max(right, item.getChildAt(i).getRight());
		}
		return item == null ? 0 : Math.max(0, right - item.getWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mClosingTouch = isDeleteShown;
				if (mClosingTouch) {
					// A touch anywhere but on the button closes the open row and does nothing else.
					turnToNormal();
					mTouchItem = null;
					return true;
				}
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSliding = false;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mTouchItem = child instanceof ViewGroup ? (ViewGroup) child : null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mClosingTouch) {
					return true;
				}
				if (mTouchItem == null) {
					break;
				}
				float dx = ev.getX() - mDownX;
				if (!mSliding && dx < -mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
						&& getDeleteWidth(mTouchItem) > 0) {
					mSliding = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mSliding) {
					int width = getDeleteWidth(mTouchItem);
					mTouchItem.scrollTo((int) Math.max(0, Math.min(width, -dx)), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mClosingTouch) {
					return true;
				}
				if (mSliding) {
					mSliding = false;
					int width = getDeleteWidth(mTouchItem);
					if (mTouchItem.getScrollX() >= width / 2) {
						mTouchItem.scrollTo(width, 0);
						mShownItem = mTouchItem;
						isDeleteShown = true;
						mIsSlide = true;
					} else {
						mTouchItem.scrollTo(0, 0);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
