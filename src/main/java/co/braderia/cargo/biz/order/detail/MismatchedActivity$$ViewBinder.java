/*
 * Connects MismatchedActivity to its layout for ButterKnife: bind lets the base binder fill the
 * inherited views first, then looks up the list and the submit button by ID and casts them into
 * the activity's fields, and unbind clears those same two fields after the base unbind runs.
 */
package co.braderia.cargo.biz.order.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MismatchedActivity$$ViewBinder<T extends co.braderia.cargo.biz.order.detail.MismatchedActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when source has no view with this ID, so the layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.lvReport, "field 'lvReport'");
    target.lvReport = finder.castView(view, R.id.lvReport, "field 'lvReport'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvReport = null;
    target.btnSubmit = null;
  }
}
