/*
 * ButterKnife binder that first lets the base activity binder bind its views, then looks up the
 * required layoutNoNetwork view, casts it to ViewStub, and assigns it to the activity. unbind runs
 * the base unbind and then clears that field.
 */
package co.braderia.cargo.biz.home;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class ZTActivity$$ViewBinder<T extends ZTActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.layoutNoNetwork, "field 'layoutNoNetwork'");
    target.layoutNoNetwork = (ViewStub) finder.castView(view, R.id.layoutNoNetwork, "field 'layoutNoNetwork'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.layoutNoNetwork = null;
  }
}
