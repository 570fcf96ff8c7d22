package co.braderia.truckno_view;

import android.content.Context;
import android.util.AttributeSet;

import co.braderia.view.xlistview.XListView;

/**
 * Refresh/load-more list of the older screens, on {@link XListView}: the listener gets onRefresh
 * for a pull and onLoadMore at the end of the list; stopRefresh and stopLoadMore end them.
 */
public class RefreshListView extends XListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(final IXListViewListener listener) {
		setCallback(new Callback() {
			@Override
			public void onHeaderTriggerd() {
				listener.onRefresh();
			}

			@Override
			public void onFooterTriggerd() {
				listener.onLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		showHeader(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		showFooter(enable);
	}

	public void setRefreshTime(String time) {
		setHeaderTime(time);
	}

	public void stopRefresh() {
		headerFinished(false);
	}

	public void stopLoadMore() {
		footerFinished();
	}
}
