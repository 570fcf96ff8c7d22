package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;

import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;

/**
 * 拼车的网页（计价规则）：地址在 "weburl" 里传来，由通用网页 CommonWebViewActivity 打开，
 * 标题为 "价格标准"。
 */
public class WebViewActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CommonWebViewActivity reads "url", "type" and "title" while it is being created.
        Intent intent = getIntent();
        if (intent != null && !intent.hasExtra("url")) {
            intent.putExtra("url", intent.getStringExtra("weburl"));
            intent.putExtra("type", WebType.PRICE_STANDARD);
            intent.putExtra("title", "价格标准");
        }
        super.onCreate(savedInstanceState);
    }
}
