/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.http.RequestParams), not
 * the real library: the same request parameters as com.lidroid.xutils.http.RequestParams, which
 * sends them.
 */
package cn.lidroid.xutils.http;

public class RequestParams extends com.lidroid.xutils.http.RequestParams {

    public RequestParams() {
    }
}
