/*
 * Shows the transport rules screen. The base-class hooks supply the layout and title bar, and
 * onCreate loads a fixed rules page into a WebView with JavaScript turned on. The page address
 * goes through ServerUrl.route first.
 */
package co.braderia.cargo.biz.center.cargorule;

import android.os.Bundle;
import android.webkit.WebView;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.cargo.R;

/**
 * @title  运输规则activity
 */
public class CargoRuleActivity extends BaseTitleBarActivity {

	public WebView mWebView;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_center_cargo_rule;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle(getString(R.string.center_rules));
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().showBackIcon();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = (WebView) findViewById(R.id.webView);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The address is passed through ServerUrl.route before loading instead of being used
		// directly.
		mWebView.loadUrl(co.braderia.common.url.ServerUrl.route("http://203.0.113.10/html/cargorole.html"));
	}

	/**
	 * Left empty because the screen has no controls of its own; all content comes from the web
	 * page.
	 */
	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		

	}

}
