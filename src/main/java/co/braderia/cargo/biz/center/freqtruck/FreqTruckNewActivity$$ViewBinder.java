/*
 * Binds the views of FreqTruckNewActivity's layout. After the base binder runs, it stores the
 * lvTruck list view in the activity's field and sends clicks on the add-truck and look-map views
 * to the activity's single onClick through debouncing listeners. unbind runs the base unbind and
 * then clears the list field.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class FreqTruckNewActivity$$ViewBinder<T extends FreqTruckNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // ButterKnife's findRequiredView fails when the id is absent from source, and the quoted text
    // names the target in that error.
    view = finder.findRequiredView(source, R.id.lvTruck, "field 'lvTruck'");
    target.lvTruck = finder.castView(view, R.id.lvTruck, "field 'lvTruck'");
    view = finder.findRequiredView(source, R.id.tvAddTruck, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvLookMap, "method 'onClick'");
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

    target.lvTruck = null;
  }
}
