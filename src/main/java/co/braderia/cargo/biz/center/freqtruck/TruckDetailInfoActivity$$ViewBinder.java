/*
 * Copies views out of the activity's layout into its annotated fields and clears them again. bind
 * lets the base binder fill the inherited fields first. Then, for each id, it looks up a required
 * view in source, casts it to the field's type and writes it straight into the target, which is
 * why those fields must be visible within this package. unbind reverses this.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity$$ViewBinder;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.RoundAngleImageView;
import co.braderia.view.flowlayout.TagFlowLayout;
import co.braderia.view.viewpagerindicator.TabPageIndicator;

public class TruckDetailInfoActivity$$ViewBinder<T extends TruckDetailInfoActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error. castView fails the same way when the view is not of the field's type, so a
    // layout change breaks binding at once instead of later.
    View childAt = (View) finder.findRequiredView(source, R.id.ivAvatar,"field 'mIvAvatar'");
    target.mIvAvatar = (RoundAngleImageView)finder.castView(childAt, R.id.ivAvatar, "field 'mIvAvatar'");

    childAt = (View) finder.findRequiredView(source, R.id.tvVDriver, "field 'tvVDriver'");
    target.tvVDriver = (TextView)finder.castView(childAt, R.id.tvVDriver, "field 'tvVDriver'");

    childAt = (View) finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = (TextView)finder.castView(childAt, R.id.tvName, "field 'mTvName'");

    childAt = (View) finder.findRequiredView(source, R.id.layoutRate, "field 'mLayoutRate'");
    target.mLayoutRate = (RatingBarRelativeLayout)finder.castView(childAt, R.id.layoutRate, "field 'mLayoutRate'");

    childAt = (View) finder.findRequiredView(source, R.id.tvTruck, "field 'mTvTruck'");
    target.mTvTruck = (TextView)finder.castView(childAt, R.id.tvTruck, "field 'mTvTruck'");

    childAt = (View) finder.findRequiredView(source, R.id.layoutTag, "field 'mLayoutTag'");
    target.mLayoutTag = (TagFlowLayout)finder.castView(childAt, R.id.layoutTag, "field 'mLayoutTag'");

    childAt = (View) finder.findRequiredView(source, R.id.tvTruckLength, "field 'mTvTruckLength'");
    target.mTvTruckLength = (TextView)finder.castView(childAt, R.id.tvTruckLength, "field 'mTvTruckLength'");

    childAt = (View) finder.findRequiredView(source, R.id.tab_truck_rate_indicator, "field 'mTabTruckRateIndicator'");
    target.mTabTruckRateIndicator = (TabPageIndicator)finder.castView(childAt, R.id.tab_truck_rate_indicator, "field 'mTabTruckRateIndicator'");

    childAt = (View) finder.findRequiredView(source, R.id.truckRatePager, "field 'mTruckRatePager'");
    target.mTruckRatePager = (ViewPager)finder.castView(childAt, R.id.truckRatePager, "field 'mTruckRatePager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field after the base unbind lets the views be collected while the activity
    // object lives on; any field added to bind needs a matching line here.
    super.unbind(target);
    target.mIvAvatar = null;
    target.tvVDriver = null;
    target.mTvName = null;
    target.mLayoutRate = null;
    target.mTvTruck = null;
    target.mLayoutTag = null;
    target.mTvTruckLength = null;
    target.mTabTruckRateIndicator = null;
    target.mTruckRatePager = null;
  }
}
