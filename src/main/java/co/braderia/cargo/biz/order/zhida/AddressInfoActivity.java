/*
 * Shows a page whose title depends on the addressType extra: sender information for START and
 * receiver information for END. Only the title and back navigation are set up. Any other type
 * keeps the default title, and process does nothing.
 */
package co.braderia.cargo.biz.order.zhida;

import android.os.Bundle;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.AddressType;
import co.braderia.ping.ui.BaseActivity;

/**
 * 发货人/收货人信息
 */
public class AddressInfoActivity extends BaseActivity {

    int addressType = 0;


    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_search_address;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        addressType = getIntent().getIntExtra("addressType", 0);
        switch (addressType){
            case AddressType.START://起始地
                title_bar.setTitle("发货人信息");
                break;
            case AddressType.END://目的地
                title_bar.setTitle("收货人信息");
                break;
        }

    }
}
