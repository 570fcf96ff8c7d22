/*
 * Binds the path icon, address text and person text of a path row to a PathViewHolder's fields,
 * and nulls them on unbind.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class PathItemAdapter$PathViewHolder$$ViewBinder<T extends PathItemAdapter.PathViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks the id; the quoted name appears in that error message.
    view = finder.findRequiredView(source, R.id.ivPath, "field 'ivPath'");
    target.ivPath = finder.castView(view, R.id.ivPath, "field 'ivPath'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvPerson, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tvPerson, "field 'tvPerson'");
  }

  /**
   * Each field set in bind is cleared here, so the holder no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.ivPath = null;
    target.tvAddress = null;
    target.tvPerson = null;
  }
}
