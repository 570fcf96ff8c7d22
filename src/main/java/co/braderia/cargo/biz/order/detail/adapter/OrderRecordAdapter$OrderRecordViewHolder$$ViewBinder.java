/*
 * Binds the four views of an order-record row to the matching fields of an OrderRecordViewHolder
 * by resource id, and nulls those fields again on unbind. ButterKnife.bind(holder, itemView) in
 * the holder's constructor leads to bind here.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderRecordAdapter$OrderRecordViewHolder$$ViewBinder<T extends OrderRecordAdapter.OrderRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks this id, and the quoted field name appears
    // in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.ivIndicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.ivIndicator, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvRecord, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.tvRecord, "field 'tvRecord'");
    // The connector line is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Dropping the references lets the holder stop pointing at its views.
   */
  @Override public void unbind(T target) {
    target.ivIndicator = null;
    target.tvTime = null;
    target.tvRecord = null;
    target.line = null;
  }
}
