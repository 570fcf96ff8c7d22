/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.HttpUtils), not the
 * real library: the same client as com.lidroid.xutils.HttpUtils, which does the work (background
 * thread, callbacks on the main thread), plus sendJsonData, which posts a JSON text body.
 */
package cn.lidroid.xutils;

import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.HttpHandler;
import cn.lidroid.xutils.http.RequestParams;
import cn.lidroid.xutils.http.ResponseInfo;
import cn.lidroid.xutils.http.callback.RequestCallBack;
import cn.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;

import java.io.File;

public class HttpUtils {

    private final com.lidroid.xutils.HttpUtils client = new com.lidroid.xutils.HttpUtils();
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        client.configResponseTextCharset(charSet);
        if (charSet != null && charSet.length() > 0) {
            responseTextCharset = charSet;
        }
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        client.configUserAgent(userAgent);
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return new HttpHandler<T>(client.send(method(method), url, params, new Relay<T>(callBack)));
    }

    /** Sends json as the body, of the given content type, in the response text charset. */
    public <T> HttpHandler<T> sendJsonData(HttpRequest.HttpMethod method, String url, String json,
                                           String contentType, RequestCallBack<T> callBack) {
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        if (json != null) {
            StringEntity entity = new StringEntity(json, responseTextCharset);
            entity.setContentType(contentType);
            params.setBodyEntity(entity);
        }
        return new HttpHandler<T>(client.send(method(method), url, params, new Relay<T>(callBack)));
    }

    /** GETs url into the file target; the result handed to the callback is that File. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(client.download(url, target, new Relay<File>(callBack)));
    }

    private static com.lidroid.xutils.http.client.HttpRequest.HttpMethod method(HttpRequest.HttpMethod method) {
        return com.lidroid.xutils.http.client.HttpRequest.HttpMethod.valueOf(method.name());
    }

    /** Passes the com.lidroid reports on as this package's types. */
    private static final class Relay<T> extends com.lidroid.xutils.http.callback.RequestCallBack<T> {
        private final RequestCallBack<T> callBack;

        Relay(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<T> responseInfo) {
            if (callBack != null) {
                callBack.onSuccess(new ResponseInfo<T>(null, responseInfo.result, false));
            }
        }

        @Override
        public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
            if (callBack != null) {
                HttpException e = new HttpException(error.getMessage());
                e.initCause(error);
                callBack.onFailure(e, msg);
            }
        }
    }
}
