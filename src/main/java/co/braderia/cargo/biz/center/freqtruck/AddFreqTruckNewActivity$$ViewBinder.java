/*
 * Connects AddFreqTruckNewActivity's view fields and click handler to its layout. bind runs the
 * base class binding first, then looks up each view by id and casts it into the matching field. It
 * also routes clicks on the input, the add icon and the search button to the activity's onClick.
 * unbind runs the base step and then clears those fields.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class AddFreqTruckNewActivity$$ViewBinder<T extends co.braderia.cargo.biz.center.freqtruck.AddFreqTruckNewActivity> extends co.braderia.ping.ui.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // renaming an id means changing both the layout and this lookup.
    view = finder.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    // Fields are assigned directly on the target, so the activity's bound fields must stay
    // non-private.
    target.layoutSearch = view;
    view = finder.findRequiredView(source, R.id.freq_input, "field 'mFreqInput' and method 'onClick'");
    target.mFreqInput = finder.castView(view, R.id.freq_input, "field 'mFreqInput'");
    // The debouncing listener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'mTvTruckType'");
    target.mTvTruckType = finder.castView(view, R.id.tvTruckType, "field 'mTvTruckType'");
    view = finder.findRequiredView(source, R.id.layoutRate, "field 'mLayoutRate'");
    target.mLayoutRate = finder.castView(view, R.id.layoutRate, "field 'mLayoutRate'");
    view = finder.findRequiredView(source, R.id.ivAdd, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.ivAdd, "field 'mIvAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The search button has no field, only the click route to onClick.
    view = finder.findRequiredView(source, R.id.freq_search, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references after the base unbind keeps the activity from holding views it no
    // longer uses.
    target.layoutSearch = null;
    target.mFreqInput = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvTruckType = null;
    target.mLayoutRate = null;
    target.mIvAdd = null;
  }
}
