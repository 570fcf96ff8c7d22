/*
 * Shows a web page inside a custom dialog whose content box is either the whole display or 80% of
 * the display width with a height of 4/3 of that width. The constructor caches the default
 * display. builder() inflates the layout, configures the WebView and creates the Dialog.
 * setWebUrl(), show() and dissMiss() use the fields builder() fills, so builder() must run first.
 * A JavaScript bridge named "demo" lets the loaded page close the dialog or open another screen.
 */
package co.braderia.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;

public class DialogWebView {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private WebView web_url;
    private Display display;

    public DialogWebView(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public DialogWebView builder(boolean isFull) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.alert_webview_url, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        web_url = (WebView) view.findViewById(R.id.webView);

        // 设置网页能缩放
        web_url.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode lays the page out at its own width, then zooms
        // out so it fits the WebView.
        web_url.getSettings().setLoadWithOverviewMode(true);
        // 设置网页能使用js
        web_url.getSettings().setJavaScriptEnabled(true);
        // 设置背景透明
        web_url.setBackgroundColor(0);
        // 取得焦点
        web_url.requestFocus();
        web_url.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开窗口

        // Pages call this as demo.toChouj(...). Only the exact string "1" just closes the dialog.
        // Any other value, null included, is first passed as the URL to CommonWebViewActivity, and
        // then the dialog closes.
        web_url.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void toChouj(String url) {
                if (null != url && "1".equals(url)) {
                    dissMiss();
                } else {
                    context.startActivity(CommonWebViewActivity.homeBannerActivity(context, url, "抽奖", null));
                    dissMiss();
                }
            }
        }, "demo");

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Full mode sizes the content box to the display's full width and height.
        if (isFull) {
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 1.0),
                    (int) (display.getHeight() * 1.0)));
        } else {
            // The height is derived from the width, not from the display height. Example: a
            // display 1080 px wide gives 1080 × 0.8 = 864 wide and 864 × 4 / 3 = 1152 tall.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.8),
                    (int) (display.getWidth() * 0.8 * 4 / 3)));
        }

        return this;
    }

    public DialogWebView setWebUrl(String web_url_str) {

        // Only the exact empty string shows the placeholder text; null takes the loadUrl branch.
        if ("".equals(web_url_str)) {
            web_url.loadDataWithBaseURL(null, "暂未获取到内容", "text/html", "UTF-8", null);
        } else {
            web_url.loadUrl(web_url_str);
        }

        return this;
    }

    public void show() {
        dialog.show();
    }


    public void dissMiss() {
        dialog.dismiss();
    }
}
