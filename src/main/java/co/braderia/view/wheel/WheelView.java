package co.braderia.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows offset items above and below the chosen one, which sits in
 * the middle between two lines. Scrolling settles on the nearest item and then reports it to
 * the {@link OnWheelViewListener}; the index reported there counts the offset padding, while
 * getSeletedIndex and setSeletion count from the first real item.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int COLOR_SELECTED = Color.parseColor("#00a05a");
	private static final int COLOR_NORMAL = Color.parseColor("#bbbbbb");
	private static final int SETTLE_CHECK_MS = 50;

	private final LinearLayout mItemsLayout;
	private final int mItemHeight;
	private final List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mSelectedIndex = 1;
	private boolean mPendingScroll;
	/** While set the wheel always settles back on its first item. */
	private boolean mIsNowFlag;
	private OnWheelViewListener mListener;
	private int mLastScrollY;

	private final Runnable mSettleTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != mLastScrollY) {
				// Still moving: look again shortly.
				mLastScrollY = y;
				postDelayed(this, SETTLE_CHECK_MS);
				return;
			}
			settle(y);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundDrawable(new SelectionLinesDrawable());
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setItems(List<String> list) {
		mItems.clear();
		for (int i = 0; i < mOffset; i++) {
			mItems.add("");
		}
		if (list != null) {
			mItems.addAll(list);
		}
		for (int i = 0; i < mOffset; i++) {
			mItems.add("");
		}
		mItemsLayout.removeAllViews();
		for (String item : mItems) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(COLOR_NORMAL);
			mItemsLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
		}
		int maxIndex = Math.max(mOffset, mItems.size() - mOffset - 1);
		mSelectedIndex = Math.max(mOffset, Math.min(maxIndex, mSelectedIndex));
		scrollToSelected();
		setSelectTextColor();
		requestLayout();
	}

	/** Shows the real item at the given position in the middle, without telling the listener. */
	public void setSeletion(int position) {
		mSelectedIndex = position + mOffset;
		scrollToSelected();
		setSelectTextColor();
	}

	public int getSeletedIndex() {
		return mSelectedIndex - mOffset;
	}

	public String getSeletedItem() {
		return mSelectedIndex >= 0 && mSelectedIndex < mItems.size() ? mItems.get(mSelectedIndex) : "";
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	public void setIsNowFlag(boolean isNow) {
		mIsNowFlag = isNow;
	}

	/** Paints the chosen item in the highlight colour and the others plain. */
	public void setSelectTextColor() {
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			((TextView) mItemsLayout.getChildAt(i)).setTextColor(i == mSelectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void scrollToSelected() {
		// Before layout the items have no height yet and the scroll would be cut to 0, so it is
		// done again once laid out.
		mPendingScroll = true;
		scrollTo(0, (mSelectedIndex - mOffset) * mItemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = mItemHeight * (mOffset * 2 + 1);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mPendingScroll) {
			mPendingScroll = false;
			scrollTo(0, (mSelectedIndex - mOffset) * mItemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int middle = t / mItemHeight + mOffset + (t % mItemHeight > mItemHeight / 2 ? 1 : 0);
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			((TextView) mItemsLayout.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mLastScrollY = getScrollY();
			removeCallbacks(mSettleTask);
			postDelayed(mSettleTask, SETTLE_CHECK_MS);
		}
		return handled;
	}

	private void settle(int y) {
		int index = y / mItemHeight;
		if (y % mItemHeight > mItemHeight / 2) {
			index++;
		}
		int last = Math.max(0, mItems.size() - mOffset * 2 - 1);
		index = Math.max(0, Math.min(last, index));
		if (mIsNowFlag) {
			index = 0;
		}
		mSelectedIndex = index + mOffset;
		if (mListener != null && mSelectedIndex < mItems.size()) {
			mListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
		}
		// The listener may have moved the wheel itself with setSeletion; it then stays there.
		int target = (mSelectedIndex - mOffset) * mItemHeight;
		if (getScrollY() != target) {
			smoothScrollTo(0, target);
		}
		setSelectTextColor();
	}

	/** Background with the two lines that frame the middle item; it stays put while scrolling. */
	private class SelectionLinesDrawable extends Drawable {
		private final Paint mPaint = new Paint();

		SelectionLinesDrawable() {
			mPaint.setColor(Color.parseColor("#83cde6"));
			mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					getResources().getDisplayMetrics()));
		}

		@Override
		public void draw(Canvas canvas) {
			int width = getBounds().width();
			canvas.drawLine(width / 6f, mItemHeight * mOffset, width * 5 / 6f, mItemHeight * mOffset, mPaint);
			canvas.drawLine(width / 6f, mItemHeight * (mOffset + 1), width * 5 / 6f, mItemHeight * (mOffset + 1), mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
