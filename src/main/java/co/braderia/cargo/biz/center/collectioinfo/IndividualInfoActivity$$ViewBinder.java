/*
 * Binds the list screen's views. After the base binder runs, bind looks up the required ListView
 * by id and stores it in the activity's lvInfo field. unbind clears that field after the base
 * unbind.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class IndividualInfoActivity$$ViewBinder<T extends IndividualInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no lvInfo, so after bind the field is set.
    view = finder.findRequiredView(source, R.id.lvInfo, "field 'lvInfo'");
    target.lvInfo = finder.castView(view, R.id.lvInfo, "field 'lvInfo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvInfo = null;
  }
}
