/*
 * Binds the four views of one address row to the fields of an adapter ViewHolder, and clears those
 * fields again. bind looks up each view by id in the source and casts it to the field's declared
 * type. unbind sets every field back to null, so the holder no longer keeps the row's views alive.
 */
package co.braderia.cargo.biz.order.zhida.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class ItemDirectArriveAddAddressAdapter$ViewHolder$$ViewBinder<T extends ItemDirectArriveAddAddressAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife uses the quoted field description in the error it raises when a required view id
     * is missing from the inflated row.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layoutStartAddress, "field 'layoutStartAddress'");
        target.layoutStartAddress = finder.castView(view, R.id.layoutStartAddress, "field 'layoutStartAddress'");
        view = finder.findRequiredView(source, R.id.etStartAddress, "field 'etStartAddress'");
        target.etStartAddress = finder.castView(view, R.id.etStartAddress, "field 'etStartAddress'");
        view = finder.findRequiredView(source, R.id.tvStartPerson, "field 'tvStartPerson'");
        target.tvStartPerson = finder.castView(view, R.id.tvStartPerson, "field 'tvStartPerson'");
        view = finder.findRequiredView(source, R.id.tvAddIcon, "field 'tvAddIcon'");
        target.tvAddIcon = finder.castView(view, R.id.tvAddIcon, "field 'tvAddIcon'");
    }

    @Override public void unbind(T target) {
        target.layoutStartAddress = null;
        target.etStartAddress = null;
        target.tvStartPerson = null;
        target.tvAddIcon = null;
    }
}
