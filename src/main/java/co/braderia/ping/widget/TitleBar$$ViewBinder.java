/*
 * Generated ButterKnife binder that looks up the seven TitleBar child views by id and assigns them
 * to the TitleBar's package-private fields, then clears them again on unbind.
 */
package co.braderia.ping.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description if an id is missing from the inflated
   * layout, so each of these ids must exist in title_bar; castView then casts the view to the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_center_text, "field 'tv_center_text'");
    target.tv_center_text = finder.castView(view, R.id.tv_center_text, "field 'tv_center_text'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.layoutLabelTab, "field 'layoutLabelTab'");
    target.layoutLabelTab = finder.castView(view, R.id.layoutLabelTab, "field 'layoutLabelTab'");
    view = finder.findRequiredView(source, R.id.rbSendTab, "field 'rbSendTab'");
    target.rbSendTab = finder.castView(view, R.id.rbSendTab, "field 'rbSendTab'");
    view = finder.findRequiredView(source, R.id.rbGetTab, "field 'rbGetTab'");
    target.rbGetTab = finder.castView(view, R.id.rbGetTab, "field 'rbGetTab'");
    view = finder.findRequiredView(source, R.id.layoutTitleBar, "field 'layoutTitleBar'");
    target.layoutTitleBar = finder.castView(view, R.id.layoutTitleBar, "field 'layoutTitleBar'");
  }

  /**
   * Nulls every bound field; calling any TitleBar setter afterwards would throw
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_center_text = null;
    target.btn_right = null;
    target.layoutLabelTab = null;
    target.rbSendTab = null;
    target.rbGetTab = null;
    target.layoutTitleBar = null;
  }
}
