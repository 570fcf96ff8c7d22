/*
 * Connects a MyBalanceActivity to its inflated views through ButterKnife's finder. bind first lets
 * the base binder run, then looks up the balance text and the list and assigns them to the
 * activity's fields. It also routes taps on the withdraw and charge views to the activity's
 * onClick. unbind clears those two fields after the base unbind runs.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MyBalanceActivity$$ViewBinder<T extends co.braderia.cargo.biz.center.account.MyBalanceActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the target in ButterKnife's error message if the id is not in the
    // layout.
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'mTvBalance'");
    target.mTvBalance = finder.castView(view, R.id.tvBalance, "field 'mTvBalance'");
    view = finder.findRequiredView(source, R.id.lvBalance, "field 'mLvBalance'");
    target.mLvBalance = finder.castView(view, R.id.lvBalance, "field 'mLvBalance'");
    view = finder.findRequiredView(source, R.id.tvWithdraw, "method 'onClick'");
    // ButterKnife's debouncing listener ignores extra clicks that arrive before the previous click
    // has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCharge, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field bindings are cleared; the click listeners set in bind stay on the views.
    target.mTvBalance = null;
    target.mLvBalance = null;
  }
}
