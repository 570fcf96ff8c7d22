/*
 * Shows a web page in a WebView with JavaScript enabled, taking its URL and title from the
 * starting intent's url and title extras. initPageView sets the back icon, a default title and a
 * right subtitle.
 */
package co.braderia.cargo.biz.center.more;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.cargo.R;

public class MoreWebActivity extends BaseTitleBarActivity {
	
	WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String urlStr = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		// Appending an empty string turns the title into a String even when the extra is missing.
		getSupportActionBar().setTitle(title + "");
		mWebView = (WebView)findViewById(R.id.mWebView);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is switched on before loadUrl so the page's scripts run from the first load.
		webSettings.setJavaScriptEnabled(true);
		// With no url extra nothing is loaded and the web view stays blank.
		if(urlStr != null){
			mWebView.loadUrl(urlStr);
		}
		
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.web_more_activity;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().setTitle("更多");
		getSupportActionBar().setRightSubTitle("注销");
	}

	@Override
	protected void initPageViewListener() {

	}

}
