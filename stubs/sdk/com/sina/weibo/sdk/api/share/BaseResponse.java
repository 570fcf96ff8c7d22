/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.BaseResponse), not the real library:
 * the answer to a share request.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
}
