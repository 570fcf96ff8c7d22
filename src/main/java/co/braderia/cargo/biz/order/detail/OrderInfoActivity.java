/*
 * Shows an order's details as three swipeable pages: basic info, fees and record, each with a tab
 * label. process builds the fragments, passes the intent's serialized invariant only to the
 * basic-info page, and hands the fragments to a pager adapter. Tab clicks move the pager, and the
 * pager's page-selected callback marks the matching tab and toggles the title bar's right action.
 * btn_right opens a fee-standard web page for the checked city, or for the stored location when no
 * checked city exists.
 */
package co.braderia.cargo.biz.order.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.detail.fragment.OrderBasicInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.OrderFeeDetailFragment;
import co.braderia.cargo.biz.order.detail.fragment.OrderRecordFrament;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.ping.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoActivity extends BaseActivity {

    @Bind(R.id.tvBasicInfo)
    TextView tvBasicInfo;
    @Bind(R.id.tvFeeInfo)
    TextView tvFeeInfo;
    @Bind(R.id.tvRecord)
    TextView tvRecord;
    @Bind(R.id.viewPagerOrderInfo)
    ViewPager viewPagerOrderInfo;
    /**
     * The order in which fragments are added fixes the page indexes: 0 basic info, 1 fees, 2
     * record. These indexes match tabViews and the setCurrentItem calls in onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TextView[] tabViews;
    private OrderResponse.Invariant invariant;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("订单信息");
        // Kept in the same order as the fragments, so tabViews[i] is the label for page i.
        tabViews = new TextView[]{tvBasicInfo, tvFeeInfo, tvRecord};
        invariant = (OrderResponse.Invariant) getIntent().getSerializableExtra("invariant");
        fragments.add(OrderBasicInfoFragment.newInstance(invariant));
        fragments.add(OrderFeeDetailFragment.newInstance());
        fragments.add(OrderRecordFrament.newInstance());
        viewPagerOrderInfo.setAdapter(new OrderInfoAdapter(getSupportFragmentManager()));
        viewPagerOrderInfo.addOnPageChangeListener(onPageChangeListener);
        // With only three pages, a limit of 3 keeps every page alive, so swiping never destroys
        // and recreates one.
        viewPagerOrderInfo.setOffscreenPageLimit(3);
        // Only the first tab is marked at start, because the pager does not report the initial
        // page through onPageSelected.
        tvBasicInfo.setSelected(true);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }
    };

    @OnClick({R.id.tvBasicInfo, R.id.tvFeeInfo, R.id.tvRecord, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBasicInfo:
                viewPagerOrderInfo.setCurrentItem(0);
                break;
            case R.id.tvFeeInfo:
                viewPagerOrderInfo.setCurrentItem(1);
                break;
            case R.id.tvRecord:
                viewPagerOrderInfo.setCurrentItem(2);
                break;
            case R.id.btn_right:
                // Uses the city saved in the check-location preference. It falls back to the
                // stored location when that entry is absent or has an empty city.
                LocationInfo locationInfo = LocationPreference.getCheckLocationInfo(this);
                if (locationInfo == null  || TextUtils.isEmpty(locationInfo.getCity())) {
                    locationInfo = LocationPreference.getLocationInfo(this);
                }
                startActivity(CommonWebViewActivity.getIntent(this, WebUrlAPIs.url.Standard + "?city="+locationInfo.getCity(), CommonWebViewActivity.WebType.PRICE_STANDARD,  "", locationInfo.getCity()));
                break;
        }
    }

    /**
     * Marks the tab whose index equals position and clears the others. Page 1 shows the right
     * text, and any other page hides the right view. For example, position 2 selects tvRecord and
     * hides the right view.
     */
    private void setCurrentItem(int position){
        int size = tabViews.length;
        for (int i = 0; i < size; i++) {
            tabViews[i].setSelected(i == position);
            if (position == 1) {
                title_bar.setRightText("收费标准", getResources().getColor(R.color.text_color_3fa05c));
            } else {
                title_bar.getRightView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Serves pages straight from the fragments list. If the adapter asks for a page again, getItem
     * returns the same instance built in process.
     */
    private class OrderInfoAdapter extends FragmentStatePagerAdapter {
        public OrderInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
