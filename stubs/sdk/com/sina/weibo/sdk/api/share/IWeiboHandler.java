/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboHandler), not the real library:
 * the receiver of share answers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
