/*
 * Builds the customer-service screen: one button dials a fixed number, another opens
 * FeedBackActivity, and a WebView shows the customer-service page. JavaScript is enabled, and a
 * bridge object is registered under the name "demo". Its toChouj call is posted through mHandler
 * and opens the given url in CommonWebViewActivity. It does so only when the host of the WebView's
 * current page matches the host of the customer-service page, as decided by isSameHost.
 */
package co.braderia.cargo.biz.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.more.FeedBackActivity;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

import com.ta.utdid2.android.utils.StringUtils;

public class UserServiceActivity extends BaseActivity {

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_user_service;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initPageView() {
		super.initPageView();
		title_bar.setTitle(getString(R.string.title_customer_service));
		title_bar.showLeftNavBack();

		findViewById(R.id.user_service_phone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.callPhoneNumber(UserServiceActivity.this,
								"4000000000");
					}
				});
		findViewById(R.id.user_service_feed).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(UserServiceActivity.this,
								FeedBackActivity.class));
					}
				});
		final WebView webView = (WebView) findViewById(R.id.wv_customer_service);
		// The timestamp query makes every load a distinct URL; together with LOAD_NO_CACHE, the
		// page is fetched fresh each time.
		webView.loadUrl(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.url.CustomerService + "?time="
				+ System.currentTimeMillis()));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView instead of being handed to an external
				// browser.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error, the page is replaced with an inline HTML notice and a toast is
				// shown.
				view.loadDataWithBaseURL(null, "<h2>亲,请检查网络~</h2>", "text/html", "UTF-8", null);
				T.showShort(UserServiceActivity.this, "请检查网络是否连接~");
			}

		});

		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void toChouj(final String url) {
				// Bridge methods are called on a WebView background thread, so the page-URL check
				// and startActivity are posted to run on mHandler's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!StringUtils.isEmpty(url)
								&& isSameHost(webView.getUrl(),
										co.braderia.common.url.ServerUrl.route(WebUrlAPIs.url.CustomerService))) {
							startActivity(CommonWebViewActivity.getIntent(
									UserServiceActivity.this, url, CommonWebViewActivity.WebType.CUSTOMER_SERVICE));
						}
					}
				});
			}
		}, "demo");
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	private static boolean isSameHost(String pageUrl, String baseUrl) {
		if (pageUrl == null || baseUrl == null) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
	}

}
