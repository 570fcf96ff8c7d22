/*
 * Binds the thirteen view fields of DriverPickAdapter.ViewHolder from a row layout by id, and
 * nulls them on unbind. bind looks up each id as a required view, so a row layout missing any of
 * them fails at bind time. Each view is then cast to the field's declared type, except the
 * itemView entry, which needs no cast. The holder's constructor triggers this through
 * ButterKnife.bind, so every field is set before the adapter reads it.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.RoundAngleImageView;
import co.braderia.view.flowlayout.TagFlowLayout;

public class DriverPickAdapter$ViewHolder$$ViewBinder<T extends DriverPickAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * No superclass binder is chained, since the holder has no other bound fields. The third
     * argument of each lookup names the field in the error for a missing or mistyped view.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.itemView, "field 'itemView'");
        // Assigns the child with id itemView to the holder's own itemView field, which hides
        // RecyclerView.ViewHolder's field of the same name. The adapter attaches the row click to
        // this child.
        target.itemView = view;
        view = (View) finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar'");
        target.mIvAvatar = (RoundAngleImageView) finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
        view = (View) finder.findRequiredView(source, R.id.tvVDriver, "field 'tvVDriver'");
        target.tvVDriver = (TextView) finder.castView(view, R.id.tvVDriver, "field 'tvVDriver'");
        view = (View) finder.findRequiredView(source, R.id.ivBao, "field 'ivBao'");
        target.ivBao = (ImageView) finder.castView(view, R.id.ivBao, "field 'ivBao'");
        view = (View) finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tvName, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, R.id.layoutRate, "field 'mLayoutRate'");
        target.mLayoutRate = (RatingBarRelativeLayout) finder.castView(view, R.id.layoutRate, "field 'mLayoutRate'");
        view = (View) finder.findRequiredView(source, R.id.tvTruck, "field 'mTvTruck'");
        target.mTvTruck = (TextView) finder.castView(view, R.id.tvTruck, "field 'mTvTruck'");
        view = (View) finder.findRequiredView(source, R.id.layoutTag, "field 'mLayoutTag'");
        target.mLayoutTag = (TagFlowLayout) finder.castView(view, R.id.layoutTag, "field 'mLayoutTag'");
        view = (View) finder.findRequiredView(source, R.id.tvTruckLength, "field 'mTvTruckLength'");
        target.mTvTruckLength = (TextView) finder.castView(view, R.id.tvTruckLength, "field 'mTvTruckLength'");
        view = (View) finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
        target.mTvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'mTvPrice'");
        view = (View) finder.findRequiredView(source, R.id.btnPick, "field 'mBtnPick'");
        target.mBtnPick = (Button) finder.castView(view, R.id.btnPick, "field 'mBtnPick'");
        view = (View) finder.findRequiredView(source, R.id.tvInfo, "field 'mTvInfo'");
        target.mTvInfo = (TextView) finder.castView(view, R.id.tvInfo, "field 'mTvInfo'");
        view = (View) finder.findRequiredView(source, R.id.tvDistance, "field 'mTvDistance'");
        target.mTvDistance = (TextView) finder.castView(view, R.id.tvDistance, "field 'mTvDistance'");
    }

    /**
     * Drops every view reference so that a released holder keeps none of the row's views.
     */
    public void unbind(T target) {
        target.itemView = null;
        target.mIvAvatar = null;
        target.tvVDriver = null;
        target.ivBao = null;
        target.mTvName = null;
        target.mLayoutRate = null;
        target.mTvTruck = null;
        target.mLayoutTag = null;
        target.mTvTruckLength = null;
        target.mTvPrice = null;
        target.mBtnPick = null;
        target.mTvInfo = null;
        target.mTvDistance = null;
    }
}
