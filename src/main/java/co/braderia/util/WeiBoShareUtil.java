/*
 * Shares a web page link to Weibo through the Weibo share SDK. The constructor creates and
 * registers the API object in a static field, so every instance uses the API made by the most
 * recently constructed one. shareWeiBo() builds a WebpageObject via getWebPage() and wraps it in a
 * multi-message request. The request is sent only when the Weibo app is installed; otherwise a
 * toast is shown.
 */
package co.braderia.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import co.braderia.cargo.R;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiBoShareUtil {
    Activity context;
    static IWeiboShareAPI wbShareSDK;

    public WeiBoShareUtil(Activity activity) {
        this.context = activity;
        wbShareSDK = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        wbShareSDK.registerApp();

    }

    public void shareWeiBo(String shareTitle, String shareContent, String pictureUrl, String shareUrl) {

        WeiboMultiMessage weibo = new WeiboMultiMessage();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        WebpageObject mediaObject = getWebPage(shareTitle, shareContent, pictureUrl, shareUrl);

        weibo.mediaObject = mediaObject;
        // The current time in milliseconds is used as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weibo;
        boolean isWeiBoAppInstalled = wbShareSDK.isWeiboAppInstalled();
        if (isWeiBoAppInstalled) {
            wbShareSDK.sendRequest(context, request);
        } else {
            T.showShort(context, "您还没有安装新浪微博");
        }
    }

    private WebpageObject getWebPage(String shareTitle, String shareContent, String pictureUrl, String shareUrl) {
        WebpageObject mediaObject = new WebpageObject();


        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareTitle;
        // Falls back to the title when the content is null or empty; the same text is reused as
        // defaultText.
        mediaObject.description = TextUtils.isEmpty(shareContent) ? shareTitle : shareContent;
        // The thumbnail is decoded from the bundled icon drawable.
        mediaObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = mediaObject.description;

        return mediaObject;
    }
}
