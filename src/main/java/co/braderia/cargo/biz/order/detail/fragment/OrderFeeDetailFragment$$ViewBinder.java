/*
 * Binds the twenty views of the order fee detail layout to the matching fields of an
 * OrderFeeDetailFragment, and nulls each of them on unbind. OrderFeeDetailFragment reaches bind
 * through ButterKnife.bind(this, view) in onViewCreated, and reaches unbind through
 * ButterKnife.unbind in onDestroyView.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderFeeDetailFragment$$ViewBinder<T extends OrderFeeDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and then cast to its field's declared type. A missing
   * id throws, and the error names the field in the quoted string. Because every lookup is
   * required, the layout must contain all twenty ids or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Total cost is the first field bound; the order of lookups has no effect on the result.
    view = finder.findRequiredView(source, R.id.tvTotalCost, "field 'tvTotalCost'");
    target.tvTotalCost = finder.castView(view, R.id.tvTotalCost, "field 'tvTotalCost'");
    // The distance, start price, over price, multi-point price and remote-take charge each come as
    // a label view plus a value view, bound in label-then-value pairs.
    view = finder.findRequiredView(source, R.id.tvDistanceLabel, "field 'tvDistanceLabel'");
    target.tvDistanceLabel = finder.castView(view, R.id.tvDistanceLabel, "field 'tvDistanceLabel'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tvStartPriceLabel, "field 'tvStartPriceLabel'");
    target.tvStartPriceLabel = finder.castView(view, R.id.tvStartPriceLabel, "field 'tvStartPriceLabel'");
    view = finder.findRequiredView(source, R.id.tvStartPrice, "field 'tvStartPrice'");
    target.tvStartPrice = finder.castView(view, R.id.tvStartPrice, "field 'tvStartPrice'");
    view = finder.findRequiredView(source, R.id.tvOverPriceLabel, "field 'tvOverPriceLabel'");
    target.tvOverPriceLabel = finder.castView(view, R.id.tvOverPriceLabel, "field 'tvOverPriceLabel'");
    view = finder.findRequiredView(source, R.id.tvOverPrice, "field 'tvOverPrice'");
    target.tvOverPrice = finder.castView(view, R.id.tvOverPrice, "field 'tvOverPrice'");
    view = finder.findRequiredView(source, R.id.tvMultiPointPriceLabel, "field 'tvMultiPointPriceLabel'");
    target.tvMultiPointPriceLabel = finder.castView(view, R.id.tvMultiPointPriceLabel, "field 'tvMultiPointPriceLabel'");
    view = finder.findRequiredView(source, R.id.tvMultiPointPrice, "field 'tvMultiPointPrice'");
    target.tvMultiPointPrice = finder.castView(view, R.id.tvMultiPointPrice, "field 'tvMultiPointPrice'");
    // The night fee has only a value view bound here, with no label field.
    view = finder.findRequiredView(source, R.id.tvNightFee, "field 'tvNightFee'");
    target.tvNightFee = finder.castView(view, R.id.tvNightFee, "field 'tvNightFee'");
    view = finder.findRequiredView(source, R.id.tvRemoteTakeLabel, "field 'tvRemoteTakeLabel'");
    target.tvRemoteTakeLabel = finder.castView(view, R.id.tvRemoteTakeLabel, "field 'tvRemoteTakeLabel'");
    view = finder.findRequiredView(source, R.id.tvRemoteTakePrice, "field 'tvRemoteTakePrice'");
    target.tvRemoteTakePrice = finder.castView(view, R.id.tvRemoteTakePrice, "field 'tvRemoteTakePrice'");
    // The tips, modify-price, coupon and balance entries each bind a TextView together with a
    // LinearLayout container of the same entry.
    view = finder.findRequiredView(source, R.id.tvTips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tvTips, "field 'tvTips'");
    // castView returns the type of the field it is assigned to, so this lookup yields a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.layoutTips, "field 'layoutTips'");
    target.layoutTips = finder.castView(view, R.id.layoutTips, "field 'layoutTips'");
    view = finder.findRequiredView(source, R.id.tvModifyPrice, "field 'tvModifyPrice'");
    target.tvModifyPrice = finder.castView(view, R.id.tvModifyPrice, "field 'tvModifyPrice'");
    view = finder.findRequiredView(source, R.id.layoutModifyPrice, "field 'layoutModifyPrice'");
    target.layoutModifyPrice = finder.castView(view, R.id.layoutModifyPrice, "field 'layoutModifyPrice'");
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.layoutBalancePay, "field 'layoutBalancePay'");
    target.layoutBalancePay = finder.castView(view, R.id.layoutBalancePay, "field 'layoutBalancePay'");
  }

  /**
   * Every field that bind assigned is nulled here, so after the view is destroyed the fragment
   * keeps no references to it.
   */
  @Override public void unbind(T target) {
    target.tvTotalCost = null;
    target.tvDistanceLabel = null;
    target.tvDistance = null;
    target.tvStartPriceLabel = null;
    target.tvStartPrice = null;
    target.tvOverPriceLabel = null;
    target.tvOverPrice = null;
    target.tvMultiPointPriceLabel = null;
    target.tvMultiPointPrice = null;
    target.tvNightFee = null;
    target.tvRemoteTakeLabel = null;
    target.tvRemoteTakePrice = null;
    target.tvTips = null;
    target.layoutTips = null;
    target.tvModifyPrice = null;
    target.layoutModifyPrice = null;
    target.tvCoupon = null;
    target.layoutCoupon = null;
    target.tvBalance = null;
    target.layoutBalancePay = null;
  }
}
