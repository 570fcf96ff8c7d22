/*
 * Binds the package-list screen's views and clicks for MemberPackageListActivity. It sets the list
 * and charge-button fields from the source view and routes clicks on tvCharge and btn_right to the
 * activity's onClick through debouncing listeners. unbind clears the two fields after the base
 * binder's own unbinding.
 */
package co.braderia.cargo.biz.center.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;

public class MemberPackageListActivity$$ViewBinder<T extends MemberPackageListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's views are looked
    // up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mListView, "field 'mRecyclerView'");
    // The view found here both fills tvCharge and gets a click listener, which is why the
    // description names a field and a method.
    view = finder.findRequiredView(source, R.id.tvCharge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = finder.castView(view, R.id.tvCharge, "field 'tvCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_right has no field in the activity; it is only found so its clicks reach onClick.
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields set in bind are cleared; the listeners stay on the views.
    target.mRecyclerView = null;
    target.tvCharge = null;
  }
}
