/*
 * Shows a page from the server in a WebView with JavaScript enabled and a wide-viewport,
 * overview-mode layout.
 */
package co.braderia.cargo;

import android.os.Bundle;
import android.webkit.WebView;

public class UserRegularActivity extends BaseCargoActivity {
	WebView web_regular;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular);
		web_regular=(WebView) findViewById(R.id.web_regular);
		// 设置webview推荐使用的窗口
        web_regular.getSettings().setUseWideViewPort(true);
        // 设置webview加载的页面的模式
        web_regular.getSettings().setLoadWithOverviewMode(true);
        // 设置webview支持javascript脚本
        web_regular.getSettings().setJavaScriptEnabled(true);
		web_regular.requestFocus();
		// Lets page scripts open windows without a user gesture.
		web_regular.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		// The address is passed through ServerUrl.route before loading, rather than being loaded
		// exactly as written.
		web_regular.loadUrl(co.braderia.common.url.ServerUrl.route("http://203.0.113.10/html/cargorole.html"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
