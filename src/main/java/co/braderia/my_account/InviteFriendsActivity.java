/*
 * Invitation screen that shows a web page, a QR code of the user's invite link and a row of share
 * buttons. Each button adds a channel tag to an invite URL built from Global.cargoUser.phoneNumber
 * and asks CargoService to shorten it. On success, a numeric flag sends the short link to Weibo,
 * to one of two WXShare methods, or to an SMS compose screen. Weibo replies arrive through
 * onNewIntent and are passed back to the SDK with this activity as the response handler.
 */
package co.braderia.my_account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.R;
import co.braderia.cargo.base.BaseTitleBarActivity;
import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.util.BitmapUtil;
import co.braderia.wxshare.WXShare;

import com.google.zxing.WriterException;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class InviteFriendsActivity extends BaseTitleBarActivity implements
		IWeiboHandler.Response{

	/**
	 * Created and registered in onCreate; onNewIntent relies on it already being set.
	 */
	IWeiboShareAPI weiboShareSDK;
	WXShare wxShare;
	/**
	 * Ends with "channel=" so callers add the channel tag directly. Built once in onCreate from
	 * the phone number held at that moment.
	 */
	private String shareUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		weiboShareSDK = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboShareSDK.registerApp();
		getSupportActionBar().setTitle("邀请朋友");
		WebView wv = (WebView) findViewById(R.id.wv_invite);
		wv.loadUrl(co.braderia.common.url.ServerUrl.route("http://203.0.113.10/Beta/150416/App/1.0/activity/share/Invitation.html"));
		initPageViewListener();
		shareUrl = "http://203.0.113.10/Beta/150416/App/1.0/activity/share/newUser.html?phonenumber="
				+ Global.cargoUser.phoneNumber + "&usertype=1&channel=";
		// The QR code encodes the invite URL with channel "ewm". If creation fails, the image view
		// keeps whatever the layout set.
		Bitmap bm = create2QR(shareUrl+"ewm");
		if (bm!=null) {
			ImageView iv = (ImageView) findViewById(R.id.iv_qr_image);
			iv.setImageBitmap(bm);
		}
	}

	/**
	 * Each button passes its own channel tag and flag (wx→2, pyq→1, wb→3, dx→4); getShortUrl uses
	 * the flag to pick the target.
	 */
	protected void initPageViewListener(){
		wxShare = new WXShare(this);
		findViewById(R.id.btn_invite_frinds).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InviteFriendsActivity.this, MyInvitationActivity.class));
			}
		});
		findViewById(R.id.tv_share_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShortUrl("wx",2);
			}
		});
		findViewById(R.id.tv_share_pengyouquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShortUrl("pyq",1);
			}
		});
		findViewById(R.id.tv_share_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShortUrl("wb", 3);
			}
		});

		findViewById(R.id.tv_share_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShortUrl("dx", 4);
			}
		});
	}

	/**
	 * The current time in milliseconds serves as the transaction id. If the Weibo app is not
	 * installed, only a toast is shown and nothing is sent.
	 */
	private void sendToWB(String url){
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		WebpageObject wo = getWebpageObj(url);
		weiboMessage.mediaObject = wo;
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		if(weiboShareSDK.isWeiboAppInstalled()){
			weiboShareSDK.sendRequest(this,request);
		} else {
			ToastUtils.show(this, "您还没有安装新浪微博");
		}
	}

	/**
	 * The loading dialog opens before the request and is dismissed in both callbacks. The short
	 * link is read from ctx.data as a String, and the share step is posted through mHandler rather
	 * than run inside the callback. A flag outside 1–4 does nothing, and a failed request only
	 * closes the dialog.
	 */
	private void getShortUrl(String str, final int flag){
		final String surl = shareUrl + str;
		dialogTools.showModelessLoadingDialog();
		CargoService.GetShortUrl(InviteFriendsActivity.this, surl).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext ctx) {
				dialogTools.dismissLoadingdialog();
				final String shortUrl = (String) ctx.data;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (flag==3) {
							sendToWB(shortUrl);
						}else if(flag==1){
							wxShare.sendToWX(shortUrl, R.drawable.ic_l);
						}else if(flag==2){
							wxShare.sendToWXF(shortUrl, R.drawable.ic_l);
						}else if(flag==4){
							getAndSendTo(shortUrl);
						}
					}
				});
				return true;
			}
			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});
	}

	/**
	 * Opens the SMS composer with no recipient; the body is the invitation string resource
	 * followed directly by the short link.
	 */
	private void getAndSendTo(String shortUrl){
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", getString(R.string.invidation_share_sms) + shortUrl);
		startActivity(mIntent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code shows the sent toast; every result is still passed on to super.
		if(requestCode==126129){
			ToastUtils.show(this, "发送成功");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Title, description and default text all use the same string, and the thumbnail is decoded
	 * from the app icon drawable.
	 */
	private WebpageObject getWebpageObj(String url){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "一号货车现金礼包来袭！人人有份，快来领取！";
		mediaObject.description = "一号货车现金礼包来袭！人人有份，快来领取！";
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "一号货车现金礼包来袭！人人有份，快来领取！";
		return mediaObject;
	}
	/**
	 * The launcher icon is passed to BitmapUtil together with the text. Any exception is printed
	 * and null is returned, which onCreate checks for.
	 */
	private Bitmap create2QR(String qrcodeStr) {
		Bitmap bit = null;
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		try {
			bit= new BitmapUtil().cretaeBitmap(new String(
					qrcodeStr.getBytes(), "UTF-8"), mIcon);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboShareSDK.handleWeiboResponse(intent,this);
	}
}
