/*
 * Sends POST requests to server paths resolved through ServerUrl.route, either asynchronously
 * through the xUtils HttpUtils helper or synchronously through an Apache DefaultHttpClient routed
 * via a proxy host. The xUtils methods hand the callback to HttpUtils, which reports the outcome.
 * sendProxyRequest blocks the calling thread and invokes the callback itself. Each call builds a
 * fresh client, so no connection state is shared between requests.
 */
package cn.ixnevex.common.http;

import android.text.TextUtils;

import cn.lidroid.xutils.HttpUtils;
import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.RequestParams;
import cn.lidroid.xutils.http.ResponseInfo;
import cn.lidroid.xutils.http.callback.RequestCallBack;
import cn.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CommonRequest {

    /**
     * Sends form-style RequestParams and decodes the response text as UTF-8.
     */
    private <T> void postRequest(String url, RequestParams params, RequestCallBack<T> callBack) {
        // An empty url or a null callback makes the call a silent no-op, so no failure is ever
        // reported for it.
        if (TextUtils.isEmpty(url) || callBack == null) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configResponseTextCharset("utf-8");
        httpUtils.send(HttpRequest.HttpMethod.POST, co.braderia.common.url.ServerUrl.route(url), params, callBack);
    }

    public void postJsonRequest(String url, String
            jsonParams, RequestCallBack<String> callBack, int hostNumberIndex) throws
            UnsupportedEncodingException {
        if (TextUtils.isEmpty(url) || callBack == null) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        // Index 1 and index 2 each pick one fixed user-agent value; any other index keeps the
        // HttpUtils default.
        if (hostNumberIndex == 1) {
            httpUtils.configUserAgent("10.0.0.200");
        } else if (hostNumberIndex == 2) {
            httpUtils.configUserAgent("10.0.0.172");
        }
        httpUtils.configResponseTextCharset("UTF-8");
        // The JSON string is sent as the raw body with a UTF-8 JSON content type, not as form
        // parameters.
        httpUtils.sendJsonData(HttpRequest.HttpMethod.POST, co.braderia.common.url.ServerUrl.route(url), jsonParams, "application/json;charset=UTF-8", callBack);
    }

    /**
     * Runs on the calling thread and blocks until the response arrives; ProxyRunnable172 and
     * ProxyRunnable200 call it from a Runnable with a fixed proxy host, and the callback runs on
     * that same thread.
     */
    public void sendProxyRequest(String url, String jsonStr, String hostNumber, RequestCallBack<String> callBack) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(co.braderia.common.url.ServerUrl.route(url));
            // hostNumber becomes the proxy host name on port 80, and every request made by this
            // client goes through it.
            HttpHost httpHost = new HttpHost(hostNumber, 80);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
            StringEntity stringEntity = new StringEntity(jsonStr, "utf-8");
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
            // Both auth headers come from this single timestamp: one carries the milliseconds as
            // text, the other carries MD5Utils applied to those milliseconds joined to a fixed
            // string, so the token differs on every call.
            String timeTick = String.valueOf(System.currentTimeMillis());
            MD5Utils md5 = new MD5Utils();
            String md5String = md5.compute(timeTick + "www.cargo-host.example");
            post.addHeader("AuthTimeTick", timeTick);
            post.addHeader("AuthToken", md5String);
            post.setEntity(stringEntity);
            HttpResponse httpResponse = client.execute(post);
            // Only status 200 with a non-empty body counts as success. A null response or any
            // other status reaches onFailure with the same message as an empty body.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String resData = EntityUtils.toString(httpResponse.getEntity());
                if (resData != null && resData.length() > 0) {
                    ResponseInfo<String> responseInfo = new ResponseInfo<String>(httpResponse, resData, false);
                    callBack.onSuccess(responseInfo);
                } else {
                    callBack.onFailure(new HttpException(), "data is null");
                }
            } else {
                callBack.onFailure(new HttpException(), "data is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFailure(new HttpException(), "data is excepton");
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * This private overload accepts a StringRequestCallBack, which is itself a
     * RequestCallBack<String>, so it passes straight to sendJsonData; unlike the public overload
     * it sets no user agent.
     */
    private <T> void postJsonRequest(String url, String jsonParams, StringRequestCallBack<T>
            baseRequestCallBack) {
        if (TextUtils.isEmpty(url) || baseRequestCallBack == null) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configResponseTextCharset("utf-8");
        httpUtils.sendJsonData(HttpRequest.HttpMethod.POST, co.braderia.common.url.ServerUrl.route(url), jsonParams, "application/json;charset=UTF-8", baseRequestCallBack);
    }
}
