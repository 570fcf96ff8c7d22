/*
 * Binds ExchangeCouponActivity's views after the base binder runs. It looks up the required
 * password field and assigns it to mEtKeyPassword, and sends confirm-button clicks through a
 * debouncing listener to target.onClick. unbind clears the field after the base unbind.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class ExchangeCouponActivity$$ViewBinder<T extends ExchangeCouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.etKeyPassword, "field 'mEtKeyPassword'");
    target.mEtKeyPassword = finder.castView(view, R.id.etKeyPassword, "field 'mEtKeyPassword'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtKeyPassword = null;
  }
}
