/*
 * Shows a full-screen, transparent dialog with a WebView that loads a reward page for one order.
 * The caller stores the user id, order id, reward detail and share listener through getInstance
 * before the dialog is shown. onCreateView sizes the window, and onViewCreated configures the
 * WebView, registers the "share" bridge and builds the page URL from the stored values. Script on
 * the page calls the bridge to close the dialog, or to share and then close it.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.common.MyApplication;
import co.braderia.view.ViewListener;

public class ShareRedPacketFragment extends DialogFragment {
    WebView wvRedPacket;
    DealResponse.RewardDetail RewardDetail;
    ViewListener.OnClickListener OnRedPacketListener;
    String orderId,userId;
    /**
     * Stores the values on this same fragment instead of in arguments and returns it. It must run
     * before the dialog is shown, because onViewCreated reads these fields.
     */
    public ShareRedPacketFragment getInstance(String userId,String orderId,DealResponse.RewardDetail RewardDetail,
                                              ViewListener.OnClickListener OnRedPacketListener){
        ShareRedPacketFragment dialog = this;
        this.userId = userId;
        this.orderId = orderId;
        this.RewardDetail = RewardDetail;
        this.OnRedPacketListener = OnRedPacketListener;

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or the ActionSheetDialogStyle
        // theme does not apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Stretches the window to the full screen width and centers it. The transparent background
        // lets the page's own backdrop show around the content.
        lp.width = MyApplication.getScreenWidth(); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.order_share_red_packet, null);
        // The root is inflated without a parent, so these screen-sized minimums keep it from
        // shrinking to its content.
        v.setMinimumWidth(MyApplication.getScreenWidth());
        v.setMinimumHeight(MyApplication.getScreenHeight());
        return v;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wvRedPacket = (WebView) view.findViewById(R.id.wvRedPacket);
        // Wide viewport together with overview mode scales the page to the WebView width.
        // JavaScript must be enabled for the page to reach the share bridge.
        wvRedPacket.getSettings().setUseWideViewPort(true);
        wvRedPacket.getSettings().setLoadWithOverviewMode(true);
        wvRedPacket.getSettings().setJavaScriptEnabled(true);
        wvRedPacket.setBackgroundColor(0);
        wvRedPacket.requestFocus();
        wvRedPacket.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvRedPacket.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks the navigation as handled here, so no other app is asked to
                // open the link.
                view.loadUrl(url);
                return true; //跳转URL直接在当前WebView显示
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wvRedPacket.addJavascriptInterface(new Object(){
            // The page's script calls this through the "share" name given below. A result of "0"
            // only dismisses. Any other value calls OnRedPacketListener and then dismisses, but
            // when no listener was given the dialog stays open.
            @JavascriptInterface
            public  void shareOrderRedPacket(String result){
                //with close;
                if(result.equals("0")){
                    dismiss();
                }else {
                    //with share;
                    if(OnRedPacketListener != null){
                        OnRedPacketListener.onClick();
                        dismiss();
                    }
                }
            }
        }, "share");//这里"share"是给Js注入的接口名，可以自定义

        RelativeLayout mLayoutWeb = (RelativeLayout) view.findViewById(R.id.layoutShareRedPacket);
        // Forces the web container to the screen's width and height; the 1.0 factor leaves both
        // numbers unchanged.
        mLayoutWeb.setLayoutParams(new FrameLayout.LayoutParams((int) (MyApplication.getScreenWidth() * 1.0),
                (int) (MyApplication.getScreenHeight() * 1.0)));

        // Without RewardDetail, as in a dialog the system recreates without its fields and listener,
        // no page is loaded and the dialog dismisses itself. The time value makes every request URL
        // different.
        if(RewardDetail!=null){
            // With RewardWebUrl R, userId 7 and orderId 9, the request is
            // R?userid=7&orderid=9&time=…, followed by cash, coupon and points from RewardDetail.
            // Since "?" is appended, R is expected to carry no query of its own.
            wvRedPacket.loadUrl(RewardDetail.RewardWebUrl+"?userid="+userId+"&orderid="+orderId+"&time="+System.currentTimeMillis()
                    +"&cash="+RewardDetail.Cash+"&coupon="+RewardDetail.Coupon+"&points="+RewardDetail.Points);
        }else {
            dismiss();
        }
    }


}
