/*
 * Generated view binding that, after the base class binds its own views, looks up the required
 * bmapView view, casts it to MapView and stores it in the activity field.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

import com.baidu.mapapi.map.MapView;

public class FreqTruckMapActivity$$ViewBinder<T extends FreqTruckMapActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.bmapView, "field 'mMapView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Unbinding clears the reference after the base unbinding so the activity no longer holds the
    // view.
    target.mMapView = null;
  }
}
