/*
 * Overrides the title-bar base activity's hooks: it supplies this screen's layout, labels the
 * action bar with a title, back icon and subtitles, leaves listeners empty, and in process reads
 * an order from the launching intent.
 */
package co.braderia.cargo.biz.order.list;

import android.content.Intent;
import android.os.Bundle;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.OrderResponse;

/**
 * 分配车辆页面
 */
public class OrderChoosingActivity extends BaseTitleBarActivity {
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_choosing;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("叫车中");
        getSupportActionBar().setLeftSubTitle("叫车记录");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setRightSubTitle("叫车信息");
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent!=null){
            // The extra under key orderData must be an OrderResponse.OrderData or the cast throws;
            // an absent extra yields null.
            OrderResponse.OrderData orderData = (OrderResponse.OrderData)intent.getSerializableExtra("orderData");
        }
    }
}
