/*
 * ButterKnife binder for the address screen. After the base activity binder runs, it looks up the
 * required lvAddress view and casts it to ListView. On unbind it sets that field back to null so
 * the activity keeps no stale view.
 */
package co.braderia.cargo.biz.order.call;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class SelectAddressActivity$$ViewBinder<T extends SelectAddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.lvAddress, "field 'lvAddress'");
    target.lvAddress = (ListView) finder.castView(view, R.id.lvAddress, "field 'lvAddress'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvAddress = null;
  }
}
