/*
 * Sends POST requests through one shared HttpUtils and turns xUtils callbacks into
 * ResponseCallBack calls tagged with the caller's request code. The three public post methods all
 * funnel into sendPostRequest. They differ only in whether the JSON body becomes a form-encoded
 * body with an Authorization header, and whether getResult narrows a successful result to its "d"
 * object. Transport outcomes are mapped onto the ERROR_CODE_* values: cancel, timeout, disconnect,
 * empty data or a general exception. The handler of the latest post is kept so cancelHttp can stop
 * it; uploadPhoto and getResponseValue use the same client and JSON helper but never touch that
 * handler.
 */
package cn.ixnevex.ping.net;

import android.text.TextUtils;

import cn.ixnevex.common.http.MD5Utils;
import cn.ixnevex.common.http.OAuthUtils;
import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Every request shares one HttpUtils, so the timeout and charset set in
 * the constructor apply to all of them.
 */
public class NetRequestHelper {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static NetRequestHelper mInstance;

    MyLogger logger = MyLogger.getLogger("NetRequestHelper");

    /**
     * Error codes passed as the second argument of ResponseCallBack.onFailure; the first argument
     * is always the request code the caller supplied.
     */
    public static final int ERROR_CODE_CANCEL = 110; // 取消
    public static final int ERROR_CODE_EXCEPTION = 111; // 服务异常
    public static final int ERROR_CODE_TIMEOUT = 112; // 请求超时
    public static final int ERROR_CODE_DISCONNECT = 113; // 网络断开
    public static final int ERROR_CODE_EMPTY_DATA = 114; // 数据为空

    private static final int NET_DISCONNECT = 1001; // 网络断开

    private HttpUtils mHttpUtils;

    /**
     * Holds only the handler of the most recent sendPostRequest; each new post replaces it, so
     * cancelHttp can reach only that one request.
     */
    private HttpHandler mHttpHandler;

    private NetRequestHelper() {
        mHttpUtils = new HttpUtils();
        // Ten seconds, given in milliseconds, applied to every request sent through this shared
        // client.
        mHttpUtils.configTimeout(10 * 1000);
        // Response text is decoded as UTF-8, matching the UTF-8 request bodies built in
        // sendPostRequest.
        mHttpUtils.configResponseTextCharset("UTF-8");
    }

    /**
     * The first call constructs the helper and stores it; later calls return that same object.
     */
    public static NetRequestHelper getInstance() {
        if (mInstance == null) {
            mInstance = new NetRequestHelper();
        }
        return mInstance;
    }

    /**
     *
     * @param serverUrl
     *            服务器路径
     * @param jsonStr
     *            请求的参数
     * @param responseCode
     *            请求码
     * @param callBack
     *            回调接口
     */
    public void sendHttpRequestWithPost(String serverUrl, String jsonStr, int responseCode,
                                        ResponseCallBack<String> callBack) {
        // Plain JSON body with no form conversion and no Authorization header; onSuccess gets the
        // full response text.
        sendPostRequest(serverUrl, jsonStr, responseCode, callBack, false, false);
    }

    /**
     * post方式请求
     *
     * @param serverUrl
     *            服务器路径
     * @param jsonStr
     *            请求的参数
     * @param responseCode
     *            请求码
     * @param callBack
     *            回调接口
     */
    public void sendOAuthHttpPost(String serverUrl, String jsonStr,int responseCode,
                                  ResponseCallBack<String> callBack) {
        // Form-encoded body plus an Authorization header; onSuccess gets the full response text.
        sendPostRequest(serverUrl, jsonStr, responseCode, callBack, true, false);
    }

    /**
     * post方式请求,返回结果取 d 里面的内容
     *
     * @param serverUrl
     *            服务器路径
     * @param jsonStr
     *            请求的参数
     * @param responseCode
     *            请求码
     * @param callBack
     *            回调接口
     */
    public void sendOAuthHttpPostIngoreD(String serverUrl, String jsonStr,int responseCode,
                                  ResponseCallBack<String> callBack) {
        // Same request as sendOAuthHttpPost, but onSuccess gets only the "d" object when the
        // response has one.
        sendPostRequest(serverUrl, jsonStr, responseCode, callBack, true, true);
    }

