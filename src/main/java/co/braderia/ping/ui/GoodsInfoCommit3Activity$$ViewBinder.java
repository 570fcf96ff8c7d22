/*
 * Attaches the views of the GoodsInfoCommit3Activity layout to that activity's fields, and later
 * detaches them. bind first lets the base binder fill the inherited fields. It then looks up each
 * view by its resource id in the source and casts it to the type of the matching field. unbind
 * clears the base fields and then sets each of the nine fields declared here to null. The text
 * passed with each id names the field, so a failed lookup or cast can report which field it was
 * for.
 */
package co.braderia.ping.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class GoodsInfoCommit3Activity$$ViewBinder<T extends GoodsInfoCommit3Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited fields are set before the ones declared here.
    // findRequiredView throws rather than returning null when the id is not found in the source.
    super.bind(finder, target, source);

    View view;
    // castView turns the found view into the field's declared type and fails if the view is of
    // another type.
    view = finder.findRequiredView(source, R.id.slideDelListViewGoodsSiteForSend, "field 'slideDelListViewGoodsSiteForSend'");
    target.slideDelListViewGoodsSiteForSend = finder.castView(view, R.id.slideDelListViewGoodsSiteForSend, "field 'slideDelListViewGoodsSiteForSend'");
    view = finder.findRequiredView(source, R.id.slideDelListViewGoodsSiteForGet, "field 'slideDelListViewGoodsSiteForGet'");
    target.slideDelListViewGoodsSiteForGet = finder.castView(view, R.id.slideDelListViewGoodsSiteForGet, "field 'slideDelListViewGoodsSiteForGet'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail'");
    target.btnOrderPriceDetail = finder.castView(view, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_Price, "field 'rl_Price'");
    target.rl_Price = finder.castView(view, R.id.rl_Price, "field 'rl_Price'");
    view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.rbGetTab, "field 'rbGetTab'");
    target.rbGetTab = finder.castView(view, R.id.rbGetTab, "field 'rbGetTab'");
  }

  /**
   * Mirrors bind field for field, so the activity keeps no reference to any of these views once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.slideDelListViewGoodsSiteForSend = null;
    target.slideDelListViewGoodsSiteForGet = null;
    target.submit = null;
    target.btnOrderPriceDetail = null;
    target.tvPrice = null;
    target.rl_Price = null;
    target.layoutCoupon = null;
    target.tvCoupon = null;
    target.rbGetTab = null;
  }
}
