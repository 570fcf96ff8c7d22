/*
 * Looks up each view the fragment needs inside the source, casts it to its field's type and stores
 * it on the target. It also hooks both clickable views to the target's single onClick. bind and
 * unbind work as a pair: bind runs once the view hierarchy exists, and unbind nulls the same eight
 * fields again.
 */
package co.braderia.ping.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;

public class OrderDetailCompletedFragment$$ViewBinder<T extends co.braderia.ping.ui.fragment.OrderDetailCompletedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so a layout missing any of these ids fails here at bind
   * time rather than later as a null field; the quoted text names the field or method in that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    // This view is both stored in a field and given a click listener, so its description names
    // both uses.
    view = finder.findRequiredView(source, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail' and method 'onClick'");
    target.btnOrderPriceDetail = finder.castView(view, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail'");
    // DebouncingOnClickListener drops a click that arrives right after one it already passed on,
    // so a quick double tap does not start two activities; doClick hands the tapped view to
    // target.onClick, which tells the cases apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layoutToTruckRate, "field 'layoutToTruckRate'");
    target.layoutToTruckRate = finder.castView(view, R.id.layoutToTruckRate, "field 'layoutToTruckRate'");
    view = finder.findRequiredView(source, R.id.rb_stars, "field 'rb_stars'");
    target.rb_stars = finder.castView(view, R.id.rb_stars, "field 'rb_stars'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.txReward, "field 'txReward'");
    target.txReward = finder.castView(view, R.id.txReward, "field 'txReward'");
    view = finder.findRequiredView(source, R.id.tvOrderCompleted, "field 'tvOrderCompleted'");
    target.tvOrderCompleted = finder.castView(view, R.id.tvOrderCompleted, "field 'tvOrderCompleted'");
    view = finder.findRequiredView(source, R.id.layoutRateTruck, "field 'layoutRateTruck'");
    target.layoutRateTruck = finder.castView(view, R.id.layoutRateTruck, "field 'layoutRateTruck'");
    // layoutCompleted only gets a listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.layoutCompleted, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set; they stay null until bind runs again on a new view.
   */
  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.btnOrderPriceDetail = null;
    target.layoutToTruckRate = null;
    target.rb_stars = null;
    target.tvContent = null;
    target.txReward = null;
    target.tvOrderCompleted = null;
    target.layoutRateTruck = null;
  }
}
