/*
 * Binds the eight view fields of the order status fragment to views found in a source view, and
 * clears them again. bind looks up each id, casts the view to the field's type and stores it on
 * the target. unbind sets the same eight fields back to null so the fragment no longer holds the
 * views. The fragment drives both through ButterKnife.bind in onViewCreated and ButterKnife.unbind
 * in onDestroyView.
 */
package co.braderia.ping.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderDetailStatusFragment$$ViewBinder<T extends OrderDetailStatusFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the given field description if the id is
   * absent from the source view, so a layout missing any of these ids stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvInsurance, "field 'tvInsurance'");
    target.tvInsurance = finder.castView(view, R.id.tvInsurance, "field 'tvInsurance'");
    view = finder.findRequiredView(source, R.id.layoutPingOrderDetail, "field 'layoutPingOrderDetail'");
    target.layoutPingOrderDetail = finder.castView(view, R.id.layoutPingOrderDetail, "field 'layoutPingOrderDetail'");
    view = finder.findRequiredView(source, R.id.tvPingOrderId, "field 'tvPingOrderId'");
    target.tvPingOrderId = finder.castView(view, R.id.tvPingOrderId, "field 'tvPingOrderId'");
    view = finder.findRequiredView(source, R.id.layoutPingPayDetail, "field 'layoutPingPayDetail'");
    target.layoutPingPayDetail = finder.castView(view, R.id.layoutPingPayDetail, "field 'layoutPingPayDetail'");
    view = finder.findRequiredView(source, R.id.tvPingPayInfo, "field 'tvPingPayInfo'");
    target.tvPingPayInfo = finder.castView(view, R.id.tvPingPayInfo, "field 'tvPingPayInfo'");
    view = finder.findRequiredView(source, R.id.layoutPingRateDetail, "field 'layoutPingRateDetail'");
    target.layoutPingRateDetail = finder.castView(view, R.id.layoutPingRateDetail, "field 'layoutPingRateDetail'");
    view = finder.findRequiredView(source, R.id.tvPingRateInfo, "field 'tvPingRateInfo'");
    target.tvPingRateInfo = finder.castView(view, R.id.tvPingRateInfo, "field 'tvPingRateInfo'");
    view = finder.findRequiredView(source, R.id.tvPingRateDetail, "field 'tvPingRateDetail'");
    target.tvPingRateDetail = finder.castView(view, R.id.tvPingRateDetail, "field 'tvPingRateDetail'");
  }

  /**
   * Clears exactly the fields set in bind, so the fragment's view fields are null between unbind
   * and the next bind.
   */
  @Override public void unbind(T target) {
    target.tvInsurance = null;
    target.layoutPingOrderDetail = null;
    target.tvPingOrderId = null;
    target.layoutPingPayDetail = null;
    target.tvPingPayInfo = null;
    target.layoutPingRateDetail = null;
    target.tvPingRateInfo = null;
    target.tvPingRateDetail = null;
  }
}
