/*
 * ButterKnife binder for the map screen. After the base binder runs, it looks up six required
 * views by id: the map view, the two location icons, the address layout, the address text and the
 * select button. It casts each one to its field type and stores it on the activity, and unbind
 * sets the same six fields back to null.
 */
package co.braderia.cargo.biz.order.call;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

import com.baidu.mapapi.map.MapView;

public class SelectAddressInMapActivity$$ViewBinder<T extends SelectAddressInMapActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails the binding when the id is missing from the layout, quoting the field
    // description in its message. castView fails if the view is not of the declared type.
    view = (View) finder.findRequiredView(source, R.id.bMapView, "field 'bMapView'");
    target.bMapView = (MapView) finder.castView(view, R.id.bMapView, "field 'bMapView'");
    view = (View) finder.findRequiredView(source, R.id.ivLocation, "field 'ivLocation'");
    target.ivLocation = (ImageView) finder.castView(view, R.id.ivLocation, "field 'ivLocation'");
    view = (View) finder.findRequiredView(source, R.id.locationMy, "field 'locationMy'");
    target.locationMy = (ImageView) finder.castView(view, R.id.locationMy, "field 'locationMy'");
    view = (View) finder.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress'");
    target.layoutAddress = (LinearLayout) finder.castView(view, R.id.layoutAddress, "field 'layoutAddress'");
    view = (View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.btnSelectAddress, "field 'btnSelectAddress'");
    target.btnSelectAddress = (Button) finder.castView(view, R.id.btnSelectAddress, "field 'btnSelectAddress'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field bound above is cleared here, so a new field needs both a bind line and an unbind
    // line.
    target.bMapView = null;
    target.ivLocation = null;
    target.locationMy = null;
    target.layoutAddress = null;
    target.tvAddress = null;
    target.btnSelectAddress = null;
  }
}
