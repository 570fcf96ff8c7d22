/*
 * Binds the seven form views of OnLineUserActivity to their fields by resource id, after the base
 * binder has bound its own views. On unbind it clears the same fields again, so the activity holds
 * no views after the base class has let go of its own.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class OnLineUserActivity$$ViewBinder<T extends OnLineUserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first, so views declared by BaseActivity are ready before this
    // subclass adds its own.
    super.bind(finder, target, source);

    View view;
    // Each view is required: findRequiredView fails with the quoted field description when the id
    // is missing from the layout, and castView converts it to the field's declared type, such as
    // CleanableEditText for tvCompanyName.
    view = finder.findRequiredView(source, R.id.tvCompanyName, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.tvCompanyName, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvDetailAddress, "field 'tvDetailAddress'");
    target.tvDetailAddress = finder.castView(view, R.id.tvDetailAddress, "field 'tvDetailAddress'");
    view = finder.findRequiredView(source, R.id.tvGoods, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tvGoods, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tvTruckType, "field 'tvTruckType'");
    view = finder.findRequiredView(source, R.id.tvGetPoints, "field 'tvGetPoints'");
    target.tvGetPoints = finder.castView(view, R.id.tvGetPoints, "field 'tvGetPoints'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field bound in bind is set back to null here, so the two lists must stay in step when a
    // view is added or removed.
    target.tvCompanyName = null;
    target.tvArea = null;
    target.tvDetailAddress = null;
    target.tvGoods = null;
    target.tvTruckType = null;
    target.tvGetPoints = null;
    target.btnSubmit = null;
  }
}
