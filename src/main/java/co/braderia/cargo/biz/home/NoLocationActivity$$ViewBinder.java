/*
 * Binds and unbinds the four view fields of NoLocationActivity, layered on the base activity's
 * bindings. bind looks up each id with ButterKnife's findRequiredView, which throws if the view is
 * missing, then casts it into the matching field. unbind calls the superclass first and then sets
 * the same four fields to null, so the activity drops its view references.
 */
package co.braderia.cargo.biz.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.SodukuGridView;

public class NoLocationActivity$$ViewBinder<T extends NoLocationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gvCityItem, "field 'gvCityItem'");
    target.gvCityItem = finder.castView(view, R.id.gvCityItem, "field 'gvCityItem'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh'");
    target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
    view = finder.findRequiredView(source, R.id.layoutLocationFail, "field 'layoutLocationFail'");
    target.layoutLocationFail = finder.castView(view, R.id.layoutLocationFail, "field 'layoutLocationFail'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.gvCityItem = null;
    target.tvCity = null;
    target.tvRefresh = null;
    target.layoutLocationFail = null;
  }
}
