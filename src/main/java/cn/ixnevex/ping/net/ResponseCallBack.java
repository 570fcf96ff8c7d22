/*
 * Receives NetRequestHelper results, each tagged with the caller's request code; failures carry
 * one of its ERROR_CODE_* values.
 */
package cn.ixnevex.ping.net;

/**
 * 返回数据的接口(回调接口)
 *
 * @param <T>
 */
public interface ResponseCallBack<T> {
    public void onStart(int responseCode);

    public void onSuccess(int responseCode, T t);

    public void onFailure(int responseCode, int errorCode);

}
