/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack), not the real library:
 * what a request reports to, always on the main thread: onStart, onLoading while the body moves,
 * then onSuccess (status below 300) or onFailure, or onCancelled after HttpHandler.cancel.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    /** total is the body length (known lengths only), isUploading tells sending from receiving. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
