/*
 * Binds the payment screen's submit button and amount input, cast to EditText, after the base
 * binder has run. Unbinding runs the base unbind, then nulls both fields.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class TakePaymentActivity$$ViewBinder<T extends TakePaymentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The id is btnTakePaymentSubmt while the field is btnSubmit, and the quoted text names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.btnTakePaymentSubmt, "field 'btnSubmit'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btnTakePaymentSubmt, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.tvDaiShouHuoKuan, "field 'tvDaiShouHuoKuan'");
    target.tvDaiShouHuoKuan = (EditText) finder.castView(view, R.id.tvDaiShouHuoKuan, "field 'tvDaiShouHuoKuan'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnSubmit = null;
    target.tvDaiShouHuoKuan = null;
  }
}
