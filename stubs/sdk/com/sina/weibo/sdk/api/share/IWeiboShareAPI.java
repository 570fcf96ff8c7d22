/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboShareAPI), not the real library.
 * See WeiboShareSDK for how the stand-in answers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
