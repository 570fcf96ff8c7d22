/*
 * Wires the coupon row holder's seven view fields to views looked up by id under a source object,
 * and clears them again. bind fetches each id through the Finder. For every field except
 * layoutCoupon it passes the result through castView to reach the field's TextView or ImageView
 * type; layoutCoupon is stored as a plain View. unbind nulls each field that bind set, so the
 * holder stops referencing the row's views.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class CouponNewAdapter$ViewHolder$$ViewBinder<T extends CouponNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: ButterKnife's Finder fails when the id is absent, and the quoted
    // field name goes into its error text.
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
  public void unbind(T target) {
    target.layoutCoupon = null;
    target.mTvCouponSource = null;
    target.mTvCouponTime = null;
    target.mTvCouponRange = null;
    target.mTvCouponValue = null;
    target.mTvCouponArea = null;
    target.mIvCouponStatus = null;
  }
}
