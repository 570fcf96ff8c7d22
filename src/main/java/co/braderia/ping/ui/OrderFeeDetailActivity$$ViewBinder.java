/*
 * Connects each view field of an OrderFeeDetailActivity to the view with the matching ID in its
 * layout, and clears those fields again on unbind. The parent binder runs first in both
 * directions, so inherited fields are handled before these nineteen. bind must run after the
 * layout is inflated, because every lookup is required. After unbind the target holds only null
 * references, so no code should touch these fields afterwards.
 */
package co.braderia.ping.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderFeeDetailActivity$$ViewBinder<T extends OrderFeeDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted description if the ID is
   * absent from source. castView then converts the found view to the field's declared type,
   * failing with the same description if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling the parent first binds the fields the activity inherits from BaseActivity before
    // this subclass's own.
    super.bind(finder, target, source);

    // One local is reused for every lookup; its value is needed only between a find and the cast
    // that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lv_detail'");
    target.lv_detail = finder.castView(view, R.id.lv_detail, "field 'lv_detail'");
    view = finder.findRequiredView(source, R.id.img_warn, "field 'img_warn'");
    target.img_warn = finder.castView(view, R.id.img_warn, "field 'img_warn'");
    view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.layoutCrash, "field 'layoutCrash'");
    target.layoutCrash = finder.castView(view, R.id.layoutCrash, "field 'layoutCrash'");
    view = finder.findRequiredView(source, R.id.layoutWX, "field 'layoutWX'");
    target.layoutWX = finder.castView(view, R.id.layoutWX, "field 'layoutWX'");
    view = finder.findRequiredView(source, R.id.layoutAlipay, "field 'layoutAlipay'");
    target.layoutAlipay = finder.castView(view, R.id.layoutAlipay, "field 'layoutAlipay'");
    view = finder.findRequiredView(source, R.id.layoutBalance, "field 'layoutBalance'");
    target.layoutBalance = finder.castView(view, R.id.layoutBalance, "field 'layoutBalance'");
    view = finder.findRequiredView(source, R.id.layoutMonthPay, "field 'layoutMonthPay'");
    target.layoutMonthPay = finder.castView(view, R.id.layoutMonthPay, "field 'layoutMonthPay'");
    view = finder.findRequiredView(source, R.id.layoutPayInfo, "field 'layoutPayInfo'");
    target.layoutPayInfo = finder.castView(view, R.id.layoutPayInfo, "field 'layoutPayInfo'");
    view = finder.findRequiredView(source, R.id.layoutPayInfo2, "field 'layoutPayInfo2'");
    target.layoutPayInfo2 = finder.castView(view, R.id.layoutPayInfo2, "field 'layoutPayInfo2'");
    view = finder.findRequiredView(source, R.id.tvAlipay, "field 'tvAlipay'");
    target.tvAlipay = finder.castView(view, R.id.tvAlipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.tvWX, "field 'tvWX'");
    target.tvWX = finder.castView(view, R.id.tvWX, "field 'tvWX'");
    view = finder.findRequiredView(source, R.id.tvCrash, "field 'tvCrash'");
    target.tvCrash = finder.castView(view, R.id.tvCrash, "field 'tvCrash'");
    view = finder.findRequiredView(source, R.id.tvCouponValue, "field 'tvCouponValue'");
    target.tvCouponValue = finder.castView(view, R.id.tvCouponValue, "field 'tvCouponValue'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.layoutTotalValue, "field 'layoutTotalValue'");
    target.layoutTotalValue = finder.castView(view, R.id.layoutTotalValue, "field 'layoutTotalValue'");
    view = finder.findRequiredView(source, R.id.tvTotalValue, "field 'tvTotalValue'");
    target.tvTotalValue = finder.castView(view, R.id.tvTotalValue, "field 'tvTotalValue'");
    view = finder.findRequiredView(source, R.id.layoutCouponDeduction, "field 'layoutCouponDeduction'");
    target.layoutCouponDeduction = finder.castView(view, R.id.layoutCouponDeduction, "field 'layoutCouponDeduction'");
    view = finder.findRequiredView(source, R.id.tvCouponDeduction, "field 'tvCouponDeduction'");
    target.tvCouponDeduction = finder.castView(view, R.id.tvCouponDeduction, "field 'tvCouponDeduction'");
  }

  /**
   * Nulls exactly the fields bind set, after the parent clears its own, so the activity no longer
   * keeps references to its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv_detail = null;
    target.img_warn = null;
    target.layoutCoupon = null;
    target.layoutCrash = null;
    target.layoutWX = null;
    target.layoutAlipay = null;
    target.layoutBalance = null;
    target.layoutMonthPay = null;
    target.layoutPayInfo = null;
    target.layoutPayInfo2 = null;
    target.tvAlipay = null;
    target.tvWX = null;
    target.tvCrash = null;
    target.tvCouponValue = null;
    target.tvBalance = null;
    target.layoutTotalValue = null;
    target.tvTotalValue = null;
    target.layoutCouponDeduction = null;
    target.tvCouponDeduction = null;
  }
}
