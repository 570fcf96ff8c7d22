/*
 * Shows app web pages in a WebView with native controls around them. The static getIntent
 * factories pack type, url, titles and an optional banner into extras. process reads them back,
 * sends other sites to the system browser, adds client and location parameters to own pages, and
 * loads them with the NativeShow and NativeRequest bridges. intWebView, run from initPageView,
 * sets up the WebView and its clients, and it must run before process, which uses the webView
 * field. The page clients share the isNetworkWrong flag with the reload view, and type decides the
 * title rules, the closeview behaviour and the refresh event posted on destroy.
 */
package co.braderia.cargo.biz.order.detail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.message.ShareFragment;
import co.braderia.cargo.biz.home.CompanyJS;
import co.braderia.cargo.biz.home.RequestJS;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * 入口页面——
 * 1、首页：Banner广告
 * 2、关于我们
 * 3、帮助与反馈——在线客服
 * 4、抽奖
 * 5、用户协议（html）
 * 6、保险
 * 7、使用教程
 * 8、我的积分——更换礼品
 * 9、我的积分——积分历史
 * 10、价格标准
 * 11、余额变动（余额变动明细）
 * <p/>
 */
public class CommonWebViewActivity extends BaseActivity {


    /**
     * These values travel in the "type" extra. When that extra is absent, process reads 0, which
     * matches no constant, so the default title branch applies.
     */
    public interface WebType {
        // 首页banner文章列表
        int HOME_BANNER_ACTIVITY = 100;
        // 关于我们
        int ABOUT_US = 102;
        // 抽奖
        int CHOU_JIANG = 103;
        // 用户协议
        int PROTOCOL = 104;
        // 专项保险
        int INSURANCE = 105;
        // 使用教程
        int TUTORIAL = 106;
        // 附近活动
        int NEAR = 107;
        // 指派订单
        int ORDER_DISPATCH = 108;
        // 余额变动
        int ACCOUNT_CASH = 109;
        // 在线客服
        int CUSTOMER_SERVICE = 101;
        // 我的积分——更换礼品(270)
        int POINTS = 270;
        // 我的积分——积分历史（272）
        int POINTS_LIST = 272;
        // 价格标准（271）
        int PRICE_STANDARD = 271;

        int ABOUTS = 277;
    }


    final String TAG = "____CommonWebViewActivity";
    /**
     * 类型
     */
    private int type = 0;
    /**
     * Url
     */
    String url;


    @Bind(R.id.layoutNoNetwork)
    ViewStub layoutNoNetwork;


    /**
     * This is non-null only when a factory was given a banner, and process adds the share button
     * only when its IsShare flag is set.
     */
    private AdvertisementResponse.DataEntity.BannersEntity bannersEntity;

    private WebView webView;


    /**
     * Each shorter overload fills the missing arguments with an empty title, no banner and an
     * empty right title, then delegates to the six-argument form.
     */
    public static Intent getIntent(Context context, String url, int type) {
        return getIntent(context, url, type, "", null, "");
    }

    public static Intent getIntent(Context context, String url, int type, String webTitle) {
        return getIntent(context, url, type, webTitle, null, "");
    }


    public static Intent homeBannerActivity(Context context, String url, String webTitle, AdvertisementResponse.DataEntity.BannersEntity bannersEntity) {
        return getIntent(context, url, WebType.HOME_BANNER_ACTIVITY, webTitle, bannersEntity, "");
    }

    public static Intent getIntent(Context context, String url, int type, String webTitle, AdvertisementResponse.DataEntity.BannersEntity bannersEntity) {
        return getIntent(context, url, type, webTitle, bannersEntity, "");
    }

    public static Intent getIntent(Context context, String url, int type, String webTitle, String rightTitle) {
        return getIntent(context, url, type, webTitle, null, rightTitle);
    }

    /**
     * process reads back the extra keys written here. The banner goes in as a Serializable extra
     * and is cast back after getSerializableExtra.
     */
    public static Intent getIntent(Context context, String url, int type, String webTitle, AdvertisementResponse.DataEntity.BannersEntity bannersEntity, String rightTitle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("title", webTitle);
        intent.putExtra("banner", bannersEntity);
        intent.putExtra("rightTitle", rightTitle);
        return intent;
    }

