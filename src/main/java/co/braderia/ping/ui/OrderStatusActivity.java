/*
 * Shows an order's status history. The order object is read from the launching Intent's
 * "orderDetail" extra and stored on a new OrderStatusFragment through its newInstance setter. The
 * fragment is placed in layoutPingOrderInfo, inside the same layout the order-detail page uses.
 */
package co.braderia.ping.ui;

import android.os.Bundle;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

public class OrderStatusActivity extends BaseActivity {
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_order_info;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("订单状态");
        mGetUserOrderDetailResponse = (GetUserOrderDetailResponse) getIntent().getSerializableExtra("orderDetail");
        OrderStatusFragment frag = new OrderStatusFragment().newInstance(mGetUserOrderDetailResponse);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutPingOrderInfo, frag).commit();
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }
}
