/*
 * Binds the WXPayEntryActivity payment views to the activity's fields after the base binder has
 * bound its own views, and clears them on unbind. Each field is looked up in source by its id,
 * then cast to the field's declared type.
 */
package co.braderia.cargo.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.NoScrollListView;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds the views that BaseActivity declares; these six come on top and
        // rely on that having run.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is missing from the layout, and the text names the
        // field in that error, so a layout without one of these views stops binding here.
        view = finder.findRequiredView(source, R.id.lvPay, "field 'lvPay'");
        target.lvPay = finder.castView(view, R.id.lvPay, "field 'lvPay'");
        view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
        target.tvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
        view = finder.findRequiredView(source, R.id.tvTotalCost, "field 'tvTotalCost'");
        target.tvTotalCost = finder.castView(view, R.id.tvTotalCost, "field 'tvTotalCost'");
        view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
        target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
        view = finder.findRequiredView(source, R.id.tvAccountValue, "field 'tvAccountValue'");
        target.tvAccountValue = finder.castView(view, R.id.tvAccountValue, "field 'tvAccountValue'");
        view = finder.findRequiredView(source, R.id.btnPaySubmit, "field 'btnPaySubmit'");
        target.btnPaySubmit = finder.castView(view, R.id.btnPaySubmit, "field 'btnPaySubmit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields keeps the activity from holding views after unbind; a field added to
        // bind also needs clearing here.
        super.unbind(target);

        target.lvPay = null;
        target.tvTotalPrice = null;
        target.tvTotalCost = null;
        target.tvCoupon = null;
        target.tvAccountValue = null;
        target.btnPaySubmit = null;
    }
}
