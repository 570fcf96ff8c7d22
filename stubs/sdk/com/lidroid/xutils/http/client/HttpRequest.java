/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest), not the real library: only
 * the HTTP method names the app passes to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
