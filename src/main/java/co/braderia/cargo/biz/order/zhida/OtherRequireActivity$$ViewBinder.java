/*
 * Connects the views of the other-requirements page to the activity's fields: bind looks up each
 * view by id in the source, casts it to its field's type and stores it, then hooks the submit
 * button to the activity's handler; unbind clears the same fields.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class OtherRequireActivity$$ViewBinder<T extends OtherRequireActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base activity's own fields are bound before this page's
    // views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails binding at once if the layout has no view with this id, so every one
    // of these views must exist in the page layout.
    view = finder.findRequiredView(source, R.id.cbRequireCarry, "field 'cbRequireCarry'");
    target.cbRequireCarry = finder.castView(view, R.id.cbRequireCarry, "field 'cbRequireCarry'");
    view = finder.findRequiredView(source, R.id.cbRequireUpstairs, "field 'cbRequireUpstairs'");
    target.cbRequireUpstairs = finder.castView(view, R.id.cbRequireUpstairs, "field 'cbRequireUpstairs'");
    view = finder.findRequiredView(source, R.id.cbRequireInstall, "field 'cbRequireInstall'");
    target.cbRequireInstall = finder.castView(view, R.id.cbRequireInstall, "field 'cbRequireInstall'");
    view = finder.findRequiredView(source, R.id.cbRequireReceipt, "field 'cbRequireReceipt'");
    target.cbRequireReceipt = finder.castView(view, R.id.cbRequireReceipt, "field 'cbRequireReceipt'");
    view = finder.findRequiredView(source, R.id.etRequirePayment, "field 'etRequirePayment'");
    target.etRequirePayment = finder.castView(view, R.id.etRequirePayment, "field 'etRequirePayment'");
    view = finder.findRequiredView(source, R.id.etWords, "field 'etWords'");
    target.etWords = finder.castView(view, R.id.etWords, "field 'etWords'");
    view = finder.findRequiredView(source, R.id.btnOtherRequireSubmit, "field 'btnOtherRequireSubmit' and method 'onBtnOtherRequireSubmitClick'");
    target.btnOtherRequireSubmit = finder.castView(view, R.id.btnOtherRequireSubmit, "field 'btnOtherRequireSubmit'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap calls
    // the submit handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnOtherRequireSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // After the fields are set to null, the activity no longer refers to the views, and any later
    // use of them throws.
    super.unbind(target);

    target.cbRequireCarry = null;
    target.cbRequireUpstairs = null;
    target.cbRequireInstall = null;
    target.cbRequireReceipt = null;
    target.etRequirePayment = null;
    target.etWords = null;
    target.btnOtherRequireSubmit = null;
  }
}
