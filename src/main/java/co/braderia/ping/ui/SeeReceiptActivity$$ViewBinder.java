/*
 * Binds SeeReceiptActivity's grid and pager fields to their views. bind runs the base binder
 * first, then looks up each required view by id and casts it to the field's type. unbind clears
 * both fields after the base unbind.
 */
package co.braderia.ping.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class SeeReceiptActivity$$ViewBinder<T extends co.braderia.ping.ui.SeeReceiptActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.gvReceipt, "field 'gvReceipt'");
    target.gvReceipt = finder.castView(view, R.id.gvReceipt, "field 'gvReceipt'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.gvReceipt = null;
    target.viewPager = null;
  }
}
