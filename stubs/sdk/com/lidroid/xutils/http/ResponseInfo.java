/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo), not the real library: a request's
 * answer, its HTTP status and its result (the body text, or the downloaded file).
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

public class ResponseInfo<T> {

    public T result;
    public int statusCode;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.result = result;
        if (response != null && response.getStatusLine() != null) {
            this.statusCode = response.getStatusLine().getStatusCode();
        }
    }
}
