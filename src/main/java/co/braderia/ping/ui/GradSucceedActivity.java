/*
 * A static notice page: nothing is loaded, so process is empty and initPageView only sets up the
 * title bar and the two ways to close.
 */
package co.braderia.ping.ui;

import android.os.Bundle;
import android.view.View;

import co.braderia.cargo.R;

/**
 * 抢单成功：告诉货主已有司机抢到订单、稍后会联系，点 "知道了" 关闭。
 */
public class GradSucceedActivity extends BaseActivity {

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_grad_succeed;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // title_bar comes from BaseActivity's binding; the layout must contain it, or these calls
        // throw a NullPointerException.
        title_bar.setTitle("抢单成功");
        title_bar.showLeftNavBack();
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Like the back arrow, the OK button only finishes the page.
        findViewById(R.id.btnGradSucceedOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }
}
