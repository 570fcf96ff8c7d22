/*
 * Binds the fragment's list view to listViewOrderDetail after inflation and nulls it on unbind;
 * findRequiredView fails when the layout lacks that id.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailFragment$$ViewBinder<T extends co.braderia.ping.ui.OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.listViewOrderDetail, "field 'listViewOrderDetail'");
    target.listViewOrderDetail = finder.castView(view, R.id.listViewOrderDetail, "field 'listViewOrderDetail'");
  }

  @Override public void unbind(T target) {

    target.listViewOrderDetail = null;
  }
}
