/*
 * Binds the activity's layoutNoNetwork field. bind runs the parent binder first, then finds the
 * required view with that id and casts it onto the target. unbind clears the field after the
 * parent unbind.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class CommonWebViewActivity$$ViewBinder<T extends CommonWebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layoutNoNetwork, "field 'layoutNoNetwork'");
    target.layoutNoNetwork = finder.castView(view, R.id.layoutNoNetwork, "field 'layoutNoNetwork'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.layoutNoNetwork = null;
  }
}
