/*
 * Binds the two TextViews of a CollectionAddressAdapter row holder by id and clears them on
 * unbind.
 */
package co.braderia.ping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CollectionAddressAdapter$ViewHolder$$ViewBinder<T extends co.braderia.ping.adapter.CollectionAddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the layout lacks the id, and castView
    // checks that the view is a TextView.
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = (View) finder.findRequiredView(source, R.id.tv_user, "field 'tv_user'");
    target.tv_user = (TextView) finder.castView(view, R.id.tv_user, "field 'tv_user'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.tv_address = null;
    target.tv_user = null;
  }
}
