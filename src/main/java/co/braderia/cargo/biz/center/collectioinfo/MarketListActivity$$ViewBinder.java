/*
 * Attaches the market screen's name input and list view to the activity's fields after the parent
 * binder runs, throwing if either id is missing from the layout. unbind clears both fields again.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MarketListActivity$$ViewBinder<T extends MarketListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.etMarketName, "field 'etMarketName'");
    target.etMarketName = finder.castView(view, R.id.etMarketName, "field 'etMarketName'");
    view = finder.findRequiredView(source, R.id.lvMarket, "field 'lvMarket'");
    target.lvMarket = finder.castView(view, R.id.lvMarket, "field 'lvMarket'");
  }

  /**
   * Nulls the same two fields bind set; both methods must be kept in step.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etMarketName = null;
    target.lvMarket = null;
  }
}
