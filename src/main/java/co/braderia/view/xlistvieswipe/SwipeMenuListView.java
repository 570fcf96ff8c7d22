package co.braderia.view.xlistvieswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped to the left to uncover a menu made by the
 * {@link SwipeMenuCreator}. Tapping a menu button calls the {@link OnMenuItemClickListener} with
 * the row position, the menu and the button index; the menu closes unless the listener returns
 * true, in which case it stays open until smoothCloseMenu. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	public void smoothCloseMenu() {
		if (mOpenView != null) {
			mOpenView.setOpen(false);
			mOpenView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
				mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
				if (mOpenView != null && mOpenView != mTouchView) {
					smoothCloseMenu();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mSwiping && mTouchView != null && mTouchView.getMenuWidth() > 0
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			// The list leaves its pressed and scroll state; the row follows the finger now.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev)) {
					int base = mTouchView == mOpenView ? mTouchView.getMenuWidth() : 0;
					mTouchView.setSwipeOffset((int) (base - (ev.getX() - mDownX)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					boolean open = mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2;
					mTouchView.setOpen(open);
					mOpenView = open ? mTouchView : null;
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A row: the adapter's view at full width with the menu buttons just beyond its right edge.
	 * Swiping scrolls the row to the left.
	 */
	private class SwipeMenuLayout extends ViewGroup {
		private final View mContentView;
		private final ViewGroup mMenuView;
		private final SwipeMenu mMenu;
		private int mPosition;

		SwipeMenuLayout(View contentView, SwipeMenu menu) {
			super(contentView.getContext());
			mContentView = contentView;
			mMenu = menu;
			mMenuView = new android.widget.LinearLayout(getContext());
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setTextColor(item.titleColor);
				button.setBackgroundDrawable(item.background);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
						if (!keepOpen) {
							smoothCloseMenu();
						}
					}
				});
				mMenuView.addView(button, new android.widget.LinearLayout.LayoutParams(
						item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			addView(mContentView);
			addView(mMenuView);
		}

		int getMenuWidth() {
			return mMenuView.getMeasuredWidth();
		}

		void setSwipeOffset(int offset) {
			scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
		}

		void setOpen(boolean open) {
			scrollTo(open ? getMenuWidth() : 0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = mContentView.getLayoutParams();
			int childHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
		}
	}

	/**
	 * Hands out the wrapped adapter's rows inside swipe rows; items, ids and counts are the
	 * wrapped adapter's.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				View content = mAdapter.getView(position, layout.mContentView, parent);
				if (content != layout.mContentView) {
					layout = newLayout(content);
				}
			} else {
				layout = newLayout(mAdapter.getView(position, null, parent));
			}
			// A recycled row that was open for another position closes.
			boolean open = layout == mOpenView && layout.mPosition == position;
			if (layout == mOpenView && !open) {
				mOpenView = null;
			}
			layout.mPosition = position;
			layout.setOpen(open);
			return layout;
		}

		private SwipeMenuLayout newLayout(View content) {
			SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			return new SwipeMenuLayout(content, menu);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
