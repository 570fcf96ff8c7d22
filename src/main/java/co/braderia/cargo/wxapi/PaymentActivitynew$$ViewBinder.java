/*
 * Connects PaymentActivitynew's view fields to the views in its layout, and releases them again.
 * bind first lets the base binder fill the inherited fields. It then looks up each field's view by
 * resource id and casts it to the field's declared type. unbind calls the base unbind and then
 * clears the same fields. The text passed with each id names the field in the error ButterKnife
 * raises when a required view is missing or has the wrong type.
 */
package co.braderia.cargo.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.RatingBarRelativeLayout;

/**
 * The type parameter accepts PaymentActivitynew or any subclass, so one binder serves them all.
 * The base binder handles the fields declared in BaseActivity.
 */
public class PaymentActivitynew$$ViewBinder<T extends PaymentActivitynew> extends BaseActivity$$ViewBinder<T> {

  /**
   * source is the object whose view hierarchy the finder searches. The matching assignments go
   * into target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so the base class's views are in place before this class's
    // views.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each value only lives until the cast on the following
    // line.
    View view;
    // findRequiredView fails rather than returning null, so the layout must contain every id
    // listed here. Otherwise binding stops at the first missing one.
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    // castView checks the view against the field's type, here TextView. A layout element of
    // another class fails at this point instead of at its first use.
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_emend, "field 'rl_emend'");
    target.rl_emend = finder.castView(view, R.id.rl_emend, "field 'rl_emend'");
    view = finder.findRequiredView(source, R.id.layoutfreight, "field 'layoutfreight'");
    target.layoutfreight = finder.castView(view, R.id.layoutfreight, "field 'layoutfreight'");
    view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.rl_balance, "field 'rl_balance'");
    target.rl_balance = finder.castView(view, R.id.rl_balance, "field 'rl_balance'");
    view = finder.findRequiredView(source, R.id.rl_receipt, "field 'rl_receipt'");
    target.rl_receipt = finder.castView(view, R.id.rl_receipt, "field 'rl_receipt'");
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rl_alipay'");
    target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field 'rl_alipay'");
    view = finder.findRequiredView(source, R.id.rl_payment, "field 'rl_payment'");
    target.rl_payment = finder.castView(view, R.id.rl_payment, "field 'rl_payment'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.img_balance, "field 'img_balance'");
    target.img_balance = finder.castView(view, R.id.img_balance, "field 'img_balance'");
    view = finder.findRequiredView(source, R.id.img_receipt_sign, "field 'img_receipt_sign'");
    target.img_receipt_sign = finder.castView(view, R.id.img_receipt_sign, "field 'img_receipt_sign'");
    view = finder.findRequiredView(source, R.id.img_ali_pay, "field 'img_ali_pay'");
    target.img_ali_pay = finder.castView(view, R.id.img_ali_pay, "field 'img_ali_pay'");
    view = finder.findRequiredView(source, R.id.img_cash_payment, "field 'img_cash_payment'");
    target.img_cash_payment = finder.castView(view, R.id.img_cash_payment, "field 'img_cash_payment'");
    view = finder.findRequiredView(source, R.id.layoutChoosePay, "field 'layoutChoosePay'");
    target.layoutChoosePay = finder.castView(view, R.id.layoutChoosePay, "field 'layoutChoosePay'");
    view = finder.findRequiredView(source, R.id.tvfreightValue, "field 'tvfreightValue'");
    target.tvfreightValue = finder.castView(view, R.id.tvfreightValue, "field 'tvfreightValue'");
    view = finder.findRequiredView(source, R.id.tvCouponValue, "field 'tvCouponValue'");
    target.tvCouponValue = finder.castView(view, R.id.tvCouponValue, "field 'tvCouponValue'");
    view = finder.findRequiredView(source, R.id.tvBalanceValue, "field 'tvBalanceValue'");
    target.tvBalanceValue = finder.castView(view, R.id.tvBalanceValue, "field 'tvBalanceValue'");
    view = finder.findRequiredView(source, R.id.tvCouponCount, "field 'tvCouponCount'");
    target.tvCouponCount = finder.castView(view, R.id.tvCouponCount, "field 'tvCouponCount'");
    view = finder.findRequiredView(source, R.id.tvBalanceCost, "field 'tvBalanceCost'");
    target.tvBalanceCost = finder.castView(view, R.id.tvBalanceCost, "field 'tvBalanceCost'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    // rlRatingBar must be a RatingBarRelativeLayout in the layout, because the activity calls that
    // class's initData on it.
    view = finder.findRequiredView(source, R.id.rlRatingBar, "field 'rlRatingBar'");
    target.rlRatingBar = finder.castView(view, R.id.rlRatingBar, "field 'rlRatingBar'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.imgCallPhone, "field 'imgCallPhone'");
    target.imgCallPhone = finder.castView(view, R.id.imgCallPhone, "field 'imgCallPhone'");
    // The three monthly-payment and online-panel views are bound like the others, even though the
    // activity declares those fields further down.
    view = finder.findRequiredView(source, R.id.img_yuejie_pay, "field 'img_yuejie_pay'");
    target.img_yuejie_pay = finder.castView(view, R.id.img_yuejie_pay, "field 'img_yuejie_pay'");
    view = finder.findRequiredView(source, R.id.rl_yuejie, "field 'rl_yuejie'");
    target.rl_yuejie = finder.castView(view, R.id.rl_yuejie, "field 'rl_yuejie'");
    view = finder.findRequiredView(source, R.id.rl_linepayway, "field 'rl_linepayway'");
    target.rl_linepayway = finder.castView(view, R.id.rl_linepayway, "field 'rl_linepayway'");
  }

  /**
   * Runs when the binding is torn down. It mirrors bind field for field.
   */
  @Override public void unbind(T target) {
    // The base class releases its own fields before this class's fields are cleared.
    super.unbind(target);

    // Each field bound above is set to null, so the activity no longer holds its views. A new
    // @Bind field needs a line both here and in bind.
    target.tvPrice = null;
    target.rl_emend = null;
    target.layoutfreight = null;
    target.layoutCoupon = null;
    target.rl_balance = null;
    target.rl_receipt = null;
    target.rl_alipay = null;
    target.rl_payment = null;
    target.btnPay = null;
    target.img_balance = null;
    target.img_receipt_sign = null;
    target.img_ali_pay = null;
    target.img_cash_payment = null;
    target.layoutChoosePay = null;
    target.tvfreightValue = null;
    target.tvCouponValue = null;
    target.tvBalanceValue = null;
    target.tvCouponCount = null;
    target.tvBalanceCost = null;
    target.tvName = null;
    target.rlRatingBar = null;
    target.tvType = null;
    target.tvCount = null;
    target.imgCallPhone = null;
    target.img_yuejie_pay = null;
    target.rl_yuejie = null;
    target.rl_linepayway = null;
  }
}
