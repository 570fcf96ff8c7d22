/*
 * Shows the invite screen: a web page, a QR code and buttons that share a referral link built from
 * the current user's phone number through the two WXShare send methods, Weibo or SMS, plus a
 * button that opens MyInvitationActivity. `initPageView` does all the setup: it creates the WeChat
 * and Weibo share helpers, loads the page, builds `shareUrl`, renders the QR bitmap and wires the
 * click handlers. The WeChat and Weibo handlers all read `shareUrl`. A Weibo share goes out
 * through `sendToWB`, and its result comes back through `onNewIntent` into `onResponse`.
 */
package co.braderia.cargo.biz.center.invitefrends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.BitmapUtil;
import co.braderia.util.T;
import co.braderia.util.WXShare;

import com.google.zxing.WriterException;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class InviteActivity extends BaseActivity implements IWeiboHandler.Response {
    WXShare wxShare;
    /**
     * Created and registered in `initPageView`; `sendToWB` and `onNewIntent` both use it, so they
     * rely on that setup having run first.
     */
    IWeiboShareAPI weiboShareSDK;

    WebView wv_invite;
    TextView tv_share_weixin;
    TextView invite_sms_share;
    ImageView invite_qcode_share;
    TextView tv_share_pengyouquan;
    TextView tv_share_weibo;
    Button btn_invite_friends;

    private String shareUrl;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_center_invite;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle(getString(R.string.center_invite));
        title_bar.showLeftNavBack();

        wxShare = new WXShare(this);
        // The Weibo API is created and registered here, before any share request or response
        // handling goes through it.
        weiboShareSDK = WeiboShareSDK
                .createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareSDK.registerApp();
        wv_invite = (WebView) findViewById(R.id.wv_invite);
        // The current time is appended as a query parameter, so each load requests a different
        // URL.
        wv_invite.loadUrl(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.url.Invitation + "?time=" + System.currentTimeMillis()));
        tv_share_weixin = (TextView) findViewById(R.id.tv_share_weixin);
        tv_share_pengyouquan = (TextView) findViewById(R.id.tv_share_pengyouquan);
        tv_share_weibo = (TextView) findViewById(R.id.tv_share_weibo);
        // The link carries the user's phone number, `usertype=1`, an empty `channel` and a
        // timestamp, e.g. `base?phonenumber=P&usertype=1&channel=&time=T`.
        shareUrl = WebUrlAPIs.url.Recommend + "?phonenumber=" + new CargoUser(this).getPhoneNumber() + "&usertype=1&channel=&time=" + System.currentTimeMillis();
        // The QR code encodes `shareUrl` with "ewm" appended right after the timestamp, so its
        // text differs from the shared link only by that suffix. A null bitmap leaves the image
        // view as laid out.
        Bitmap map = create2QR(shareUrl + "ewm");
        if(map != null){
            ((ImageView)findViewById(R.id.iv_qr_image)).setImageBitmap(map);
        }
        invite_sms_share = (TextView) findViewById(R.id.tv_share_sms);
        invite_qcode_share = (ImageView) findViewById(R.id.iv_qr_image);
        btn_invite_friends = (Button) findViewById(R.id.btn_invite_friends);
        btn_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InviteActivity.this,MyInvitationActivity.class));
            }
        });
        tv_share_weibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmengManager.umengSocialKeyEvent(InviteActivity.this, "MineShareSinaWB");
                sendToWB(shareUrl);
            }
        });
        tv_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmengManager.umengSocialKeyEvent(InviteActivity.this, "MineShareWX");
                // Both WeChat buttons send the same fixed title, an empty description, `shareUrl`
                // and the app icon resource.
                wxShare.sendToWXF("一号货车送大礼", "", shareUrl, R.drawable.icon);
            }
        });
        tv_share_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmengManager.umengSocialKeyEvent(InviteActivity.this, "MineSharePYQ");
                wxShare.sendToWX("一号货车送大礼", "", shareUrl, R.drawable.icon);
            }
        });
        invite_qcode_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        invite_sms_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.umengSocialKeyEvent(InviteActivity.this, "MineShareSMS");
                // The SMS body is the `invite_sms` string resource, not `shareUrl`.
                AndroidUtil.sendMessage(getString(R.string.invite_sms), InviteActivity.this);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    /**
     * Wraps the link in a webpage object and sends it as a multi-message request whose transaction
     * id is the current time in milliseconds. When the Weibo app is not installed, only a short
     * toast is shown.
     */
    private void sendToWB(String url) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        WebpageObject object = getWebpageObj(url);
        weiboMessage.mediaObject = object;
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        if (weiboShareSDK.isWeiboAppInstalled()) {
            weiboShareSDK.sendRequest(this, request);
        } else {
            T.showShort(this, "您还没有安装新浪微博");
        }
    }

    private WebpageObject getWebpageObj(String url) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object, so repeated shares are not treated as the
        // same object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "一号货车送大礼";
        mediaObject.description = "";

        // 设置缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    /**
     * Builds the QR bitmap for `uri`, passing the app icon to BitmapUtil along with it. The string
     * is encoded with the platform default charset and decoded as UTF-8 before use. Any exception
     * is printed and null is returned, which the caller checks.
     */
    private Bitmap create2QR(String uri) {
        Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        try {
            return new BitmapUtil().cretaeBitmap(new String(uri.getBytes(), "UTF-8"), mIcon);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its share result as a new intent to this activity; `handleWeiboResponse`
        // parses it and calls back into `onResponse`.
        weiboShareSDK.handleWeiboResponse(intent, this);
    }
    @Override
    public void onResponse(BaseResponse baseResponse) {

    }
}
