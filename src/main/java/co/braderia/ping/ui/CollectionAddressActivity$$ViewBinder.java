/*
 * Butter Knife binder for CollectionAddressActivity. After the base binder runs, bind looks up the
 * list view and the empty-state text view by ID; unbind clears both after the base unbind.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class CollectionAddressActivity$$ViewBinder<T extends CollectionAddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the field in the error Butter Knife raises when the ID is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.listViewCollectionAddress, "field 'listViewCollectionAddress'");
    target.listViewCollectionAddress = finder.castView(view, R.id.listViewCollectionAddress, "field 'listViewCollectionAddress'");
    view = finder.findRequiredView(source, R.id.tvEmptyView, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.tvEmptyView, "field 'tvEmptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listViewCollectionAddress = null;
    target.tvEmptyView = null;
  }
}
