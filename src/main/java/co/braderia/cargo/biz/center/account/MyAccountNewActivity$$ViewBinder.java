/*
 * Binds the wallet screen's three value text views and its four tappable areas for
 * MyAccountNewActivity. Each tappable view gets a debouncing listener that forwards to the
 * activity's onClick. unbind clears the three text-view fields after the base binder's own
 * unbinding.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MyAccountNewActivity$$ViewBinder<T extends MyAccountNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields are bound by the base binder before this class looks up its own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'mTvPoint'");
    target.mTvPoint = finder.castView(view, R.id.tvPoint, "field 'mTvPoint'");
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'mTvCoupon'");
    target.mTvCoupon = finder.castView(view, R.id.tvCoupon, "field 'mTvCoupon'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'mTvBalance'");
    target.mTvBalance = finder.castView(view, R.id.tvBalance, "field 'mTvBalance'");
    // tvExchangeCoupon, layoutPoint, layoutCoupon and layoutBalance have no fields. They are found
    // only so their clicks reach onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tvExchangeCoupon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPoint, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCoupon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutBalance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the text-view fields are cleared; the click listeners remain on their views.
    target.mTvPoint = null;
    target.mTvCoupon = null;
    target.mTvBalance = null;
  }
}
