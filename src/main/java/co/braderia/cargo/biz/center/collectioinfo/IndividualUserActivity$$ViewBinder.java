/*
 * Binds the individual-info form's views for the activity. After the base binder, bind looks up
 * each required view by id, casts it to the field's declared type and stores it. unbind nulls the
 * same eight fields after the base unbind, so the activity holds no views after teardown.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class IndividualUserActivity$$ViewBinder<T extends IndividualUserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView throws if its id is absent from the inflated layout, so a layout that
    // drops any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvGoods, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tvGoods, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tvTruckType, "field 'tvTruckType'");
    view = finder.findRequiredView(source, R.id.tvIndustry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tvIndustry, "field 'tvIndustry'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvGetPoints, "field 'tvGetPoints'");
    target.tvGetPoints = finder.castView(view, R.id.tvGetPoints, "field 'tvGetPoints'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  /**
   * Clears exactly the fields set in bind; a field added to one method must be added to the other.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvName = null;
    target.tvGoods = null;
    target.tvTruckType = null;
    target.tvIndustry = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.tvGetPoints = null;
    target.btnSubmit = null;
  }
}
