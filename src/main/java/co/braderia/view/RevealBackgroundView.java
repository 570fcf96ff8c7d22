/*
 * Paints a white fill that grows as a circle from a screen point and then covers the whole view.
 * startFromLocation moves the state to filling and animates the currentRadius property through
 * setCurrentRadius, which redraws on each frame. When the animation ends the state becomes
 * finished and onDraw paints the full rectangle. changeState tells the listener only when the
 * state really changes, and setToFinishedFrame skips straight to the end.
 */
package co.braderia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background that is revealed as a growing circle from a point. Its state goes from 0 (not
 * started) to 1 (filling) to 2 (finished); every change is reported to the listener.
 */
public class RevealBackgroundView extends View {

	private static final int STATE_NOT_STARTED = 0;
	private static final int STATE_FILL_STARTED = 1;
	private static final int STATE_FINISHED = 2;

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mState = STATE_NOT_STARTED;
	private int mStartX;
	private int mStartY;
	private int mCurrentRadius;
	private OnStateChangeListener mOnStateChangeListener;

	public interface OnStateChangeListener {
		void onStateChange(int state);
	}

	public RevealBackgroundView(Context context) {
		super(context);
		mFillPaint.setColor(Color.WHITE);
	}

	public RevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFillPaint.setColor(Color.WHITE);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		mOnStateChangeListener = listener;
	}

	/**
	 * Grows the circle from the given screen point ({x, y}) until it covers the view.
	 */
	public void startFromLocation(int[] location) {
		int[] own = new int[2];
		getLocationOnScreen(own);
		// Converts the screen point into view coordinates. For example, point (300, 500) in a view
		// whose top-left is at (0, 200) starts the circle at (300, 300).
		mStartX = location[0] - own[0];
		mStartY = location[1] - own[1];
		changeState(STATE_FILL_STARTED);
		// No point inside the view is farther than width+height from any corner, because the
		// diagonal is never longer than that sum. So the circle fully covers the view at the end
		// radius.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight());
		animator.setDuration(400);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				changeState(STATE_FINISHED);
			}
		});
		animator.start();
	}

	public void setToFinishedFrame() {
		changeState(STATE_FINISHED);
		invalidate();
	}

	/** Animated property of startFromLocation. */
	public void setCurrentRadius(int radius) {
		mCurrentRadius = radius;
		invalidate();
	}

	public int getCurrentRadius() {
		return mCurrentRadius;
	}

	private void changeState(int state) {
		// Setting the same state again reports nothing, so the listener sees each change only
		// once.
		if (mState == state) {
			return;
		}
		mState = state;
		if (mOnStateChangeListener != null) {
			mOnStateChangeListener.onStateChange(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In the not-started state nothing is drawn and the view stays transparent.
		if (mState == STATE_FINISHED) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
		} else if (mState == STATE_FILL_STARTED) {
			canvas.drawCircle(mStartX, mStartY, mCurrentRadius, mFillPaint);
		}
	}
}
