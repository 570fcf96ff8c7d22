package co.braderia.view.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh list with separate refresh and load-more listeners, built on
 * {@link XListView}: setCanRefresh/setCanLoadMore switch the header and footer,
 * onRefreshComplete/onLoadMoreComplete end the running request, onLoadFailed lets the footer
 * offer a retry.
 */
public class LikeNeteasePull2RefreshListView extends XListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mDoRefreshOnUIChanged;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// New rows are on screen, so the pull header has done its work.
			if (mDoRefreshOnUIChanged) {
				headerFinished(true);
			}
		}
	};

	public LikeNeteasePull2RefreshListView(Context context) {
		super(context);
		init();
	}

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setCallback(new Callback() {
			@Override
			public void onHeaderTriggerd() {
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			}

			@Override
			public void onFooterTriggerd() {
				if (mOnLoadMoreListener != null) {
					mOnLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	private ListAdapter mWatchedAdapter;

	@Override
	protected void onAdapterSet(ListAdapter adapter) {
		if (mWatchedAdapter != null) {
			mWatchedAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mWatchedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		showHeader(canRefresh);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		showFooter(canLoadMore);
	}

	/** true loads more when the list is scrolled to its end; false only by a tap on the footer. */
	public void setAutoLoadMore(boolean auto) {
		autoLoadMore = auto;
	}

	/** true closes the refresh header as soon as the adapter's data changes. */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mDoRefreshOnUIChanged = doRefresh;
	}

	public void onRefreshComplete() {
		headerFinished(true);
	}

	public void onLoadMoreComplete() {
		footerFinished();
	}

	public void onLoadFailed() {
		footerFailed();
	}

	public void hideFooter() {
		showFooter(false);
	}
}
