/*
 * Connects the activity's view fields to the views in its layout. bind first lets the base binder
 * handle the inherited fields, then finds each required view by id and casts it into the matching
 * field of the target. unbind calls the base unbind and then sets the same six fields back to
 * null.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class DirectArriveActivity$$ViewBinder<T extends DirectArriveActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base binding runs first, so fields declared higher up are ready before these.
    // ButterKnife's findRequiredView fails with the given field description if the id is not in
    // the layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lvLines, "field 'lvLines'");
    target.lvLines = finder.castView(view, R.id.lvLines, "field 'lvLines'");
    view = finder.findRequiredView(source, R.id.layoutPriceLayout, "field 'layoutPriceLayout'");
    target.layoutPriceLayout = finder.castView(view, R.id.layoutPriceLayout, "field 'layoutPriceLayout'");
    view = finder.findRequiredView(source, R.id.tvPriceDetail, "field 'tvPriceDetail'");
    target.tvPriceDetail = finder.castView(view, R.id.tvPriceDetail, "field 'tvPriceDetail'");
    view = finder.findRequiredView(source, R.id.tvDACouponCost, "field 'tvDACouponCost'");
    target.tvDACouponCost = finder.castView(view, R.id.tvDACouponCost, "field 'tvDACouponCost'");
    view = finder.findRequiredView(source, R.id.tvDATotalPay, "field 'tvDATotalPay'");
    target.tvDATotalPay = finder.castView(view, R.id.tvDATotalPay, "field 'tvDATotalPay'");
    view = finder.findRequiredView(source, R.id.btnDAOrderSubmit, "field 'btnDAOrderSubmit'");
    target.btnDAOrderSubmit = finder.castView(view, R.id.btnDAOrderSubmit, "field 'btnDAOrderSubmit'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // These are the same six fields that bind sets, cleared in the same order so the target no
    // longer holds its views.
    target.lvLines = null;
    target.layoutPriceLayout = null;
    target.tvPriceDetail = null;
    target.tvDACouponCost = null;
    target.tvDATotalPay = null;
    target.btnDAOrderSubmit = null;
  }
}
