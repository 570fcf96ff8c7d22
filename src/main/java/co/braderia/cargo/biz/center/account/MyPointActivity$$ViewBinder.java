/*
 * Binds MyPointActivity's points text and points list into mTvPoint and mLvPoint after the base
 * binder runs. Taps on the mall and exchange-record views go to the activity's onClick, each
 * through a debouncing listener. unbind nulls the two view fields, and the click listeners stay on
 * the views.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MyPointActivity$$ViewBinder<T extends co.braderia.cargo.biz.center.account.MyPointActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // ButterKnife uses this description in its error if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'mTvPoint'");
    target.mTvPoint = finder.castView(view, R.id.tvPoint, "field 'mTvPoint'");
    view = finder.findRequiredView(source, R.id.lvPoint, "field 'mLvPoint'");
    target.mLvPoint = finder.castView(view, R.id.lvPoint, "field 'mLvPoint'");
    // Both click views share one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tvTmall, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvExchangeRecord, "method 'onClick'");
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

    target.mTvPoint = null;
    target.mLvPoint = null;
  }
}
