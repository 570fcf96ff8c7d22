/*
 * Connects the office-user screen's layout views to the activity's fields and clears them again.
 * bind first lets the base binder fill the inherited fields, then finds each required view by
 * resource id and casts it to the type of the matching field. unbind runs the base unbind and then
 * nulls the same twelve fields, so the activity keeps no references to its views.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class OfficeUserActivity$$ViewBinder<T extends OfficeUserActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails during
   * binding rather than leaving a null field. The quoted field name becomes part of that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // castView converts the found View to the declared field type. ivBusinessLicenseHint is
    // declared as a TextView in the activity, so that is the type it is cast to here.
    view = finder.findRequiredView(source, R.id.ivBusinessLicenseHint, "field 'ivBusinessLicenseHint'");
    target.ivBusinessLicenseHint = finder.castView(view, R.id.ivBusinessLicenseHint, "field 'ivBusinessLicenseHint'");
    view = finder.findRequiredView(source, R.id.tvMarketNameHint, "field 'tvMarketNameHint'");
    target.tvMarketNameHint = finder.castView(view, R.id.tvMarketNameHint, "field 'tvMarketNameHint'");
    view = finder.findRequiredView(source, R.id.tvMarketName, "field 'tvMarketName'");
    target.tvMarketName = finder.castView(view, R.id.tvMarketName, "field 'tvMarketName'");
    view = finder.findRequiredView(source, R.id.ivBusinessLicense, "field 'ivBusinessLicense'");
    target.ivBusinessLicense = finder.castView(view, R.id.ivBusinessLicense, "field 'ivBusinessLicense'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvDetailAddress, "field 'tvDetailAddress'");
    target.tvDetailAddress = finder.castView(view, R.id.tvDetailAddress, "field 'tvDetailAddress'");
    view = finder.findRequiredView(source, R.id.tvBuilding, "field 'tvBuilding'");
    target.tvBuilding = finder.castView(view, R.id.tvBuilding, "field 'tvBuilding'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tvTruckType, "field 'tvTruckType'");
    view = finder.findRequiredView(source, R.id.tvGoods, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tvGoods, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tvIndustry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tvIndustry, "field 'tvIndustry'");
    view = finder.findRequiredView(source, R.id.tvGetPoints2, "field 'tvGetPoints2'");
    target.tvGetPoints2 = finder.castView(view, R.id.tvGetPoints2, "field 'tvGetPoints2'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  /**
   * Called when the binding ends; after the base fields are released, the fields listed here are
   * dropped in the same order they were bound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivBusinessLicenseHint = null;
    target.tvMarketNameHint = null;
    target.tvMarketName = null;
    target.ivBusinessLicense = null;
    target.tvArea = null;
    target.tvDetailAddress = null;
    target.tvBuilding = null;
    target.tvTruckType = null;
    target.tvGoods = null;
    target.tvIndustry = null;
    target.tvGetPoints2 = null;
    target.btnSubmit = null;
  }
}
