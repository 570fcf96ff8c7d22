/*
 * Fills the six @Bind view fields of a RequirementDialog from the views found under source, and
 * clears them again on unbind.
 */
package co.braderia.ping.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class RequirementDialog$$ViewBinder<T extends RequirementDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so each
    // of these ids must exist in the bound layout. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.rl_zhung_xie, "field 'rl_zhung_xie'");
    target.rl_zhung_xie = finder.castView(view, R.id.rl_zhung_xie, "field 'rl_zhung_xie'");
    view = finder.findRequiredView(source, R.id.rl_receipt, "field 'rl_receipt'");
    target.rl_receipt = finder.castView(view, R.id.rl_receipt, "field 'rl_receipt'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view = finder.findRequiredView(source, R.id.tv_load_unload, "field 'tv_load_unload'");
    target.tv_load_unload = finder.castView(view, R.id.tv_load_unload, "field 'tv_load_unload'");
    view = finder.findRequiredView(source, R.id.tv_receipt, "field 'tv_receipt'");
    target.tv_receipt = finder.castView(view, R.id.tv_receipt, "field 'tv_receipt'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  /**
   * Sets each field back to null so the target stops referring to those views.
   */
  @Override public void unbind(T target) {
    target.rl_zhung_xie = null;
    target.rl_receipt = null;
    target.rl_name = null;
    target.tv_load_unload = null;
    target.tv_receipt = null;
    target.tvName = null;
  }
}