    /**
     * Body, auth headers, IsWifi and Version are attached only when jsonStr is non-empty.
     * Otherwise a bare POST with no headers is sent. Any exception while building is printed and
     * reported through onFailure with ERROR_CODE_EXCEPTION.
     */
    private void sendPostRequest(String serverUrl, String jsonStr,
                                 int responseCode, final ResponseCallBack<String> callBack,
                                 boolean isAddOAuthHead, final boolean isIgnore) {

        // The URL is rewritten by route before it is logged and before the OAuth header is
        // computed from it.
        serverUrl = co.braderia.common.url.ServerUrl.route(serverUrl);
        logger.e("====== serverUrl: " + serverUrl + " jsonParam: " + jsonStr);

        try {

            RequestParams requestParams = new RequestParams();

            // Copied into a final local so the anonymous callback below can hand it back with
            // every result.
            final int code = responseCode;
            // A null or empty jsonStr skips the body and every header, so a POST with empty params
            // is sent.
            if (jsonStr != null && !"".equals(jsonStr)) {
                if (isAddOAuthHead) {
                    // Encodes with the platform default charset and decodes as UTF-8, which gives
                    // identical text when the default is UTF-8.
                    String str = new String(jsonStr.getBytes(), "UTF-8");
                    // 修改json to Map
                    Map<String, Object> params = JsonUtil.fromJson(str, Map.class);
                    StringBuilder sBuilder = new StringBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        sBuilder.append(entry.getKey());
                        sBuilder.append("=");
                        sBuilder.append(URLEncoder.encode(
                                JsonUtil.paramValue2String(entry.getValue()),
                                "UTF-8"));
                        sBuilder.append("&");
                    }
                    // 去掉最后一个&
                    StringEntity se = new StringEntity(sBuilder.substring(0,
                            sBuilder.length() - 1), "UTF-8");
                    se.setContentEncoding("UTF-8");
                    requestParams.setBodyEntity(se);

                    // serverUrl is reassigned, so the stripped URL is used both for the signature
                    // and for the actual request below.
                    serverUrl = serverUrl.replace("/App/1.0/", "/");
                    // The header is computed from the original JSON text, not the form body,
                    // together with the stripped URL.
                    String oauth = OAuthUtils.extractOAuthHeader(str, serverUrl);

                    requestParams.addHeader("Authorization", oauth);
                } else {
                    // The non-OAuth path sends the JSON text unchanged, labelled application/json.
                    StringEntity requestEntity = new StringEntity(jsonStr,
                            "UTF-8");
                    requestEntity.setContentEncoding("UTF-8");
                    requestEntity.setContentType("application/json;charset=utf-8");
                    requestParams.setBodyEntity(requestEntity);
                }

                // 增加验证
                String authTimeTick = String.valueOf(System
                        .currentTimeMillis());
                String auth = MD5Utils.compute(authTimeTick
                        + "YOUR_AUTH_SALT");
                requestParams.addHeader("AuthTimeTick", authTimeTick);
                requestParams.addHeader("AuthToken", auth);


                // Reads the network type last stored in Constants; any value other than the Wi-Fi
                // constant reports 0.
                if (Constants.SET_NET_CONNECT_TYPE == Constants.NETWORKTYPE_WIFI) {// WIFI
                    requestParams.addHeader("IsWifi", "1");
                } else {
                    requestParams.addHeader("IsWifi", "0");
                }

                requestParams.addHeader("Version",
                        Constants.SET_VERSION_NAME);
            }

            // The returned handler overwrites any earlier one kept for cancelHttp.
            mHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST,
                    serverUrl, requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            callBack.onStart(code);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Only status 200 with a non-empty body counts as success; 408 maps to
                            // timeout, and any other status or a null info maps to a general
                            // exception.
                            if (responseInfo != null
                                    && responseInfo.statusCode == 200) {
                                if (TextUtils.isEmpty(responseInfo.result)) {
                                    callBack.onFailure(code, ERROR_CODE_EMPTY_DATA);
                                }else {
                                    logger.e("===== code: "+code+" result: " + responseInfo.result);
                                    // getResult is applied only here, always with the field name
                                    // "d".
                                    callBack.onSuccess(code,getResult(isIgnore,"d",responseInfo.result));
                                }
                            } else if (responseInfo != null
                                    && responseInfo.statusCode == 408) {
                                callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                            } else {
                                callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            callBack.onFailure(code, ERROR_CODE_CANCEL);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Checks run in order: timeout text in msg first, then host-connect
                            // text, then exception code 502 or 0 as disconnect, else a general
                            // exception. Example: a msg containing ConnectTimeoutException gives
                            // ERROR_CODE_TIMEOUT even when the code is 0.
                            logger.e("====== onFailure getExceptionCode: "+ error.getExceptionCode() + " msg: " + msg);
                            // 请求超时
                            if (!TextUtils.isEmpty(msg)
                                    && (msg.indexOf("SocketTimeoutException") != -1 || msg
                                    .indexOf("ConnectTimeoutException") != -1)) {
                                callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                            } else if (!TextUtils.isEmpty(msg) && msg.indexOf("HttpHostConnectException") != -1) {
                                callBack.onFailure(code, ERROR_CODE_DISCONNECT);

                            } else if (error.getExceptionCode() == 502 || error.getExceptionCode() == 0) {
                                callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                            } else {
                                callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                            }
                        }
                    });
        } catch (Exception ex) {
            // Any exception while building params or headers, such as a JSON parse or encoding
            // error, lands here with the caller's responseCode. If it happens before send, onStart
            // never fires.
            ex.printStackTrace();
            callBack.onFailure(responseCode, ERROR_CODE_EXCEPTION);
        }
    }

    // 取消 网络请求
    public void cancelHttp() {
        // Cancels only the last post request, because uploads are not tracked; does nothing before
        // the first post.
        if (mHttpHandler != null) {
            mHttpHandler.cancel(true);
        }
    }

    /**
     * Parses with JsonUtil and returns null instead of throwing when parsing fails.
     */
    public <T> T getResponseValue(String jsonString, Class<T> classOfT) {
        T objValue;
        try {
            objValue = JsonUtil.fromJson(jsonString, classOfT);
        } catch (Exception ex) {
            objValue = null;
            ex.printStackTrace();
        }
        return objValue;
    }

    /**
     * Returns the fieldName member as JSON text only when isIgnore is set and the data has that
     * key holding an object; otherwise returns data whole. Example: {"d":{"id":1},"e":0} with
     * isIgnore gives {"id":1}.
     */
    private String getResult(boolean isIgnore,String fieldName,String data){
        String result;
        if (isIgnore && !TextUtils.isEmpty(fieldName)) {
            String d_str = "";
            try {
                JSONObject dataJson = new JSONObject(data);
                if (dataJson != null && dataJson.has(fieldName)) {
                    // getJSONObject throws when the field is not an object, as does the JSONObject
                    // constructor on non-JSON data; the catch then leaves d_str empty, and the raw
                    // data is returned.
                    d_str = dataJson.getJSONObject(fieldName).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(d_str)){
                result = d_str;
            }else {
                result = data;
            }
        }else {
            result = data;
        }
        return result;
    }

    /**
     * 上传图片
     *
     * @param params
     */
    public void uploadPhoto(Map<String, Object> params, String url,
                            RequestCallBack callBack) {
        // File values become multipart body parts, and every other value is sent as a query-string
        // parameter via toString, so a null value throws NullPointerException.
        RequestParams param = new RequestParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                param.addBodyParameter(entry.getKey(), (File) entry.getValue());
            } else {
                param.addQueryStringParameter(entry.getKey(), entry.getValue()
                        .toString());
            }
        }
        // Goes straight to the shared client: no auth headers are added, no handler is kept, and
        // the caller's raw xUtils callback receives the result.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, co.braderia.common.url.ServerUrl.route(url), param, callBack);
    }

}
