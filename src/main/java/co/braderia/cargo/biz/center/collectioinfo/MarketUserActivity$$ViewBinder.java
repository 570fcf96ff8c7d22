/*
 * Binds the market-user screen's views to the fields of MarketUserActivity and clears them again.
 * bind looks up each required view by its layout id in the source and casts it to the field's
 * type. unbind first lets the base binder clear its own fields, then nulls the same eleven fields.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

/**
 * Lives in the activity's package because the bound fields have package access; the type parameter
 * lets subclasses of MarketUserActivity reuse it.
 */
public class MarketUserActivity$$ViewBinder<T extends MarketUserActivity>
        extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    // Base class bindings run first, so inherited fields are set before these.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // layout change that drops one of these ids surfaces at bind time rather than later as a null
    // field.
    view = finder.findRequiredView(source, R.id.tvMarketName, "field 'tvMarketName'");
    target.tvMarketName = finder.castView(view, R.id.tvMarketName, "field 'tvMarketName'");
    view = finder.findRequiredView(source, R.id.ivBusinessLicenseHint, "field 'ivBusinessLicenseHint'");
    target.ivBusinessLicenseHint = finder.castView(view, R.id.ivBusinessLicenseHint, "field 'ivBusinessLicenseHint'");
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

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field drops the activity's references to the view tree; this list must stay in
    // step with the fields set in bind.
    target.tvMarketName = null;
    target.ivBusinessLicenseHint = null;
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
