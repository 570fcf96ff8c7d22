/*
 * Binds the two views NearFragment uses: bind finds each required view by its layout id in source
 * and casts it into the matching target field, and unbind nulls both fields so the fragment stops
 * holding its views.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NearFragment$$ViewBinder<T extends co.braderia.cargo.biz.home.Fragments.NearFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTotalTruckService, "field 'tvTotalTruckService'");
    target.tvTotalTruckService = finder.castView(view, R.id.tvTotalTruckService, "field 'tvTotalTruckService'");
    // The layout id srTruck is stored in the field rvTruckList.
    view = finder.findRequiredView(source, R.id.srTruck, "field 'rvTruckList'");
    target.rvTruckList = finder.castView(view, R.id.srTruck, "field 'rvTruckList'");
  }

  @Override public void unbind(T target) {
    target.tvTotalTruckService = null;
    target.rvTruckList = null;
  }
}
