/*
 * Shows a web page in a WebView. The address from the Uri extra is routed and loaded; when a
 * total_poi extra is present, a shop page built from points, balance and user ID is loaded
 * afterwards and replaces it. The flag extra decides whether the share button stays visible.
 * Leaving through the title, the title-back button or the back key sets RESULT_OK for the shop
 * case and 1212 otherwise.
 */
package co.braderia.cargo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.model.Global;
import co.braderia.shared.Diagnostic;
import co.braderia.wxshare.WXShare;

public class BrowserActivity extends BaseCargoActivity {
	String mOrderId;
	WebView mBrowser;
	TextView text_title;
	Button wxshare;
	boolean flag,bizflag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		mBrowser = (WebView) findViewById(R.id.web_view);
		wxshare=(Button) findViewById(R.id.wxshare);
		if (getIntent().hasExtra("orderid"))
			mOrderId = getIntent().getStringExtra("orderid");
		// Both branches apply the same WebView settings; only a true flag keeps the share button
		// shown.
		if (getIntent().hasExtra("flag")&&getIntent().getBooleanExtra("flag", false)){
			flag=getIntent().getBooleanExtra("flag", false);
			mBrowser.getSettings().setUseWideViewPort(true);
			mBrowser.getSettings().setLoadWithOverviewMode(true);
			mBrowser.getSettings().setJavaScriptEnabled(true);
		}else{
			mBrowser.getSettings().setUseWideViewPort(true);
			mBrowser.getSettings().setLoadWithOverviewMode(true);
			mBrowser.getSettings().setJavaScriptEnabled(true);
			wxshare.setVisibility(View.GONE);
		}
		
		text_title=(TextView) findViewById(R.id.text_title);

		String uri = null;

		// Load failures are reported to Diagnostic with the address, instead of ending the screen.
		try {
			if (getIntent().hasExtra("Uri")) {
				uri = getIntent().getStringExtra("Uri");
			}
			if (!StringUtils.isEmpty(uri)) {
				mBrowser.loadUrl(co.braderia.common.url.ServerUrl.route(uri));
				
			}			
		} catch (Exception x) {			
			Diagnostic.onException(x, "BrowserActivity.load()" + uri);
		}
		
		if (getIntent().hasExtra("total_poi")){
			text_title.setText("商城");
			bizflag=true;
			double total_poi=getIntent().getDoubleExtra("total_poi", 0.00);
			double total_mon=getIntent().getDoubleExtra("total_mon", 0.00);
	
		// The query carries the points and balance extras (0.0 when missing), the current user's
		// ID and a fixed user type of 1.
		String url="http://203.0.113.10/Beta/150416/app/1.0/activity/share/InvitationCard.html?Integral="+total_poi+"&Balance="+total_mon+"&UserId="+Global.user.ID+"&UserType="+1;
			
			// Keeps every link clicked on this page inside the WebView instead of handing it to
			// another app.
			mBrowser.setWebViewClient(new WebViewClient() {  
	            @Override  
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	                view.loadUrl(url);  
	                return true;  
	            }  
	        });  
			mBrowser.loadUrl(co.braderia.common.url.ServerUrl.route(url));
		}
				

		wxshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable(){
						@Override
						public void run() {
							// A false return from sendToWX is shown to the user as a toast.
							boolean flag=new WXShare(BrowserActivity.this).sendToWX("http://www.cargo-share.example/activity1.aspx", R.drawable.ic_l);
							if(!flag){
								ToastUtils.show(BrowserActivity.this, "您还没有安装微信");
							}
							
						}	
				});
				
				
			}
			
		});
		
			text_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// bizflag is set only in the total_poi branch, so the result code tells the
					// caller which kind of page was shown.
					if(bizflag){
						setResult(RESULT_OK);
					}else{
						setResult(1212);
					}
					
					finish();
				}
			});
			
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the key-down event of the back key is consumed here; all other key events get the
	    // default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	if(bizflag){
				setResult(RESULT_OK);
			}else{
				setResult(1212);
			}
	        finish();
	        return true;

	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	@Override
	public void onClick_titleBack(View v) {
		if(bizflag){
			setResult(RESULT_OK);
		}else{
			setResult(1212);
		}
		finish();
	}
}
