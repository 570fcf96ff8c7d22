/*
 * Binds OrderInfoActivity's three tab labels and its pager to fields, and routes clicks on the
 * tabs and on btn_right to the activity's single onClick. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. It forwards the clicked view so
 * that onClick can switch on its ID.
 */
package co.braderia.cargo.biz.order.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class OrderInfoActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.detail.OrderInfoActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names both the field and the method, so a missing view is reported for both.
    view = finder.findRequiredView(source, R.id.tvBasicInfo, "field 'tvBasicInfo' and method 'onClick'");
    target.tvBasicInfo = finder.castView(view, R.id.tvBasicInfo, "field 'tvBasicInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFeeInfo, "field 'tvFeeInfo' and method 'onClick'");
    target.tvFeeInfo = finder.castView(view, R.id.tvFeeInfo, "field 'tvFeeInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = finder.castView(view, R.id.tvRecord, "field 'tvRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPagerOrderInfo, "field 'viewPagerOrderInfo'");
    target.viewPagerOrderInfo = finder.castView(view, R.id.viewPagerOrderInfo, "field 'viewPagerOrderInfo'");
    // btn_right is looked up only for its click listener. No field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvBasicInfo = null;
    target.tvFeeInfo = null;
    target.tvRecord = null;
    target.viewPagerOrderInfo = null;
  }
}
