/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.http.ResponseInfo), not
 * the real library: a request's result (the body text, or the downloaded file).
 */
package cn.lidroid.xutils.http;

import org.apache.http.HttpResponse;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.result = result;
    }
}
