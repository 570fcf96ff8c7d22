/*
 * Wires the price-detail screen's views to OrderPriceDetailActivity's fields and releases them
 * again. bind first lets the base binder handle the base activity's views. It then looks up each
 * of the fourteen view ids in source and casts each one into the matching target field. unbind
 * calls the base unbind and then nulls the same fourteen fields. bind must run before the activity
 * reads those fields, and unbind only after it stops using them.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

/**
 * The type bound lets one binder serve OrderPriceDetailActivity and any subclass of it, while the
 * superclass binder handles fields declared on the base activity.
 */
public class OrderPriceDetailActivity$$ViewBinder<T extends OrderPriceDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Calling the superclass first keeps the base activity's own views bound; leaving this
        // call out would leave those fields null.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws an exception naming the field when source has no view with this
        // id, so a layout missing any id stops binding there instead of leaving a null field;
        // castView likewise reports a wrong widget type by field name.
        view = (View) finder.findRequiredView(source, R.id.tvCostStandard, "field 'tvCostStandard'");
        target.tvCostStandard = (TextView) finder.castView(view, R.id.tvCostStandard, "field 'tvCostStandard'");
        view = (View) finder.findRequiredView(source, R.id.tvTip, "field 'tvTip'");
        target.tvTip = (TextView) finder.castView(view, R.id.tvTip, "field 'tvTip'");
        view = (View) finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
        target.tvCoupon = (TextView) finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
        view = (View) finder.findRequiredView(source, R.id.tvPricePerLabel, "field 'tvPricePerLabel'");
        target.tvPricePerLabel = (TextView) finder.castView(view, R.id.tvPricePerLabel, "field 'tvPricePerLabel'");
        view = (View) finder.findRequiredView(source, R.id.tvOverPrice, "field 'tvOverPrice'");
        target.tvOverPrice = (TextView) finder.castView(view, R.id.tvOverPrice, "field 'tvOverPrice'");
        view = (View) finder.findRequiredView(source, R.id.tvOverMeter, "field 'tvOverMeter'");
        target.tvOverMeter = (TextView) finder.castView(view, R.id.tvOverMeter, "field 'tvOverMeter'");
        view = (View) finder.findRequiredView(source, R.id.tvStartMeter, "field 'tvStartMeter'");
        target.tvStartMeter = (TextView) finder.castView(view, R.id.tvStartMeter, "field 'tvStartMeter'");
        view = (View) finder.findRequiredView(source, R.id.tvStartPrice, "field 'tvStartPrice'");
        target.tvStartPrice = (TextView) finder.castView(view, R.id.tvStartPrice, "field 'tvStartPrice'");
        view = (View) finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
        target.tvCost = (TextView) finder.castView(view, R.id.tvCost, "field 'tvCost'");
        view = (View) finder.findRequiredView(source, R.id.tvTotalMeter, "field 'tvTotalMeter'");
        target.tvTotalMeter = (TextView) finder.castView(view, R.id.tvTotalMeter, "field 'tvTotalMeter'");
        view = (View) finder.findRequiredView(source, R.id.tvTipValue, "field 'tvTipValue'");
        target.tvTipValue = (TextView) finder.castView(view, R.id.tvTipValue, "field 'tvTipValue'");
        // layoutTip is the only container and btnTipSubmit the only button; every other id here
        // must be a TextView in the layout, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.layoutTip, "field 'layoutTip'");
        target.layoutTip = (LinearLayout) finder.castView(view, R.id.layoutTip, "field 'layoutTip'");
        view = (View) finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
        target.tvTotalPrice = (TextView) finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
        view = (View) finder.findRequiredView(source, R.id.btnTipSubmit, "field 'btnTipSubmit'");
        target.btnTipSubmit = (Button) finder.castView(view, R.id.btnTipSubmit, "field 'btnTipSubmit'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing these references drops the activity's hold on its old view hierarchy; this list
        // has to match the fields set in bind, or a field would keep pointing at a stale view.
        target.tvCostStandard = null;
        target.tvTip = null;
        target.tvCoupon = null;
        target.tvPricePerLabel = null;
        target.tvOverPrice = null;
        target.tvOverMeter = null;
        target.tvStartMeter = null;
        target.tvStartPrice = null;
        target.tvCost = null;
        target.tvTotalMeter = null;
        target.tvTipValue = null;
        target.layoutTip = null;
        target.tvTotalPrice = null;
        target.btnTipSubmit = null;
    }
}
