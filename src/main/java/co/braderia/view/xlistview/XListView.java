package co.braderia.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down header and a load-more footer. Pulling the header down past its
 * height and letting go calls {@link Callback#onHeaderTriggerd()}; scrolling to the end, or
 * tapping the footer, calls {@link Callback#onFooterTriggerd()}. headerFinished and
 * footerFinished end those states; reachEnd turns the footer into an end line that triggers
 * nothing. Header and footer are built here in code.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface Callback {
		void onHeaderTriggerd();

		void onFooterTriggerd();
	}

	private static final float PULL_RATIO = 1.8f;

	private Header mHeader;
	private LinearLayout mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	private Callback mCallback;
	private OnScrollListener mScrollListener;
	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;

	private boolean mHeaderEnabled;
	private boolean mRefreshing;
	private boolean mFooterEnabled;
	private boolean mLoading;
	private boolean mReachedEnd;
	private boolean mLoadFailed;
	/** When false only a tap on the footer loads more; scrolling to the end does not. */
	protected boolean autoLoadMore = true;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new Header(context);
		addHeaderView(mHeader, null, false);

		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setMinimumHeight(dip(context, 48));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooter.addView(mFooterProgress);
		mFooterText = new TextView(context);
		mFooterText.setTextColor(Color.parseColor("#999999"));
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterText.setPadding(dip(context, 8), 0, 0, 0);
		mFooter.addView(mFooterText);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays in the list; hiding it collapses it to nothing.
		LinearLayout footerHolder = new LinearLayout(context);
		footerHolder.addView(mFooter, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerHolder, null, false);
		updateFooter();

		super.setOnScrollListener(this);
	}

	static int dip(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		onAdapterSet(adapter);
	}

	/** Hook for subclasses that watch the adapter. */
	protected void onAdapterSet(ListAdapter adapter) {
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public Header getHeader() {
		return mHeader;
	}

	public void showHeader(boolean show) {
		mHeaderEnabled = show;
		if (!show && !mRefreshing) {
			mHeader.setVisibleHeight(0);
		}
	}

	public void showFooter(boolean show) {
		mFooterEnabled = show;
		mReachedEnd = false;
		updateFooter();
	}

	public void headerFinished(boolean success) {
		mRefreshing = false;
		if (success) {
			mHeader.setTime("最后更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		}
		mHeader.setState(Header.STATE_NORMAL);
		mHeader.setVisibleHeight(0);
	}

	public void footerFinished() {
		mLoading = false;
		updateFooter();
	}

	/** No more pages: the footer shows an end line and triggers nothing more. */
	public void reachEnd() {
		mReachedEnd = true;
		mLoading = false;
		updateFooter();
	}

	/** Shows the given time line under the header text. */
	protected void setHeaderTime(String time) {
		mHeader.setTime(time);
	}

	/** The load failed: the footer offers a retry by tap. */
	protected void footerFailed() {
		mLoading = false;
		mLoadFailed = true;
		updateFooter();
	}

	private void updateFooter() {
		if (!mFooterEnabled && !mReachedEnd) {
			mFooter.setVisibility(View.GONE);
			return;
		}
		mFooter.setVisibility(View.VISIBLE);
		mFooter.setClickable(!mReachedEnd && !mLoading);
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		if (mReachedEnd) {
			mFooterText.setText("没有更多了");
		} else if (mLoading) {
			mFooterText.setText("正在加载...");
		} else if (mLoadFailed) {
			mFooterText.setText("加载失败，点击重试");
		} else {
			mFooterText.setText("点击加载更多");
		}
	}

	private void startLoadMore() {
		if (!mFooterEnabled || mReachedEnd || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mLoadFailed = false;
		updateFooter();
		if (mCallback != null) {
			mCallback.onFooterTriggerd();
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeader.setState(Header.STATE_REFRESHING);
		if (mCallback != null) {
			mCallback.onHeaderTriggerd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mHeaderEnabled && !mRefreshing && getFirstVisiblePosition() == 0
						&& (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
					int height = Math.max(0, (int) (mHeader.getVisibleHeight() + deltaY / PULL_RATIO));
					mHeader.setVisibleHeight(height);
					mHeader.setState(height > mHeader.getContentHeight() ? Header.STATE_READY : Header.STATE_NORMAL);
					setSelection(0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (mHeaderEnabled && !mRefreshing && mHeader.getVisibleHeight() > 0) {
					if (mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
						startRefresh();
					} else {
						mHeader.setVisibleHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user loads more, not the first layout of a short list.
		if (autoLoadMore && mScrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * The pull-down header: a line of text (pull, release, refreshing) with a spinner and the
	 * last update time. Its visible height follows the pull; while refreshing it stays open.
	 */
	public static class Header extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		private final int mContentHeight;
		private final ProgressBar mProgress;
		private final TextView mHint;
		private final TextView mTime;
		private int mState = -1;

		Header(Context context) {
			super(context);
			setGravity(Gravity.BOTTOM);
			mContentHeight = dip(context, 60);
			LinearLayout content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			content.addView(mProgress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			texts.setPadding(dip(context, 8), 0, 0, 0);
			mHint = new TextView(context);
			mHint.setTextColor(Color.parseColor("#666666"));
			mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			texts.addView(mHint);
			mTime = new TextView(context);
			mTime.setTextColor(Color.parseColor("#999999"));
			mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mTime.setVisibility(GONE);
			texts.addView(mTime);
			content.addView(texts);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			setState(STATE_NORMAL);
		}

		/**
		 * 0 pull to refresh, 1 release to refresh, 2 refreshing (the header then shows open).
		 */
		public void setState(int state) {
			if (state == mState) {
				return;
			}
			mState = state;
			mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
			switch (state) {
				case STATE_READY:
					mHint.setText("松开刷新数据");
					break;
				case STATE_REFRESHING:
					mHint.setText("正在加载...");
					setVisibleHeight(mContentHeight);
					break;
				default:
					mHint.setText("下拉刷新");
					break;
			}
		}

		void setTime(String time) {
			mTime.setText(time);
			mTime.setVisibility(VISIBLE);
		}

		int getContentHeight() {
			return mContentHeight;
		}

		int getVisibleHeight() {
			return getLayoutParams() == null ? 0 : getLayoutParams().height;
		}

		void setVisibleHeight(int height) {
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
		}
	}
}
