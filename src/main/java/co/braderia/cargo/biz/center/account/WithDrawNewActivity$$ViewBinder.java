/*
 * Binds the activity's radio group and confirm button after the base class has bound its own
 * views, and clears them after the base class on unbind. The fragments also fetch this confirm
 * button from the activity by id.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class WithDrawNewActivity$$ViewBinder<T extends WithDrawNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class fields are bound first, before this class's two fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rgWithdrawWay, "field 'mRgWithdrawWay'");
    target.mRgWithdrawWay = finder.castView(view, R.id.rgWithdrawWay, "field 'mRgWithdrawWay'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btnConfirm, "field 'mBtnConfirm'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRgWithdrawWay = null;
    target.mBtnConfirm = null;
  }
}
