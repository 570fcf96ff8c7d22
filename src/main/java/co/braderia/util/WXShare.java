/*
 * Shares a web page link to WeChat Moments or to a chat through the WeChat SDK. Each public method
 * picks the scene and a thumbnail, taken from a drawable resource or a given bitmap. All of them
 * funnel into share, which checks that WeChat is installed and registers the app id. It then
 * builds the page message and sends it.
 */
package co.braderia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import co.braderia.common.Config;

/**
 * 微信分享：sendToWX 分享到朋友圈，sendToWXF 分享给微信好友。
 * 分享内容作为网页消息（标题、说明、缩略图和链接）经微信 SDK 发出，微信的回答交给 wxapi.WXEntryActivity；
 * 没有装微信时提示。
 */
public class WXShare {

    /**
     * Used for resources, the SDK API and toasts. If an Activity is passed, it stays referenced
     * for as long as this object lives.
     */
    private Context context;

    public WXShare(Context context) {
        this.context = context;
    }

    public void sendToWX(String description, String url, int thumbResId) {
        // The three-argument forms leave the message title null.
        share(true, null, description, url, decode(thumbResId));
    }

    public void sendToWX(String title, String description, String url, int thumbResId) {
        share(true, title, description, url, decode(thumbResId));
    }

    public void sendToWX(String title, String description, String url, Bitmap thumb) {
        share(true, title, description, url, thumb);
    }

    public void sendToWXF(String description, String url, int thumbResId) {
        share(false, null, description, url, decode(thumbResId));
    }

    public void sendToWXF(String title, String description, String url, int thumbResId) {
        share(false, title, description, url, decode(thumbResId));
    }

    public void sendToWXF(String title, String description, String url, Bitmap thumb) {
        share(false, title, description, url, thumb);
    }

    private Bitmap decode(int resId) {
        // Decodes at full resource size. It gives null when the resource is not a bitmap, and
        // share then sends the message without a thumbnail.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private void share(boolean timeline, String title, String description, String url, Bitmap thumb) {
        // A new API object is created on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            T.showShort(context, "您还没有安装微信");
            return;
        }
        // Registration happens after the install check and before the request is sent.
        api.registerApp(Config.WX_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The thumbnail is encoded as JPEG at quality 90 without scaling the bitmap first.
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // true picks WXSceneTimeline (Moments), false picks WXSceneSession (a chat).
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
