/*
 * Binds the views and click handlers of OrderTruckInfoFragment. bind looks up each id in the
 * source, casts it into the target's field, and routes taps on the pay info, account and call
 * views to the target's onClick; unbind clears the fields again.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.view.CircleImageView;
import co.braderia.view.RatingBarRelativeLayout;

public class OrderTruckInfoFragment$$ViewBinder<T extends OrderTruckInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so every id
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTruck, "field 'tvTruck'");
    target.tvTruck = finder.castView(view, R.id.tvTruck, "field 'tvTruck'");
    view = finder.findRequiredView(source, R.id.layoutRate, "field 'layoutRate'");
    target.layoutRate = finder.castView(view, R.id.layoutRate, "field 'layoutRate'");
    view = finder.findRequiredView(source, R.id.tvPayInfo, "field 'tvPayInfo' and method 'onClick'");
    target.tvPayInfo = finder.castView(view, R.id.tvPayInfo, "field 'tvPayInfo'");
    // DebouncingOnClickListener ignores a tap that arrives right after one it has just handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivAccount and ivCall get only a click handler and no field.
    view = finder.findRequiredView(source, R.id.ivAccount, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCall, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the five fields are cleared; the click listeners stay on their views.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTruck = null;
    target.layoutRate = null;
    target.tvPayInfo = null;
  }
}
