/*
 * Generated view binding for OrderDetailFragment: bind looks up each of eight views by resource id
 * in the supplied source and writes it into the matching package-visible field of the fragment,
 * and unbind clears the same eight fields. ButterKnife.bind calls bind once the layout exists, and
 * ButterKnife.unbind calls unbind. Because findRequiredView is used, a layout lacking any of these
 * ids makes binding fail at once rather than leaving a null field.
 */
package co.braderia.ping.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries a field description that ButterKnife puts into its error message when
    // the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tvOrderCompleted, "field 'tvOrderCompleted'");
    target.tvOrderCompleted = finder.castView(view, R.id.tvOrderCompleted, "field 'tvOrderCompleted'");
    view = finder.findRequiredView(source, R.id.tvOrderLeftData, "field 'tvOrderLeftData'");
    target.tvOrderLeftData = finder.castView(view, R.id.tvOrderLeftData, "field 'tvOrderLeftData'");
    view = finder.findRequiredView(source, R.id.tvOrderRightData, "field 'tvOrderRightData'");
    target.tvOrderRightData = finder.castView(view, R.id.tvOrderRightData, "field 'tvOrderRightData'");
    view = finder.findRequiredView(source, R.id.tvOrderTruckContent, "field 'tvOrderTruckContent'");
    target.tvOrderTruckContent = finder.castView(view, R.id.tvOrderTruckContent, "field 'tvOrderTruckContent'");
    view = finder.findRequiredView(source, R.id.layoutConnectService, "field 'layoutConnectService'");
    target.layoutConnectService = finder.castView(view, R.id.layoutConnectService, "field 'layoutConnectService'");
    view = finder.findRequiredView(source, R.id.layoutOrderInfo, "field 'layoutOrderInfo'");
    target.layoutOrderInfo = finder.castView(view, R.id.layoutOrderInfo, "field 'layoutOrderInfo'");
    view = finder.findRequiredView(source, R.id.layoutDistance, "field 'layoutDistance'");
    target.layoutDistance = finder.castView(view, R.id.layoutDistance, "field 'layoutDistance'");
    // The separator is stored without castView because its field is declared as a plain View, so
    // any view type fits.
    view = finder.findRequiredView(source, R.id.vOrderDataLine, "field 'vOrderDataLine'");
    target.vOrderDataLine = view;
  }

  /**
   * Clearing the references lets the destroyed view hierarchy be collected; after this the
   * fragment's view fields are null until the next bind.
   */
  @Override public void unbind(T target) {
    target.tvOrderCompleted = null;
    target.tvOrderLeftData = null;
    target.tvOrderRightData = null;
    target.tvOrderTruckContent = null;
    target.layoutConnectService = null;
    target.layoutOrderInfo = null;
    target.layoutDistance = null;
    target.vOrderDataLine = null;
  }
}
