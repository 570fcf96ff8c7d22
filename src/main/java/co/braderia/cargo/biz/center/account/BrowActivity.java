/*
 * Shows the points mall web page in a WebView. process reads the balance and point totals from the
 * launching Intent. load then adds them to a URL together with the current user's id and type, and
 * routes that URL through ServerUrl.route. The WebViewClient shows a progress dialog while a page
 * loads and handles two custom link schemes. The back key and back press both step through the
 * WebView history before they leave the activity.
 */
package co.braderia.cargo.biz.center.account;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.ping.ui.BaseActivity;

public class BrowActivity extends BaseActivity {
	WebView web_brow;
	double total_money;
	double total_point;
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_brow;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		web_brow = (WebView)findViewById(R.id.web_brow);
		web_brow.getSettings().setUseWideViewPort(true);
		web_brow.getSettings().setLoadWithOverviewMode(true);
		web_brow.getSettings().setJavaScriptEnabled(true);
		title_bar.setVisibility(View.VISIBLE);
		title_bar.showLeftNavBack();
		title_bar.setTitle("积分商城");
		web_brow.getSettings().setDomStorageEnabled(true);
		web_brow.getSettings().setSupportZoom(true);
		web_brow.getSettings().setBuiltInZoomControls(true);
        web_brow.setInitialScale(1);
		web_brow.requestFocus();
		// Only a NullPointerException from this call is caught, and it is logged, so the client
		// set-up below still runs.
		try{
			web_brow.setScrollbarFadingEnabled(true);
		}catch(NullPointerException e)
		{
			LogsPrinter.debugError(e.getMessage());
		}

		web_brow.setWebViewClient(new WebViewClient() {
			// The dialog opened here is closed in onPageFinished, so each page load shows it once.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showCircleProgressDialog();
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				dismissCircleProgressDialog();
				super.onPageFinished(view, url);
			}


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the two custom schemes are handled here
                // and are not to be loaded as links.
                boolean reVale = true;
                Uri uri = Uri.parse(url);
                String getScheme=uri.getScheme();
                if (TextUtils.equals(getScheme,ixnevex) && url.length()>ixnevex2.length())
                {
                    String url2 = url.substring(ixnevex2.length(),url.length());
                    web_brow.loadUrl(url2);
                    // view.getTitle() is read right after loadUrl is called, so it may still hold
                    // the title of the page that was showing.
                    title_bar.setTitle(view.getTitle());
                }
                else if(TextUtils.equals(getScheme,"closeview"))
                {
                    // A "closeview" link steps back one page in the WebView; it does not close the
                    // activity.
                    web_brow.goBack();
                }
                else
                    reVale = super.shouldOverrideUrlLoading(view, url);
                return reVale;
            }

        });

	}


    // In-page links with this scheme carry the target URL after the prefix
    String ixnevex = "ixnevex";
    String ixnevex2 = "ixnevex://";


	 @Override
	    public void onBackPressed() {
	        // The activity is left only once the WebView has no earlier page to go back to.
	        if(web_brow.canGoBack()){
	        	web_brow.goBack();
	        }else{
	            super.onBackPressed();
	        }
	    }
	@Override
	protected void process(Bundle savedInstanceState) {
		// Both totals default to 0 when the Intent lacks the extra.
		total_money = getIntent().getDoubleExtra("total_money", 0);
		total_point = getIntent().getDoubleExtra("total_point", 0);
		load();
	}
	
	
	private void load()
	{
		// The doubles are added in Java's default form, for example 120.0 or 12.5. The time
		// parameter, in milliseconds, gives each load a different URL.
		String url = WebUrlAPIs.url.InvitationCard+"?Integral="+total_point+"&Balance="+total_money+"&UserId="+new CargoUser(BrowActivity.this).getUserID()+"&UserType="+new CargoUser(BrowActivity.this).getUserType()+"&time="+System.currentTimeMillis();
		web_brow.loadUrl(co.braderia.common.url.ServerUrl.route(url));

	}
	
	@Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) 
	   {
			// Returning true consumes the key press while history exists, so super.onKeyDown runs
			// only when the WebView cannot go back.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && web_brow.canGoBack()) 
			{//点击网页返回键，后退网页
					web_brow.goBack();
					return true;
			}
	        return super.onKeyDown(keyCode, event);
	    }
}
