/*
 * Hosts a web page in a WebView, building its URL from the intent's url extra (or a default) plus
 * query parameters for time, client, phone, user and the saved location, then passing it through
 * ServerUrl.route. Scripts call native code through JavaScript bridges to open links in
 * CommonWebViewActivity, start a scan, or use the CompanyJS and RequestJS objects. The
 * WebViewClient toggles a progress dialog, records load errors in isNetworkWrong, and on error
 * shows a reload view bound to the failing URL. A scan result reloads the page as an order search,
 * and type BUSINESS_ZT adds a title-bar button that opens this activity again on a search page.
 */
package co.braderia.cargo.biz.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.more.HtmlType;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.zxing.ScanActivity;

import java.lang.reflect.Method;

/**
 * 中通
 */
public class ZTActivity extends BaseActivity {


    WebView webView;

    @Bind(R.id.layoutNoNetwork)
    ViewStub layoutNoNetwork;

    /**
     * Holds the page URL from the intent or the default; the search button later reuses it for the
     * URL it passes to the new activity.
     */
    private String url_2;
    /**
     * Value of the "type" intent extra that adds the search button.
     */
    public final int BUSINESS_ZT = 1;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_business_zt;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initPageView() {
        super.initPageView();
        webView = (WebView) findViewById(R.id.wvBusiness);
        webView.getSettings().setJavaScriptEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDomStorageEnabled(true);//打开网页本地存储
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setUseWideViewPort(true);
        // The initial scale is in percent, so 1 asks for the smallest scale; together with
        // overview mode and the wide viewport, the page starts zoomed out.
        webView.setInitialScale(1);
        webView.requestFocus();
        webView.getSettings().setDefaultTextEncodingName("UTF -8");

        try {
            webView.setScrollbarFadingEnabled(true);
        } catch (NullPointerException ne) {
            LogsPrinter.debugError(ne.getMessage());
        }


        // setDisplayZoomControls is called through reflection to hide the on-screen zoom buttons
        // while pinch zoom stays enabled; any exception is swallowed, leaving the buttons as they
        // were.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                WebSettings webSettings = webView.getSettings();
                Class class_webSettings = WebSettings.class;
                Method method = class_webSettings.getDeclaredMethod("setDisplayZoomControls", boolean.class);
                method.invoke(webSettings, false);
            } catch (Exception e) {
            }
        }

        // The WebView does not handle downloads itself; the URL goes to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Bridge methods run on a WebView background thread, so the UI work is posted to mHandler.
        // The page passes a path relative to WebUrlAPIs.HOST.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void linkTo(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ZTActivity.this, CommonWebViewActivity.class).putExtra("url", WebUrlAPIs.HOST + url));
                    }
                });
            }
        }, "link");


        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void expressScan() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 0x708 is the request code matched in onActivityResult.
                        startActivityForResult(new Intent(ZTActivity.this, ScanActivity.class), 0x708);
                    }
                });
            }
        }, "scan");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stays hidden if onReceivedError fired during this load, so the reload view
                // remains in front.
                webView.setVisibility(isNetworkWrong ? View.GONE : View.VISIBLE);
                dismissCircleProgressDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every navigation the page starts is treated as a path under WebUrlAPIs.HOST and
                // is loaded here after routing. Returning true stops the WebView from loading the
                // raw url itself; the title comes from the page being left.
                title_bar.setTitle(view.getTitle());
                webView.loadUrl(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.HOST + url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each start, so an earlier error does not hide a page that later
                // loads.
                isNetworkWrong = false;
                showCircleProgressDialog();
                webView.requestFocus();
                super.onPageStarted(view, url, favicon);
            }

            //网络错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                // Set before onPageFinished runs, so that callback hides the WebView.
                isNetworkWrong = true;
                dismissCircleProgressDialog();
                initReloadView(failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert appears as a native one-button dialog. Confirming the result on click
                // lets the page's script continue, and returning true suppresses the default
                // dialog.
                TipsDialog.showOneButtonDialog(ZTActivity.this, message, new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {
                        result.confirm();
                    }
                });
                return true;
            }
        });
        url_2 = this.getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra falls back to the default
        // page.
        if (TextUtils.isEmpty(url_2)) url_2 = WebUrlAPIs.url.businessZT;


        CargoUser user = new CargoUser(this);
        // The separator keeps an existing query intact: "…/p?a=1" gets "&_time=…", while "…/p"
        // gets "?_time=…". Text location values and the name pass through
        // CommonUtil.getDecodeString, and usertype is always 1.
        String url = String.format("%s_time=%s&clienttype=%s&phonenumber=%s&usertype=%s&appversion=%s&city=%s&lat=%s&lon=%s&userId=%s&province=%s&area=%s&address=%s&addressName=%s&name=%s",
                url_2 + (url_2.contains("?") ? "&" : "?"), System.currentTimeMillis(), Config.ClientType
                , new DataManager(this).readUnencryptData("PhoneNumber"), 1, Config.VERSION_NAME,
                CommonUtil.getDecodeString(LocationPreference.getValue(this, "current_city")),
                LocationPreference.getValue(this, "current_lat"),
                LocationPreference.getValue(this, "current_lon"),
                user.getUserID(),
                CommonUtil.getDecodeString(LocationPreference.getValue(this, "current_province")),
                CommonUtil.getDecodeString(LocationPreference.getValue(this, "current_area")),
                CommonUtil.getDecodeString(LocationPreference.getValue(this, "current_address")),
                CommonUtil.getDecodeString(LocationPreference.getValue(this, "current_address_name")),
                CommonUtil.getDecodeString(user.getName())
        );

        // Registered before loadUrl, so both objects are present on the first page.
        webView.addJavascriptInterface(new CompanyJS(this), "NativeShow");
        webView.addJavascriptInterface(new RequestJS(this, webView), "NativeRequest");

        webView.loadUrl(co.braderia.common.url.ServerUrl.route(url));

        title_bar.showLeftNavBack();
        title_bar.setTitle(this.getIntent().getStringExtra("title"));
        // Defaults to 0; only BUSINESS_ZT adds a search button.
        int type = this.getIntent().getIntExtra("type", 0);
        switch (type) {
            case BUSINESS_ZT:
                title_bar.setRightText("查询", this.getResources().getColor(R.color.title_bar_right_title));
                title_bar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search URL comes from HtmlType.ZTSearch applied to the stored "ZTO"
                        // string, falling back to businessZTSearch when that is empty. The started
                        // activity gets no type extra, so it shows no search button of its own.
                        String data = SharePreferenceUtil.getString(ZTActivity.this, "ZTO", "");
                        UmengManager.umengSocialKeyEvent(ZTActivity.this, "MineZTWebSearch");
                        if (!TextUtils.isEmpty(HtmlType.ZTSearch.getHost(data))) {
                            url_2 = HtmlType.ZTSearch.getHost(data);
                        } else {
                            url_2 = WebUrlAPIs.url.businessZTSearch;
                        }
                        startActivity(new Intent(ZTActivity.this, ZTActivity.class).putExtra("url", url_2).putExtra("title", "单号查询"));
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the scan request reloads the page, with orderCode and the user ID
        // appended as the query of businessZTSearch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x708:
                    String url = String.format("orderCode=%s&userId=%s", data.getStringExtra("orderCode"), new CargoUser().getUserID());
                    webView.loadUrl(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.url.businessZTSearch + "?" + url));
                    break;
            }
        }
    }

    /**
     * Shared by the WebViewClient callbacks and the reload button.
     */
    boolean isNetworkWrong = false;

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideInputKeyboard(this);
    }


    @Override
    protected void process(Bundle savedInstanceState) {

    }


    /**
     * Making the stub visible inflates it the first time; btnReLoad is looked up afterwards and
     * rebound on each error. Reload clears the flag, hides the layout, and loads the failing URL
     * as given, without ServerUrl.route.
     */
    private void initReloadView(final String url) {
        layoutNoNetwork.setVisibility(View.VISIBLE);
        findViewById(R.id.btnReLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNetworkWrong = false;
                layoutNoNetwork.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView's children are removed and the WebView is destroyed to free its resources,
        // so it must not be used after this.
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
}
