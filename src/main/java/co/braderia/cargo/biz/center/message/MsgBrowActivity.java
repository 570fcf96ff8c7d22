/*
 * Shows the detail of one message, fetched by id from the server. The id comes from a serialized
 * list item under the extra "message" or from a plain id under "MESSAGEID", and each extra that is
 * present sends its own content request. The shared callback either opens the message's link in
 * the WebView with user and device parameters appended, or shows the title and date and renders
 * the HTML body locally. The progress dialog is shown for each request and each page load and is
 * dismissed on completion or error.
 */
package co.braderia.cargo.biz.center.message;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.model.MessageItemDResponse;
import co.braderia.cargo.biz.center.model.MessageListResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过webview 浏览
 */
public class MsgBrowActivity extends BaseActivity
{
	WebView web_brow;
	TextView tvMessageTitle,tvMessageDate;
	String msgUrl = null;
	/**
	 * Holds the last successful reply, because the posted Runnable reads it after onSuccess has
	 * returned.
	 */
	MessageItemDResponse.MessageResponse msg;
	MessageListResponse.MessageInfo messageInfo;

	/**
	 * Request code for the content request; the method with the same name builds that request's
	 * JSON body.
	 */
	final int GetUserMessageContent = 2104;
	@Override
	protected int initPageLayoutID()
	{
		return R.layout.activity_brow;
	}

	@Override
	protected void initPageView()
	{
		super.initPageView();
		title_bar.setTitle("消息详情");
		title_bar.showLeftNavBack();
		tvMessageTitle= (TextView) findViewById(R.id.tvMessageTitle);
		tvMessageDate= (TextView) findViewById(R.id.tvMessageDate);
		web_brow = (WebView) findViewById(R.id.web_brow);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// webview设置

		web_brow.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
		web_brow.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		web_brow.getSettings().setLoadWithOverviewMode(true);
		web_brow.getSettings().setJavaScriptEnabled(true);
		web_brow.getSettings().setUseWideViewPort(true);
		web_brow.setInitialScale(1);

		if (getIntent().hasExtra("message"))
		{
			messageInfo = (MessageListResponse.MessageInfo) getIntent().getSerializableExtra("message");
		}

		// Checked separately from the "message" extra, so an intent carrying both extras sends two
		// content requests.
		if (getIntent().hasExtra("MESSAGEID"))
		{
			msgUrl = getIntent().getStringExtra("MESSAGEID");
			showCircleProgressDialog();
			NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetUserMessageContent,GetUserMessageContent(new CargoUser(this).getUserID(), msgUrl),GetUserMessageContent, callBack);
		}
		web_brow.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links inside a page open in this same WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// Every page load shows the dialog; the finish callback and both error callbacks
				// dismiss it.
				showCircleProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				dismissCircleProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissCircleProgressDialog();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				super.onReceivedSslError(view, handler, error);
				dismissCircleProgressDialog();
			}

		});
		if (messageInfo != null)
		{
			NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetUserMessageContent,GetUserMessageContent(new CargoUser(this).getUserID(), messageInfo.ID),GetUserMessageContent, callBack);
		}
	}

	/**
	 * Builds a query string without a leading separator, so the caller adds "?" or "&". The
	 * location falls back to the default one when none is stored.
	 */
	public String urlWithParameter()
	{
		String phonenum = new DataManager(this).readUnencryptData("PhoneNumber");
		LocationInfo info = LocationPreference.getLocationInfo(this);
		if (info == null)
		{
			info = CommonUtil.getDefaultLocation(this);
		}

		String city = "";
		double latitude = 0;
		double longitude = 0;

		// With no location at all, city stays empty and both coordinates stay 0.
		if (info != null)
		{
			city = info.getCity();
			latitude = info.getLatitude();
			longitude = info.getLongitude();
		}

		StringBuilder b = new StringBuilder();

		b.append("phonenumber=" + phonenum);
		b.append("&appversion=" + Config.VERSION_NAME);
		b.append("&clienttype=131073");
		b.append("&usertype=1");
		b.append("&city=" + city);
		b.append("&lat=" + latitude);
		b.append("&lon=" + longitude);
		// Current time in milliseconds, so two strings built at different moments differ.
		b.append("&_time=" + System.currentTimeMillis());
		return (b.toString());
	}

	/**
	 * Left empty because the content requests are already sent from initPageView.
	 */
	@Override
	protected void process(Bundle savedInstanceState)
	{
	}

	ResponseCallBack<String> callBack = new ResponseCallBack<String>()
	{

		@Override
		public void onStart(int requestCode)
		{
			// Shown for every request code; onSuccess and onFailure both dismiss it.
			showCircleProgressDialog();
		}

		@Override
		public void onSuccess(int requestCode, String result)
		{
			dismissCircleProgressDialog();
			switch (requestCode)
			{
			case GetUserMessageContent:
				MessageItemDResponse resp = JsonUtil.fromJson(result, MessageItemDResponse.class);
				if (resp != null && resp.d != null)
				{
					msg = resp.d;
					if (msg.isSuccess())
					{
						mHandler.post(new Runnable()
						{
							@TargetApi(19)
							@Override
							public void run()
							{

								if (msg.Data != null)
								{
									// Link mode needs both CanClick and a non-empty Url; otherwise
									// the body is rendered locally even when a Url is present.
									if (msg.Data.CanClick && !StringUtils.isEmpty(msg.Data.Url))
									{
										String url = msg.Data.Url;
										// For example, "page?id=5" gets "&" followed by the
										// parameters and "page" gets "?", so any existing query is
										// kept.
										if (url.contains("?"))
										{
											url += "&";
										}
										else
										{
											url += "?";
										}
										url += urlWithParameter();
										web_brow.loadUrl(url);
									}
									else
									{
										tvMessageTitle.setText(msg.Data.Title);
										tvMessageTitle.setVisibility(CommonUtil.isEmptyString(msg.Data.Title)?View.GONE:View.VISIBLE);
										tvMessageDate.setText(msg.Data.CreateDateStr);
										tvMessageDate.setVisibility(CommonUtil.isEmptyString(msg.Data.CreateDateStr)?View.GONE:View.VISIBLE);
										 
										 // From API 19 on, text auto-sizing replaces the
										 // single-column layout set earlier; older devices keep
										 // that layout and use the largest text size.
										 if( CommonUtil.getAndroidSDKVersion() >=19){
											 web_brow.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
										 } else {
											 web_brow.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
										 }
										// The reply's Content is loaded as raw HTML with no base
										// URL.
										web_brow.loadDataWithBaseURL(null, msg.Data.Content, "text/html", "UTF-8", null);
									}
								}
							}
						});
					}
					else
					{
						// When the server rejects the request, its ErrMsg is shown as a toast and
						// the WebView is left unchanged.
						T.showShort(MsgBrowActivity.this, msg.ErrMsg);
					}
				}
				break;

			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode)
		{
			dismissCircleProgressDialog();
			switch (requestCode)
			{
			case GetUserMessageContent:
				
				// A failed network request shows a fixed notice inside the WebView instead of a
				// toast.
				web_brow.loadDataWithBaseURL(null, "<br><center><font size='30' color='#00ff00' >未获取到内容</font></center>", "text/html", "UTF-8", null);
				break;
			}
		}
	};

	/**
	 * Builds the JSON body from the user id, the message id and a fixed usertype of 1.
	 */
	public String GetUserMessageContent(String userid, String messageid)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("messageid", messageid);
		map.put("usertype", 1);
		return JsonUtil.toJson(map);
	}

}
