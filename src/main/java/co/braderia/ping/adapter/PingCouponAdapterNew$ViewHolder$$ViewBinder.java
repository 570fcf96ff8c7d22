/*
 * Connects the annotated fields of PingCouponAdapterNew.ViewHolder to the views of a coupon row.
 * bind looks up each id in source, casts the view to the field's type and assigns it; unbind
 * clears the same seven fields. ButterKnife.bind on a holder runs this bind, so the row layout
 * must contain all seven ids.
 */
package co.braderia.ping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public  class PingCouponAdapterNew$ViewHolder$$ViewBinder<T extends PingCouponAdapterNew.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field given in the quoted text, when the id is absent
        // from source. layoutCoupon is a plain View, so it needs no cast.
        view = finder.findRequiredView(source, R.id.layoutCoupon, "field 'layoutCoupon'");
        target.layoutCoupon = view;
        view = finder.findRequiredView(source, R.id.tvCouponSource, "field 'mTvCouponSource'");
        target.mTvCouponSource = finder.castView(view, R.id.tvCouponSource, "field 'mTvCouponSource'");
        view = finder.findRequiredView(source, R.id.tvCouponTime, "field 'mTvCouponTime'");
        target.mTvCouponTime = finder.castView(view, R.id.tvCouponTime, "field 'mTvCouponTime'");
        view = finder.findRequiredView(source, R.id.tvCouponRange, "field 'mTvCouponRange'");
        target.mTvCouponRange = finder.castView(view, R.id.tvCouponRange, "field 'mTvCouponRange'");
        view = finder.findRequiredView(source, R.id.tvCouponValue, "field 'mTvCouponValue'");
        target.mTvCouponValue = finder.castView(view, R.id.tvCouponValue, "field 'mTvCouponValue'");
        view = finder.findRequiredView(source, R.id.tvCouponArea, "field 'mTvCouponArea'");
        target.mTvCouponArea = finder.castView(view, R.id.tvCouponArea, "field 'mTvCouponArea'");
        view = finder.findRequiredView(source, R.id.ivCouponStatus, "field 'mIvCouponStatus'");
        target.mIvCouponStatus = finder.castView(view, R.id.ivCouponStatus, "field 'mIvCouponStatus'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling every field drops the holder's references to the row's views.
        target.layoutCoupon = null;
        target.mTvCouponSource = null;
        target.mTvCouponTime = null;
        target.mTvCouponRange = null;
        target.mTvCouponValue = null;
        target.mTvCouponArea = null;
        target.mIvCouponStatus = null;
    }
}
