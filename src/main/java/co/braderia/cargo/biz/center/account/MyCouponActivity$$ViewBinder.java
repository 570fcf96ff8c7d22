/*
 * Binds MyCouponActivity's coupon list from the inflated layout into lvCoupon after the base
 * binder runs, and clears that field again on unbind.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MyCouponActivity$$ViewBinder<T extends co.braderia.cargo.biz.center.account.MyCouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // ButterKnife reports this description if lvCoupon's id is missing from the layout.
    view = finder.findRequiredView(source, R.id.lvCoupon, "field 'lvCoupon'");
    target.lvCoupon = finder.castView(view, R.id.lvCoupon, "field 'lvCoupon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvCoupon = null;
  }
}
