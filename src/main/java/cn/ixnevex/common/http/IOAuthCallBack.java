/*
 * Receives the OAuth exchange result as JSON, or a failure signal.
 */
package cn.ixnevex.common.http;

public interface IOAuthCallBack {
    public void getIOAuthCallBack(String jsonString);

    public void onFailed();
}
