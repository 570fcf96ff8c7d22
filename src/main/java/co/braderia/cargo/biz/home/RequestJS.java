/*
 * Lets web-page JavaScript make POST requests through the app's network helper and receive the
 * reply. sendHttpRequestWithPost appends the page's method to WebUrlAPIs.HOST and sends the page's
 * parameter string with request code Code_WebViewRequest. The shared callback then dismisses the
 * progress dialog and, for that code, calls the page's nativeReturnResponse function with the
 * reply. On failure a short toast shows instead, and the page gets no call. The activity must be a
 * BaseActivity for the dialog casts.
 */
package co.braderia.cargo.biz.home;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

import org.json.JSONObject;

public class RequestJS {
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            cancelDialog();
            switch (requestCode) {
                case LogisticsAPIs.API_CODE.Code_WebViewRequest:
                    // pass the response as a properly escaped JS string literal
                    webview.loadUrl("javascript:nativeReturnResponse(" + JSONObject.quote(String.valueOf(result)) + ")");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailure(int requestCode, int code) {
            T.showShort(activity, "获取数据失败");
            cancelDialog();
        }
    };

    private FragmentActivity activity;
    private WebView webview;

    public RequestJS(FragmentActivity activity, WebView wv) {
        this.activity = activity;
        this.webview = wv;
    }

    @JavascriptInterface
    public void sendHttpRequestWithPost(String method, String extraRequestParams) {
        // The method string is appended to HOST as given, so the page must pass a path relative to
        // that host.
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                WebUrlAPIs.HOST + method, extraRequestParams, LogisticsAPIs.API_CODE.Code_WebViewRequest,
                mResponseCallBack);
    }

    private void cancelDialog() {
        ((BaseActivity) activity).dismissCircleProgressDialog();
    }

    private void showDialog() {
        if (CommonUtil.isNetworkAvailable(activity)) {
            ((BaseActivity) activity).showCircleProgressDialog();
        } else {
            T.showShort(activity, activity.getString(R.string.net_connect_error));
        }
    }
}
