/*
 * A bottom-anchored share sheet that sends a title, text, image and web link to WeChat chat,
 * WeChat Moments, Weibo or SMS. newInstance stores the values as arguments, onViewCreated copies
 * them into fields, wires the buttons and builds the WeChat and Weibo helpers, and onClick routes
 * each button. The WeChat paths download the image to one file in the app folder, shrink it, and
 * fall back to the app icon when there is no image, no storage or the download fails. SMS first
 * asks the server for a short form of the link, then opens the messaging app with it.
 */
package co.braderia.cargo.biz.center.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixnevex.common.tools.HttpUtils;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.common.url.UrlAPIs;
import co.braderia.util.FileUtils;
import co.braderia.util.T;
import co.braderia.util.WXShare;
import co.braderia.util.WeiBoShareUtil;
import co.braderia.view.CircleProgressDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareFragment extends DialogFragment implements View.OnClickListener {
    java.lang.String shareTitle;
    java.lang.String shareContent;
    java.lang.String shareImageUrl;
    /**
     * The empty default is replaced in onViewCreated by the webUrl argument, which is null if that
     * argument was never given.
     */
    java.lang.String shareWebUrl = "";
    WXShare wxShare;
    WeiBoShareUtil wbShare;
    TextView tvTitle;
    TextView tvShareWeiXin;
    TextView tvSharePengYouQuan;
    TextView tvShareWeiBo, tvShareSms;
    TextView tvCancle;
    View.OnClickListener onClickListener;
    /**
     * Besides hiding the two buttons, this flag makes both WeChat buttons use shareWeiXinForWULIU,
     * which sends the link unchanged.
     */
    boolean mHasSMSAndWeiBoNone = false; // 是否隐藏短信和微博
    /**
     * Created anew for each SMS request and set back to null once that request succeeds or fails.
     */
    CircleProgressDialog mCircleProgressDialog = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog so the action-sheet theme applies to it.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Puts the values in the arguments of this instance and returns it, so a call can be chained
     * before show() and a sheet that the system recreates reads them again in onViewCreated.
     */
    public ShareFragment newInstance(java.lang.String title, java.lang.String content, java.lang.String imgUrl, java.lang.String webUrl) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("imgUrl", imgUrl);
        args.putString("webUrl", webUrl);
        setArguments(args);
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Must run before the content view is attached, which is why it happens here and not after
        // the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width plus bottom gravity turns the dialog into a full-width sheet pinned to the
        // bottom edge.
        params.width = MyApplication.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // 0x000000 has an alpha of zero, so the window background is fully transparent and only
        // the layout draws.
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        // Inflating with a null parent drops the root's layout params, so setMinimumWidth is what
        // keeps the content as wide as the screen.
        View contentView = inflater.inflate(R.layout.order_fragment_share, null);
        contentView.setMinimumWidth(MyApplication.getScreenWidth());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read without a null check, so newInstance has to be called before the
        // sheet is shown.
        shareTitle = getArguments().getString("title");
        shareContent = getArguments().getString("content");
        shareImageUrl = getArguments().getString("imgUrl");
        shareWebUrl = getArguments().getString("webUrl");
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvShareWeiXin = (TextView) view.findViewById(R.id.tvShareWeiXin);
        tvSharePengYouQuan = (TextView) view.findViewById(R.id.tvSharePengYouQuan);
        tvShareWeiBo = (TextView) view.findViewById(R.id.tvShareWeiBo);
        tvShareSms = (TextView) view.findViewById(R.id.tvShareSMS);
        tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(this);
        tvShareWeiXin.setOnClickListener(this);
        tvSharePengYouQuan.setOnClickListener(this);
        tvShareWeiBo.setOnClickListener(this);
        tvShareSms.setOnClickListener(this);
        // Weibo and SMS are made visible first and hidden only when the flag is set, so the flag's
        // value at this moment decides visibility.
        tvShareWeiBo.setVisibility(View.VISIBLE);
        tvShareSms.setVisibility(View.VISIBLE);
        wxShare = new WXShare(getActivity());
        wbShare = new WeiBoShareUtil(getActivity());
        // The flag is read for visibility only here; setting it later changes WeChat routing in
        // onClick but not which buttons show.
        if (mHasSMSAndWeiBoNone) {
            tvShareWeiBo.setVisibility(View.GONE);
            tvShareSms.setVisibility(View.GONE);
        }
    }

    public void setSMSAndWeiBoNone(boolean has) {
        mHasSMSAndWeiBoNone = has;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancle:
                // Cancel is the only button that forwards the click to the external listener,
                // after dismissing.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
            case R.id.tvShareWeiXin:
                if (mHasSMSAndWeiBoNone) {
                    shareWeiXinForWULIU(false);
                } else {
                    shareWeiXin(false);
                }
                // The sheet closes right after the download starts, so the actual WeChat send
                // happens later in a callback that still uses this instance's fields and wxShare.
                dismiss();
                break;
            case R.id.tvSharePengYouQuan:
                if (mHasSMSAndWeiBoNone) {
                    shareWeiXinForWULIU(true);
                } else {
                    shareWeiXin(true);
                }
                dismiss();
                break;
            case R.id.tvShareWeiBo:
                // Weibo receives the raw fields with no default link or extra parameters.
                wbShare.shareWeiBo(shareTitle, shareContent, shareImageUrl, shareWebUrl);
                dismiss();
                break;
            case R.id.tvShareSMS:
                // The channel parameter is appended with "&", so a link like "a?id=5" becomes
                // "a?id=5&channel=dx". The sheet is not dismissed here; that waits for the
                // messaging app to start.
                getShortUrl(shareWebUrl + "&channel=dx");
                break;
        }
    }

    private void getShortUrl(java.lang.String longUrl) {
        // Skips the request entirely when the fragment is no longer attached.
        if (!isDetached()) {
            Map<java.lang.String, Object> params = new HashMap<>();
            params.put("url", longUrl);
            mCircleProgressDialog = new CircleProgressDialog(getDialog().getContext());
            // The body is JSON of the form {"url": longUrl}; id 100 is passed here and checked in
            // onSuccess so only this request's reply is handled.
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetShortUrl, JsonUtil.toJson(params), 100, new ResponseCallBack<java.lang.String>() {
                @Override
                public void onStart(int requestId) {
                    mCircleProgressDialog.show();
                }

                @Override
                public void onSuccess(int requestId, java.lang.String response) {
                    mCircleProgressDialog.dismiss();
                    mCircleProgressDialog = null;
                    if (requestId == 100) {
                        // A null parse result or an empty d ends silently with the sheet still
                        // open and no message shown.
                        ShortUrlResult result = JsonUtil.fromJson(response, ShortUrlResult.class);
                        if (result != null) {
                            java.lang.String shortUrl = result.d;
                            if (!TextUtils.isEmpty(shortUrl)) {
                                try {
                                    // "smsto:" with no number opens a blank composer. The body is
                                    // the content, else the title, else nothing, followed by the
                                    // short link with no separator, so title "Offer" and short
                                    // link S give "OfferS".
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                                    intent.putExtra("sms_body", (!TextUtils.isEmpty(shareContent) ? shareContent : !TextUtils.isEmpty(shareTitle) ? shareTitle : "") + shortUrl);
                                    // If no activity can take the intent, startActivity throws,
                                    // the empty catch swallows it, and the sheet stays open.
                                    startActivity(intent);
                                    dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int requestId, int error) {
                    mCircleProgressDialog.dismiss();
                    mCircleProgressDialog = null;
                    // The toast is shown only while the fragment still has an activity.
                    if (getActivity() != null)
                        T.showShort(getDialog().getContext(), getString(R.string.net_exception));
                }
            });
        }
    }

    private void shareWeiXin(final boolean isPenYouQuan) {
        // With an empty link a fixed default is used; "&time=" plus the current milliseconds is
        // then appended so each shared link differs.
        java.lang.String share = TextUtils.isEmpty(shareWebUrl) ? "http://share-app.example/" : shareWebUrl;
        final java.lang.String url = share + "&time=" + System.currentTimeMillis();
        LogsPrinter.debugError("______________share=" + url);
        // The image is fetched only when there is an image address and external storage is ready;
        // otherwise the icon is sent at once.
        if (!TextUtils.isEmpty(shareImageUrl) && FileUtils.isSDCardReady()) {
            HttpUtils httpUtils = new HttpUtils();
            // One fixed file name, shared with shareWeiXinForWULIU, so each download overwrites
            // the previous image.
            final java.lang.String fileName = FileUtils.getAppFolderPath() + "RedPacketSharePic.jpg";
            httpUtils.download(shareImageUrl,// 网络图片路径
                    fileName,// 文件保存路径
                    false,// 是否支持断点续传
                    false, // 是否从请求返回信息中获取文件名
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            LogsPrinter.debugError("_______________success");
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // First pass reads only the bounds, without allocating pixels, so the
                            // sample size can be computed from the height.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileName, options);
                            // Targets about 200 px tall: a 1000 px image gives 5, which the
                            // decoder rounds down to a power of two, 4, yielding 250 px. Images
                            // under 200 px give 0, which the decoder treats as 1.
                            options.inSampleSize = options.outHeight / 200;
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                            // When decoding fails nothing is sent; the icon fallback is used only
                            // on download failure.
                            if (bitmap != null) {
                                if (isPenYouQuan)
                                    wxShare.sendToWX(shareTitle, shareContent, url, bitmap);
                                else
                                    wxShare.sendToWXF(shareTitle, shareContent, url, bitmap);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, java.lang.String msg) {
                            LogsPrinter.debugError("_______________failure");
                            // A failed download shares the app icon instead of the picture, with
                            // the same link.
                            if (isPenYouQuan)
                                wxShare.sendToWX(shareTitle, shareContent, url, R.drawable.icon);
                            else
                                wxShare.sendToWXF(shareTitle, shareContent, url, R.drawable.icon);
                        }
                    });
        } else {
            LogsPrinter.debugError("_______________else");
            if (isPenYouQuan)
                wxShare.sendToWX(shareTitle, shareContent, url, R.drawable.icon);
            else
                wxShare.sendToWXF(shareTitle, shareContent, url, R.drawable.icon);
        }
    }

    /**
     * Same flow as shareWeiXin but the link is sent as given, with no default and no time
     * parameter.
     */
    private void shareWeiXinForWULIU(final boolean isPenYouQuan) {
        final java.lang.String url = shareWebUrl;
        LogsPrinter.debugError("______________share=" + url);
        if (!TextUtils.isEmpty(shareImageUrl) && FileUtils.isSDCardReady()) {
            HttpUtils httpUtils = new HttpUtils();
            final java.lang.String fileName = FileUtils.getAppFolderPath() + "RedPacketSharePic.jpg";
            httpUtils.download(shareImageUrl,// 网络图片路径
                    fileName,// 文件保存路径
                    false,// 是否支持断点续传
                    false, // 是否从请求返回信息中获取文件名
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            LogsPrinter.debugError("_______________success");
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileName, options);
                            options.inSampleSize = options.outHeight / 200;
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                            // Here the decoded bitmap is passed on whether or not decoding
                            // produced one.
                            if (isPenYouQuan)
                                wxShare.sendToWX(shareTitle, shareContent, url, bitmap);
                            else
                                wxShare.sendToWXF(shareTitle, shareContent, url, bitmap);
                        }

                        @Override
                        public void onFailure(HttpException error, java.lang.String msg) {
                            LogsPrinter.debugError("_______________failure");
                            if (isPenYouQuan)
                                wxShare.sendToWX(shareTitle, shareContent, url, R.drawable.icon);
                            else
                                wxShare.sendToWXF(shareTitle, shareContent, url, R.drawable.icon);
                        }
                    });
        } else {
            LogsPrinter.debugError("_______________else");
            if (isPenYouQuan)
                wxShare.sendToWX(shareTitle, shareContent, url, R.drawable.icon);
            else
                wxShare.sendToWXF(shareTitle, shareContent, url, R.drawable.icon);
        }
    }

    /**
     * Parsed from the short-link response; the JSON key "d" holds the shortened link.
     */
    class ShortUrlResult {
        public java.lang.String d;
    }
}
