/*
 * Binds OrderStatusFragment's listViewGoodsSiteStatu field with ButterKnife. bind finds the
 * required view in the source and casts it into the field, and fails if the view is absent. unbind
 * sets the field back to null.
 */
package co.braderia.ping.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderStatusFragment$$ViewBinder <T extends OrderStatusFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.listViewGoodsSiteStatu, "field 'listViewGoodsSiteStatu'");
        target.listViewGoodsSiteStatu = finder.castView(view, R.id.listViewGoodsSiteStatu, "field 'listViewGoodsSiteStatu'");
    }

    @Override
    public void unbind(T target) {
        target.listViewGoodsSiteStatu = null;
    }
}
