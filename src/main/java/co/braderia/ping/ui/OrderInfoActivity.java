/*
 * Shows an order's details. The order object passed in the launching Intent under "orderDetail" is
 * handed to a new OrderDetailFragment. That fragment then replaces whatever is in the
 * layoutPingOrderInfo container, after the base class has built the page and the title bar has
 * been given a back arrow and title.
 */
package co.braderia.ping.ui;

import android.os.Bundle;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

public class OrderInfoActivity extends BaseActivity {
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_order_info;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("订单详情");
        mGetUserOrderDetailResponse = (GetUserOrderDetailResponse) getIntent().getSerializableExtra("orderDetail");
        OrderDetailFragment frag = new OrderDetailFragment().newInstance(mGetUserOrderDetailResponse);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutPingOrderInfo, frag).commit();
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }
}
