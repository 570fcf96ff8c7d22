/*
 * Connects the six view fields of a NearFragmentNew to the views in its inflated layout, and later
 * clears them. bind looks up each view by resource id and casts it to the field's type. unbind
 * sets the same six fields back to null. So bind must run before those fields are used, and after
 * unbind they stay null until the next bind.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.view.View;

import co.braderia.cargo.R;

public class NearFragmentNew$$ViewBinder<T extends co.braderia.cargo.biz.home.Fragments.NearFragmentNew> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // serves only in that failure message. castView then fails if the found view does not match
    // the field's type.
    view = finder.findRequiredView(source, R.id.bMapView, "field 'bMapView'");
    target.bMapView = (com.baidu.mapapi.map.MapView) finder.castView(view, R.id.bMapView, "field 'bMapView'");
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = (android.widget.ImageView) finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.icLocator, "field 'icLocator'");
    target.icLocator = (android.widget.ImageView) finder.castView(view, R.id.icLocator, "field 'icLocator'");
    view = finder.findRequiredView(source, R.id.my_location, "field 'myLocation'");
    target.myLocation = (android.widget.TextView) finder.castView(view, R.id.my_location, "field 'myLocation'");
    view = finder.findRequiredView(source, R.id.ivLocation, "field 'ivLocation'");
    target.ivLocation = (android.widget.ImageView) finder.castView(view, R.id.ivLocation, "field 'ivLocation'");
    view = finder.findRequiredView(source, R.id.ivAdvertisement, "field 'ivAdvertisement'");
    target.ivAdvertisement = (android.widget.ImageView) finder.castView(view, R.id.ivAdvertisement, "field 'ivAdvertisement'");
  }

  @Override public void unbind(T target) {
    target.bMapView = null;
    target.ivImg = null;
    target.icLocator = null;
    target.myLocation = null;
    target.ivLocation = null;
    target.ivAdvertisement = null;
  }
}
