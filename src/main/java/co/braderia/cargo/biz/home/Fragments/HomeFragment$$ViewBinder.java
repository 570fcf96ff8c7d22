/*
 * Copies the views of the home layout into the matching fields of a HomeFragment, then clears them
 * again. bind looks up each of fourteen ids in the given source, casts each view to its field's
 * declared type and assigns it. unbind sets the same fourteen fields back to null. So bind must
 * run before the fragment touches those fields, and none of them may be read after unbind.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.view.ScaledLinearLayout;
import co.braderia.view.ad.AutoScrollViewPager;
import co.braderia.view.ad.CirclePageIndicator;

/**
 * Sits in the fragment's package so it can write the package-private fields directly. The type
 * parameter T lets one binder also serve subclasses of HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView makes bind fail, quoting the field description,
    // when the id is absent from source. castView then narrows the plain View to the field's type,
    // for example ScaledLinearLayout for homeBackhaul.
    view = finder.findRequiredView(source, R.id.ll_home, "field 'llHome'");
    target.llHome = finder.castView(view, R.id.ll_home, "field 'llHome'");
    view = finder.findRequiredView(source, R.id.bitmap_iv, "field 'bitmapIv'");
    target.bitmapIv = finder.castView(view, R.id.bitmap_iv, "field 'bitmapIv'");
    view = finder.findRequiredView(source, R.id.autoScrollViewPager, "field 'autoScrollViewPager'");
    target.autoScrollViewPager = finder.castView(view, R.id.autoScrollViewPager, "field 'autoScrollViewPager'");
    view = finder.findRequiredView(source, R.id.viewPagerIndicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = finder.castView(view, R.id.viewPagerIndicator, "field 'viewPagerIndicator'");
    view = finder.findRequiredView(source, R.id.layoutDirect, "field 'layoutDirect'");
    target.layoutDirect = finder.castView(view, R.id.layoutDirect, "field 'layoutDirect'");
    view = finder.findRequiredView(source, R.id.home_nonstop, "field 'homeNonstop'");
    target.homeNonstop = finder.castView(view, R.id.home_nonstop, "field 'homeNonstop'");
    view = finder.findRequiredView(source, R.id.home_clever_send, "field 'homeCleverSend'");
    target.homeCleverSend = finder.castView(view, R.id.home_clever_send, "field 'homeCleverSend'");
    view = finder.findRequiredView(source, R.id.home_backhaul, "field 'homeBackhaul'");
    target.homeBackhaul = finder.castView(view, R.id.home_backhaul, "field 'homeBackhaul'");
    // Id and field names differ here: R.id.tvHomeMessage fills tvMessage, the view the fragment
    // hangs its unread badge on.
    view = finder.findRequiredView(source, R.id.tvHomeMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvHomeMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.home_used_address, "field 'homeUsedAddress'");
    target.homeUsedAddress = finder.castView(view, R.id.home_used_address, "field 'homeUsedAddress'");
    view = finder.findRequiredView(source, R.id.home_used_truck, "field 'homeUsedTruck'");
    target.homeUsedTruck = finder.castView(view, R.id.home_used_truck, "field 'homeUsedTruck'");
    view = finder.findRequiredView(source, R.id.home_wallet, "field 'homeWallet'");
    target.homeWallet = finder.castView(view, R.id.home_wallet, "field 'homeWallet'");
    view = finder.findRequiredView(source, R.id.home_points_mall, "field 'homePointsMall'");
    target.homePointsMall = finder.castView(view, R.id.home_points_mall, "field 'homePointsMall'");
    view = finder.findRequiredView(source, R.id.home_service, "field 'homeService'");
    target.homeService = finder.castView(view, R.id.home_service, "field 'homeService'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops references to the destroyed view tree. The fragment's null checks
    // on tvMessage and autoScrollViewPager depend on this to tell whether views are bound.
    target.llHome = null;
    target.bitmapIv = null;
    target.autoScrollViewPager = null;
    target.viewPagerIndicator = null;
    target.layoutDirect = null;
    target.homeNonstop = null;
    target.homeCleverSend = null;
    target.homeBackhaul = null;
    target.tvMessage = null;
    target.homeUsedAddress = null;
    target.homeUsedTruck = null;
    target.homeWallet = null;
    target.homePointsMall = null;
    target.homeService = null;
  }
}
