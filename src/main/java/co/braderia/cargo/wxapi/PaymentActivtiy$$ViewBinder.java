/*
 * Binds the payment screen's views into its fields and releases them again. bind first lets the
 * base binder fill the inherited fields. It then looks up each layout id in source, casts the view
 * to the field's declared type and stores it on target. unbind runs the base release and then
 * nulls the same fields. bind must run once the layout exists and before any field is read, so a
 * field added to one method needs its matching line in the other.
 */
package co.braderia.cargo.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

/**
 * Generic over T so that subclasses of PaymentActivtiy can reuse this binding. Extending the base
 * binder chains the inherited view fields through the super calls.
 */
public class PaymentActivtiy$$ViewBinder<T extends PaymentActivtiy> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so the fields the base activity declares are set before this
        // class's own fields.
        super.bind(finder, target, source);
        // One scratch reference is reused for every lookup; it only carries each found view to its
        // cast.
        View view;
        // findRequiredView fails when the id is absent from source and quotes the field name in
        // its message, so every view listed here must exist in the layout. castView then converts
        // the view to the field's type, here TextView.
        view = finder.findRequiredView(source, R.id.tvCargoPayCost, "field 'tvCargoPayCost'");
        target.tvCargoPayCost = finder.castView(view, R.id.tvCargoPayCost, "field 'tvCargoPayCost'");
        view = finder.findRequiredView(source, R.id.tvCargoPice, "field 'tvCargoPice'");
        target.tvCargoPice = finder.castView(view, R.id.tvCargoPice, "field 'tvCargoPice'");
        view = finder.findRequiredView(source, R.id.tvCouponCount, "field 'tvCouponCount'");
        target.tvCouponCount = finder.castView(view, R.id.tvCouponCount, "field 'tvCouponCount'");
        view = finder.findRequiredView(source, R.id.tvBalanceCost, "field 'tvBalanceCost'");
        target.tvBalanceCost = finder.castView(view, R.id.tvBalanceCost, "field 'tvBalanceCost'");
        view = finder.findRequiredView(source, R.id.tvPayCost, "field 'tvPayCost'");
        target.tvPayCost = finder.castView(view, R.id.tvPayCost, "field 'tvPayCost'");
        view = finder.findRequiredView(source, R.id.rl_receipt, "field 'rl_receipt'");
        target.rl_receipt = finder.castView(view, R.id.rl_receipt, "field 'rl_receipt'");
        view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rl_alipay'");
        target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field 'rl_alipay'");
        view = finder.findRequiredView(source, R.id.rl_balance, "field 'rl_balance'");
        target.rl_balance = finder.castView(view, R.id.rl_balance, "field 'rl_balance'");
        view = finder.findRequiredView(source, R.id.rl_payment, "field 'rl_payment'");
        target.rl_payment = finder.castView(view, R.id.rl_payment, "field 'rl_payment'");
        view = finder.findRequiredView(source, R.id.rl_yuejie, "field 'rl_yuejie'");
        target.rl_yuejie = finder.castView(view, R.id.rl_yuejie, "field 'rl_yuejie'");
        view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
        target.layoutCoupon = finder.castView(view, R.id.layoutCoupon, "field 'layoutCoupon'");
        view = finder.findRequiredView(source, R.id.img_receipt_sign, "field 'img_receipt_sign'");
        target.img_receipt_sign = finder.castView(view, R.id.img_receipt_sign, "field 'img_receipt_sign'");
        view = finder.findRequiredView(source, R.id.img_ali_pay, "field 'img_ali_pay'");
        target.img_ali_pay = finder.castView(view, R.id.img_ali_pay, "field 'img_ali_pay'");
        view = finder.findRequiredView(source, R.id.img_cash_payment, "field 'img_cash_payment'");
        target.img_cash_payment = finder.castView(view, R.id.img_cash_payment, "field 'img_cash_payment'");
        view = finder.findRequiredView(source, R.id.img_balance, "field 'img_balance'");
        target.img_balance = finder.castView(view, R.id.img_balance, "field 'img_balance'");
        // Unlike the ImageView img_ fields above, this field and imgInputMoney are declared as
        // ImageButton, so castView yields an ImageButton here.
        view = finder.findRequiredView(source, R.id.img_yuejie_pay, "field 'img_yuejie_pay'");
        target.img_yuejie_pay = finder.castView(view, R.id.img_yuejie_pay, "field 'img_yuejie_pay'");
        view = finder.findRequiredView(source, R.id.imgInputMoney, "field 'imgInputMoney'");
        target.imgInputMoney = finder.castView(view, R.id.imgInputMoney, "field 'imgInputMoney'");
        view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
        view = finder.findRequiredView(source, R.id.layoutChoosePay, "field 'layoutChoosePay'");
        target.layoutChoosePay = finder.castView(view, R.id.layoutChoosePay, "field 'layoutChoosePay'");
        view = finder.findRequiredView(source, R.id.tvCouponValue, "field 'tvCouponValue'");
        target.tvCouponValue = finder.castView(view, R.id.tvCouponValue, "field 'tvCouponValue'");
        view = finder.findRequiredView(source, R.id.tvModifyFee, "field 'tvModifyFee'");
        target.tvModifyFee = finder.castView(view, R.id.tvModifyFee, "field 'tvModifyFee'");
        view = finder.findRequiredView(source, R.id.tvBalanceValue, "field 'tvBalanceValue'");
        target.tvBalanceValue = finder.castView(view, R.id.tvBalanceValue, "field 'tvBalanceValue'");
    }

    @Override
    public void unbind(T target) {
        // The base release runs first. Then every field that bind set is cleared, so the activity
        // keeps no view references after unbind.
        super.unbind(target);
        // Once nulled, the views can be collected with their layout, and any later use of these
        // fields throws NullPointerException.
        target.tvCargoPayCost = null;
        target.tvCargoPice = null;
        target.tvCouponCount = null;
        target.tvBalanceCost = null;
        target.tvPayCost = null;
        target.rl_receipt = null;
        target.rl_alipay = null;
        target.rl_balance = null;
        target.rl_payment = null;
        target.rl_yuejie = null;
        target.layoutCoupon = null;
        target.img_receipt_sign = null;
        target.img_ali_pay = null;
        target.img_cash_payment = null;
        target.img_balance = null;
        target.img_yuejie_pay = null;
        target.imgInputMoney = null;
        target.btnPay = null;
        target.layoutChoosePay = null;
        target.tvCouponValue = null;
        target.tvModifyFee = null;
        target.tvBalanceValue = null;
    }
}
