/*
 * Connects the activity's three sort tab labels and its pull-to-refresh list to the layout views
 * with matching ids, and clears those fields on unbind. The parent binder runs first in both
 * directions, so base-activity views are handled the same way.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DriverPickActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.detail.DriverPickActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a missing id makes binding fail with the quoted field name in
    // the message.
    view = finder.findRequiredView(source, R.id.tvTab1, "field 'mTvTab1'");
    target.mTvTab1 = finder.castView(view, R.id.tvTab1, "field 'mTvTab1'");
    view = finder.findRequiredView(source, R.id.tvTab2, "field 'mTvTab2'");
    target.mTvTab2 = finder.castView(view, R.id.tvTab2, "field 'mTvTab2'");
    view = finder.findRequiredView(source, R.id.tvTab3, "field 'mTvTab3'");
    target.mTvTab3 = finder.castView(view, R.id.tvTab3, "field 'mTvTab3'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mListView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the view references once the activity is unbound.
    target.mTvTab1 = null;
    target.mTvTab2 = null;
    target.mTvTab3 = null;
    target.mRecyclerView = null;
  }
}
