/*
 * Binds IndustryItemActivity's grid view field to the view with id gvIndustryItem, after the base
 * binder has bound the inherited fields, and sets that field back to null on unbind.
 * findRequiredView fails with the given description when the layout has no such view.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.SodukuGridView;

public class IndustryItemActivity$$ViewBinder<T extends IndustryItemActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gvIndustryItem, "field 'gvIndustryItem'");
    target.gvIndustryItem = finder.castView(view, R.id.gvIndustryItem, "field 'gvIndustryItem'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.gvIndustryItem = null;
  }
}
