/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.http.client.HttpRequest),
 * not the real library: only the HTTP method names the app passes.
 */
package cn.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
