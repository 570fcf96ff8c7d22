/*
 * Binds the seven views that OrderFeeFragment uses to their layout IDs and releases them on
 * unbind. The detail button also gets a debouncing click listener that forwards to the fragment's
 * onClick, which is how that method is reached. There is no parent binder, so bind and unbind
 * handle only these fields.
 */
package co.braderia.ping.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;

public class OrderFeeFragment$$ViewBinder<T extends OrderFeeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail' and method 'onClick'");
    target.btnOrderPriceDetail = finder.castView(view, R.id.btnOrderPriceDetail, "field 'btnOrderPriceDetail'");
    // unbind clears the button field but leaves this listener on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutToTruckRateEmpty, "field 'layoutToTruckRateEmpty'");
    target.layoutToTruckRateEmpty = finder.castView(view, R.id.layoutToTruckRateEmpty, "field 'layoutToTruckRateEmpty'");
    view = finder.findRequiredView(source, R.id.layoutToTruckRate, "field 'layoutToTruckRate'");
    target.layoutToTruckRate = finder.castView(view, R.id.layoutToTruckRate, "field 'layoutToTruckRate'");
    view = finder.findRequiredView(source, R.id.rb_stars, "field 'rb_stars'");
    target.rb_stars = finder.castView(view, R.id.rb_stars, "field 'rb_stars'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.txReward, "field 'txReward'");
    target.txReward = finder.castView(view, R.id.txReward, "field 'txReward'");
  }

  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.btnOrderPriceDetail = null;
    target.layoutToTruckRateEmpty = null;
    target.layoutToTruckRate = null;
    target.rb_stars = null;
    target.tvContent = null;
    target.txReward = null;
  }
}
