/*
 * Fills the activity's bound view fields from its layout and clears them again. bind first lets
 * the base binder fill the inherited fields, then looks up each view by id with findRequiredView
 * and casts it to the field's declared type; ButterKnife fails with a message naming the field if
 * a view is missing. unbind calls the base and then nulls each field, so the activity must not
 * touch these views after unbind.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.CountDownTimeTextView;

import com.baidu.mapapi.map.MapView;

public class OrderDetailNewActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.detail.OrderDetailNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bMapView, "field 'bMapView'");
    target.bMapView = finder.castView(view, R.id.bMapView, "field 'bMapView'");
    view = finder.findRequiredView(source, R.id.layoutCountDown, "field 'layoutCountDown'");
    // layoutCountDown is declared as a plain View, so the found view is assigned without a cast.
    target.layoutCountDown = view;
    view = finder.findRequiredView(source, R.id.tvNotify, "field 'tvNotify'");
    target.tvNotify = finder.castView(view, R.id.tvNotify, "field 'tvNotify'");
    view = finder.findRequiredView(source, R.id.tvStart, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tvStart, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tvEnd, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tvCountDown, "field 'tvCountDown'");
    target.tvCountDown = finder.castView(view, R.id.tvCountDown, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.layoutDriver, "field 'layoutDriver'");
    target.layoutDriver = finder.castView(view, R.id.layoutDriver, "field 'layoutDriver'");
    // The layout id is wv_insurance while the field is wvInsurance; the string argument only names
    // the field in error messages.
    view = finder.findRequiredView(source, R.id.wv_insurance, "field 'wvInsurance'");
    target.wvInsurance = finder.castView(view, R.id.wv_insurance, "field 'wvInsurance'");
    view = finder.findRequiredView(source, R.id.ivAdvertisement, "field 'ivAdvertisement'");
    target.ivAdvertisement = finder.castView(view, R.id.ivAdvertisement, "field 'ivAdvertisement'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bMapView = null;
    target.layoutCountDown = null;
    target.tvNotify = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvCountDown = null;
    target.layoutDriver = null;
    target.wvInsurance = null;
    target.ivAdvertisement = null;
  }
}
