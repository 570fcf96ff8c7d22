/*
 * Fills the view fields of a TruckInfoNewAdapter.ViewHolder from a row view, and clears them
 * again. bind looks up each id with findRequiredView, so a missing view stops binding with an
 * error naming the quoted field. castView then converts the found view to the field's declared
 * type. unbind sets the same fourteen fields back to null, so the holder no longer references the
 * row's views. The two methods must mirror each other, so a field added to one belongs in the
 * other.
 */
package co.braderia.cargo.biz.center.freqtruck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.RoundAngleImageView;
import co.braderia.view.flowlayout.TagFlowLayout;

public class TruckInfoNewAdapter$ViewHolder$$ViewBinder<T extends TruckInfoNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field needs a view with the matching id in item_simple. The ids here must stay in
        // step with the @Bind annotations on TruckInfoNewAdapter.ViewHolder.
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.tvVDriver, "field 'tvVDriver'");
        target.tvVDriver = finder.castView(view, R.id.tvVDriver, "field 'tvVDriver'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.layoutRate, "field 'mLayoutRate'");
        target.mLayoutRate = finder.castView(view, R.id.layoutRate, "field 'mLayoutRate'");
        view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tvTruck, "field 'mTvTruck'");
        target.mTvTruck = finder.castView(view, R.id.tvTruck, "field 'mTvTruck'");
        view = finder.findRequiredView(source, R.id.layoutTag, "field 'mLayoutTag'");
        target.mLayoutTag = finder.castView(view, R.id.layoutTag, "field 'mLayoutTag'");
        view = finder.findRequiredView(source, R.id.tvTruckLength, "field 'mTvTruckLength'");
        target.mTvTruckLength = finder.castView(view, R.id.tvTruckLength, "field 'mTvTruckLength'");
        view = finder.findRequiredView(source, R.id.tvInfo, "field 'mTvInfo'");
        target.mTvInfo = finder.castView(view, R.id.tvInfo, "field 'mTvInfo'");
        view = finder.findRequiredView(source, R.id.tvDistance, "field 'mTvDistance'");
        target.mTvDistance = finder.castView(view, R.id.tvDistance, "field 'mTvDistance'");
        view = finder.findRequiredView(source, R.id.ivCallCar, "field 'mIvCallCar'");
        target.mIvCallCar = finder.castView(view, R.id.ivCallCar, "field 'mIvCallCar'");
        view = finder.findRequiredView(source, R.id.ivPick, "field 'ivPick'");
        target.ivPick = finder.castView(view, R.id.ivPick, "field 'ivPick'");
        // The adapter hides btOpen and wires btDelete to its delete callback.
        view = finder.findRequiredView(source, R.id.btOpen, "field 'mBtOpen'");
        target.mBtOpen = finder.castView(view, R.id.btOpen, "field 'mBtOpen'");
        view = finder.findRequiredView(source, R.id.btDelete, "field 'mBtDelete'");
        target.mBtDelete = finder.castView(view, R.id.btDelete, "field 'mBtDelete'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the row views be released even if the holder object itself
        // stays referenced.
        target.mIvAvatar = null;
        target.tvVDriver = null;
        target.mTvName = null;
        target.mLayoutRate = null;
        target.tvStatus = null;
        target.mTvTruck = null;
        target.mLayoutTag = null;
        target.mTvTruckLength = null;
        target.mTvInfo = null;
        target.mTvDistance = null;
        target.mIvCallCar = null;
        target.ivPick = null;
        target.mBtOpen = null;
        target.mBtDelete = null;
    }
}
