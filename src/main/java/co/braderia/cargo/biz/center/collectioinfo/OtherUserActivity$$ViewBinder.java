/*
 * Connects the activity's view fields to the views in its layout and releases them again. bind
 * first lets the parent binder handle its own fields, then finds each of nine required views by
 * resource id and casts it to the field's declared type. unbind clears the same fields after the
 * parent has done so. bind can only succeed once the layout holding these ids is in place.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class OtherUserActivity$$ViewBinder<T extends OtherUserActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * findRequiredView fails, naming the quoted field, when an id is absent from the bound layout,
     * so every id listed here must exist there. castView casts to the target field's type, so the
     * view with id tvGoods must be a CleanableEditText.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
        target.tvGoods = finder.castView((View) finder.findRequiredView(source, R.id.tvGoods, "field 'tvGoods'"), R.id.tvGoods, "field 'tvGoods'");
        target.tvTruckType = finder.castView((View) finder.findRequiredView(source, R.id.tvTruckType, "field 'tvTruckType'"), R.id.tvTruckType, "field 'tvTruckType'");
        target.tvIndustry = finder.castView((View) finder.findRequiredView(source, R.id.tvIndustry, "field 'tvIndustry'"), R.id.tvIndustry, "field 'tvIndustry'");
        target.tvArea = finder.castView((View) finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'"), R.id.tvArea, "field 'tvArea'");
        target.tvAddressHint = finder.castView((View) finder.findRequiredView(source, R.id.tvAddressHint, "field 'tvAddressHint'"), R.id.tvAddressHint, "field 'tvAddressHint'");
        target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
        target.tvGetPoints = finder.castView((View) finder.findRequiredView(source, R.id.tvGetPoints, "field 'tvGetPoints'"), R.id.tvGetPoints, "field 'tvGetPoints'");
        target.btnSubmit = finder.castView((View) finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'"), R.id.btnSubmit, "field 'btnSubmit'");
    }

    /**
     * Each field set in bind is nulled so the activity keeps no references to the views; a field
     * added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvName = null;
        target.tvGoods = null;
        target.tvTruckType = null;
        target.tvIndustry = null;
        target.tvArea = null;
        target.tvAddressHint = null;
        target.tvAddress = null;
        target.tvGetPoints = null;
        target.btnSubmit = null;
    }
}
