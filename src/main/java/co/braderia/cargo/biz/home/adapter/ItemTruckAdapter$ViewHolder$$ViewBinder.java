/*
 * ButterKnife binder for ItemTruckAdapter.ViewHolder: bind looks up each required view by id in
 * the source and assigns it, cast, to the matching holder field, and unbind clears those fields.
 */
package co.braderia.cargo.biz.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class ItemTruckAdapter$ViewHolder$$ViewBinder<T extends ItemTruckAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tvTruck, "field 'tvTruck'");
        target.tvTruck = finder.castView(view, R.id.tvTruck, "field 'tvTruck'");

        view = (View) finder.findRequiredView(source, R.id.ivTruckImg, "field 'ivTruckImg'");
        target.ivTruckImg = finder.castView(view, R.id.ivTruckImg, "field 'ivTruckImg'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the bound views.
        target.tvTruck = null;
        target.ivTruckImg = null;
    }
}
