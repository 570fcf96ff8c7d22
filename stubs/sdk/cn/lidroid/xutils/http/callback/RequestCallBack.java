/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.http.callback.RequestCallBack),
 * not the real library: what a request reports to, on the main thread.
 */
package cn.lidroid.xutils.http.callback;

import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
