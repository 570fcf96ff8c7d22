/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils.HttpUtils), not
 * the real library: requests go out with HttpURLConnection on a background thread and report to
 * their RequestCallBack on the main thread (see HttpHandler). download() and configUserAgent()
 * serve the second copy, cn.lidroid.xutils.HttpUtils.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    private int timeout = 15 * 1000;
    private String responseTextCharset = "UTF-8";
    private String userAgent;

    public HttpUtils() {
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Charset the answer's body text is read in. */
    public HttpUtils configResponseTextCharset(String charSet) {
        if (charSet != null && charSet.length() > 0) {
            this.responseTextCharset = charSet;
        }
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Sends the request; the result handed to the callback is the body text. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return new HttpHandler<T>(method.name(), url, params, null, timeout, responseTextCharset,
                userAgent, callBack);
    }

    /** GETs url into the file target; the result handed to the callback is that File. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return new HttpHandler<File>("GET", url, null, target, timeout, responseTextCharset,
                userAgent, callBack);
    }
}
