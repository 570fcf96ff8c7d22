/*
 * Butter Knife view binder for ExpressUserActivity. bind first lets the base activity binder
 * attach its own views. It then looks up each form view by resource id in the source and casts it
 * into the matching field of the target. unbind reverses this by clearing the same fields after
 * the base unbind.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class ExpressUserActivity$$ViewBinder<T extends ExpressUserActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws if the layout lacks the id, and the string names the field in that
   * error. castView converts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tvCompanyName, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.tvCompanyName, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tvStoreName, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tvStoreName, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvStoreAddress, "field 'tvStoreAddress'");
    target.tvStoreAddress = finder.castView(view, R.id.tvStoreAddress, "field 'tvStoreAddress'");
    view = finder.findRequiredView(source, R.id.tvCooperateType, "field 'tvCooperateType'");
    target.tvCooperateType = finder.castView(view, R.id.tvCooperateType, "field 'tvCooperateType'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tvTruckType, "field 'tvTruckType'");
    view = finder.findRequiredView(source, R.id.tvGetPoints, "field 'tvGetPoints'");
    target.tvGetPoints = finder.castView(view, R.id.tvGetPoints, "field 'tvGetPoints'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views once binding ends.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvCompanyName = null;
    target.tvStoreName = null;
    target.tvArea = null;
    target.tvStoreAddress = null;
    target.tvCooperateType = null;
    target.tvTruckType = null;
    target.tvGetPoints = null;
    target.btnSubmit = null;
  }
}
