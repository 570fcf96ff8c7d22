package co.braderia.view.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;

import co.braderia.view.xlistview.XListView;

/**
 * The refresh/load-more list of {@link XListView}, under the name the older invitation screen
 * uses.
 */
public class RefreshListView extends XListView {

	public interface Callback extends XListView.Callback {
	}

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
