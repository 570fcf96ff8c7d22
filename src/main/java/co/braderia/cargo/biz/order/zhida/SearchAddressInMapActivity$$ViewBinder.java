/*
 * Binds the address-search page's views by id onto the activity's fields (keyword box, map view,
 * result list, location icon and an overlay view) after the base activity's own views; unbind
 * clears the same fields.
 */
package co.braderia.cargo.biz.order.zhida;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

import com.baidu.mapapi.map.MapView;

public class SearchAddressInMapActivity$$ViewBinder<T extends SearchAddressInMapActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout without any one of these ids fails binding.
    view = finder.findRequiredView(source, R.id.search_keyword, "field 'searchKeyword'");
    target.searchKeyword = finder.castView(view, R.id.search_keyword, "field 'searchKeyword'");
    view = finder.findRequiredView(source, R.id.bMapView, "field 'bMapView'");
    target.bMapView = finder.castView(view, R.id.bMapView, "field 'bMapView'");
    view = finder.findRequiredView(source, R.id.address_lv, "field 'addressLv'");
    target.addressLv = finder.castView(view, R.id.address_lv, "field 'addressLv'");
    view = finder.findRequiredView(source, R.id.ivLocation, "field 'ivLocation'");
    target.ivLocation = finder.castView(view, R.id.ivLocation, "field 'ivLocation'");
    // empty_view is stored as a plain View with no cast, so a view of any type with this id fits
    // the field.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.searchKeyword = null;
    target.bMapView = null;
    target.addressLv = null;
    target.ivLocation = null;
    target.empty_view = null;
  }
}
