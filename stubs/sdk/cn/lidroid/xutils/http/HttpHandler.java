/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.http.HttpHandler), not
 * the real library: the handle of a running request, sent by com.lidroid.xutils.http.HttpHandler.
 */
package cn.lidroid.xutils.http;

public class HttpHandler<T> {

    private final com.lidroid.xutils.http.HttpHandler<T> request;

    public HttpHandler(com.lidroid.xutils.http.HttpHandler<T> request) {
        this.request = request;
    }

    /** Stops the request; returns false if it had already finished. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return request.cancel(mayInterruptIfRunning);
    }
}
