/*
 * Connects GoodsInfoActivity's two grids, the name field, the submit button and the tag layout to
 * their views. bind runs the parent binder first, then finds each view by id as required and casts
 * it to the field's type. unbind clears the parent's fields and then sets all five fields to null.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.view.flowlayout.TagFlowLayout;

public class GoodsInfoActivity$$ViewBinder<T extends GoodsInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gridViewVolume, "field 'gridViewVolume'");
    target.gridViewVolume = finder.castView(view, R.id.gridViewVolume, "field 'gridViewVolume'");
    view = finder.findRequiredView(source, R.id.gridViewWeight, "field 'gridViewWeight'");
    target.gridViewWeight = finder.castView(view, R.id.gridViewWeight, "field 'gridViewWeight'");
    view = finder.findRequiredView(source, R.id.editName, "field 'editName'");
    target.editName = finder.castView(view, R.id.editName, "field 'editName'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The id is tagFlowLayout while the field is mTagFlowLayout, so the description string names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.tagFlowLayout, "field 'mTagFlowLayout'");
    target.mTagFlowLayout = finder.castView(view, R.id.tagFlowLayout, "field 'mTagFlowLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.gridViewVolume = null;
    target.gridViewWeight = null;
    target.editName = null;
    target.submit = null;
    target.mTagFlowLayout = null;
  }
}