    /**
     * 标题
     */
    private String title = "";

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        intWebView();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            bannersEntity = (AdvertisementResponse.DataEntity.BannersEntity) intent.getSerializableExtra("banner");
            String rightTitle = intent.getStringExtra("rightTitle");
            // The right text is set only when non-empty, and the default factories pass an empty
            // string, so most pages show none.
            if (!TextUtils.isEmpty(rightTitle)) {
                title_bar.setRightText(rightTitle, getResources().getColor(R.color.title_bar_right_title));
            }
        }
        // With no url the dialog is shown and nothing is loaded, but the activity stays open.
        if (TextUtils.isEmpty(url)) {//当地址为空
            TipsDialog.showOneButtonDialog(this, "地址不能为空", null);
        } else if (!isOwnPage(co.braderia.common.url.ServerUrl.route(url))) {//不是应用自己的网页，交给系统浏览器
            openInBrowser(url);
            finish();
        } else {
            {
                String urlStr = String.format("%stime=%s&clientType=%s&phoneNumber=%s&userType=%s&appVersion=%s&city=%s&lat=%s&lon=%s&userId=%s",
                        url + (url.contains("?") ? "&" : "?"),
                        System.currentTimeMillis(),
                        Config.ClientType, new DataManager(this).readUnencryptData("PhoneNumber"), Config.UserType, Config.VERSION_NAME,
                        CommonUtil.getDecodeString(LocationPreference.getValue(CommonWebViewActivity.this, "current_city")),
                        LocationPreference.getValue(CommonWebViewActivity.this, "current_lat"),
                        LocationPreference.getValue(CommonWebViewActivity.this, "current_lon"),
                        new CargoUser(CommonWebViewActivity.this).getUserID()
                );
                // Replacing the field means both the load below and the share link, which reads
                // url when the button is tapped, use the address with these parameters.
                url = urlStr;
            }
            if (bannersEntity != null && bannersEntity.IsShare) {
                title_bar.setRightButton("", R.drawable.ic_share);
                title_bar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareFragment shareFragment = new ShareFragment().newInstance(bannersEntity.ShareTitile, bannersEntity.ShareContent, bannersEntity.ShareIcon, url);
                        shareFragment.show(getSupportFragmentManager(), "shareFragment");
                    }
                });
            }

            // The bridges are registered before loadUrl because the WebView only exposes added
            // interfaces to pages loaded after the call.
            webView.addJavascriptInterface(new CompanyJS(this), "NativeShow");
            webView.addJavascriptInterface(new RequestJS(this, webView), "NativeRequest");
            webView.loadUrl(co.braderia.common.url.ServerUrl.route(this.url));
            // The intent title is applied now, and onPageFinished may later replace it with the
            // page's own title unless notResetTitle says otherwise.
            setTile(title);
        }

    }


    /**
     * Chooses the shown title by type. Banner and customer service use the given title as is, and
     * about us always shows its fixed label. Lottery, protocol and nearby fall back to their own
     * labels when the title is empty, and any other type falls back to an empty string.
     */
    private void setTile(String title) {
        switch (type) {
            case WebType.HOME_BANNER_ACTIVITY:
                title_bar.setTitle(title);
                break;
            case WebType.CUSTOMER_SERVICE://在线客服
                title_bar.setTitle(title);
                break;
            case WebType.ABOUT_US://关于我们
                title_bar.setTitle("关于我们");
                break;
            case WebType.CHOU_JIANG://抽奖
                title_bar.setTitle(TextUtils.isEmpty(title) ? "抽奖" : title);
                break;
            case WebType.PROTOCOL://用户协议
                title_bar.setTitle(TextUtils.isEmpty(title) ? "协议" : title);
                break;
            case WebType.NEAR://附近活动
                title_bar.setTitle(TextUtils.isEmpty(title) ? "附近活动" : title);
                break;
            default:
                title_bar.setTitle(TextUtils.isEmpty(title) ? "" : title);
                break;
        }
    }


    /**
     * @Title: intWebView
     * @Description: 初始化
     * @return: void
     */
    @SuppressLint("JavascriptInterface")
    private void intWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the page scripts and for every bridge added here and in
        // process.
        webView.getSettings().setJavaScriptEnabled(true);
        // 获取屏幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // A wide viewport with overview mode and an initial scale of 1 lets the page fit the
        // screen width instead of opening at a fixed zoom.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.requestFocus();
        try {
            webView.setScrollbarFadingEnabled(true);
        } catch (NullPointerException e) {
            LogsPrinter.debugError(e.getMessage());
        }
        if (Build.VERSION.SDK_INT >= 11) {
            //反射隐藏hide Zoom buttons
            try {
                // setDisplayZoomControls is looked up by reflection so pinch zoom stays usable
                // while the on-screen buttons are hidden. Any failure is ignored, and in that case
                // the buttons stay.
                Method m = WebSettings.class.getDeclaredMethod("setDisplayZoomControls", boolean.class);
                m.invoke(webView.getSettings(), false);
            } catch (Exception e) {
            }
        }

        // Downloads are not handled in the WebView. The link goes to any app that can view it, and
        // if no app exists, the error is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogsPrinter.debugError(e.getMessage());
                }
            }
        });

        // Methods of this "link" bridge are called from the page on a background thread, so each
        // posts its work to mHandler to start activities and touch the WebView on the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void linkTo(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The new page gets only a url extra, so its type is 0 and its title
                        // follows the default rules.
                        startActivity(new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class).putExtra("url", url));
                    }
                });


            }

            @JavascriptInterface
            public void reloadUrl(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });

            }
        }, "link");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A page that finishes after an error stays hidden behind the reload view;
                // otherwise the WebView is shown.
                CommonWebViewActivity.this.webView.setVisibility(isNetworkWrong ? View.GONE : View.VISIBLE);
                // Banner and nearby pages keep the intent title. Other types take the loaded
                // page's title, but only while the network is available.
                if (notResetTitle() == false) {
                    if (CommonUtil.isNetworkAvailable(CommonWebViewActivity.this)) {
                        setTile(webView.getTitle());
                    }
                }
                dismissCircleProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // b starts as true so the WebView does not load the url itself in the
                // custom-scheme, closeview and other-site branches. Only own pages defer to the
                // base class decision.
                boolean b = true;
                Uri uri = Uri.parse(url);
                if (TextUtils.equals(uri.getScheme(), "ixnevex") && url.length() > "ixnevex://".length()) {
                    title_bar.setTitle(webView.getTitle());
                    String str = url.substring("ixnevex://".length(), url.length());
                    CommonWebViewActivity.this.webView.loadUrl(str);
                } else if (TextUtils.equals(uri.getScheme(), "closeview")) {
                    if (type == WebType.POINTS) {
                        onBackPressed();
                    } else {
                        title_bar.setTitle(webView.getTitle());
                        // 判断用户在点击返回键的时候，是不是回到上一个页面的逻辑
                        if (CommonWebViewActivity.this.webView.canGoBack()) {
                            CommonWebViewActivity.this.webView.goBack();
                        } else {
                            String str = url.substring("closeview://".length(), url.length());
                            CommonWebViewActivity.this.webView.loadUrl(str);
                        }
                    }
                } else if (!isOwnPage(url)) {
                    openInBrowser(url);
                } else {
                    b = super.shouldOverrideUrlLoading(webView, url);
                }
                return b;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Each load clears the error flag first, so a successful load after a failure
                // becomes visible again in onPageFinished.
                isNetworkWrong = false;
                showCircleProgressDialog();
                if (!CommonUtil.isNetworkAvailable(CommonWebViewActivity.this)) {
                    // Without a network the error path is entered directly, with a null view and
                    // code 0. The handler uses only the failing url from these arguments.
                    onReceivedError(null, 0, null, url);
                } else {
                    CommonWebViewActivity.this.webView.requestFocus();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the load as failed for onPageFinished, then replaces the spinner with the
                // reload view tied to the failing url.
                isNetworkWrong = true;
                dismissCircleProgressDialog();
                //当网络错误时 直接显示重新加载页面 该页面的点击执行url的再次加载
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
                // Returning true tells the WebView the alert is shown natively. The page's script
                // waits until the dialog button calls confirm.
                TipsDialog.showOneButtonDialog(CommonWebViewActivity.this, message, new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {
                        result.confirm();
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果是积分页面返回，那么就刷新数据
        if (type == WebType.POINTS || type == WebType.POINTS_LIST) {
            EventBus.getDefault().post(new AccountRefreshEvent());
        }
    }

    private boolean isNetworkWrong = false;

    private void initReloadView(final String url) {
        // Making the ViewStub visible inflates its layout on the first call, which is why
        // btnReLoad is looked up only afterwards. A later error replaces the listener with one for
        // the newer failing url.
        layoutNoNetwork.setVisibility(View.VISIBLE);
        findViewById(R.id.btnReLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNetworkWrong = false;
                layoutNoNetwork.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Returns true when it stepped back in the WebView history, and false when there was nothing
     * to go back to.
     */
    public boolean goBack() {
        boolean b = false;
        if (webView.canGoBack()) {
            webView.goBack();
            b = true;
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        // Offline, the activity closes at once. Online, the back key first walks the page history
        // and closes only when the history is empty.
        if (!CommonUtil.isNetworkAvailable(this)) {
            super.onBackPressed();
        } else {
            if (!goBack()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Pages that may use the bridges: those not on http(s) (such as the downloaded local pages), and
     * http(s) pages on the app's own web host, WebUrlAPIs.HOST.
     */
    private static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url);
        String host = Uri.parse(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.HOST)).getHost();
        return !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) || host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Opens a page of another site in the system browser, away from the bridges.
     */
    private void openInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogsPrinter.debugError(e.getMessage());
        }
    }

    /**
     * 页面标题有自己的情况
     *
     * @return
     */
    private boolean notResetTitle() {
        // Banner and nearby types keep the title from the intent instead of the loaded page's
        // title.
        return type == WebType.HOME_BANNER_ACTIVITY || type == WebType.NEAR;
    }


}
