/*
 * Shows a bottom-anchored share sheet built from the dialog_share layout and sends the stored
 * title, content, image and link through WXShare when the tvShareWeiXin or tvSharePengYouQuan
 * button is tapped. style, background and setSMSAndWeiBoNone only store values, which builder()
 * reads once while it inflates the layout, wires the buttons and creates the Dialog, so they must
 * be called before it. setTitle, setCancelable, setCanceledOnTouchOutside, setWhiteTitleColor and
 * show use the views or the Dialog made by builder(), so they must come after it. setData may be
 * called at any time before a tap, because the share fields are read only when a button is
 * clicked.
 */
package co.braderia.ping.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixnevex.common.tools.HttpUtils;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.util.FileUtils;
import co.braderia.util.WXShare;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private Display display;
    private LinearLayout layoutActionSheet;
    TextView tvTitle;
    TextView tvShareWeiXin;
    TextView tvSharePengYouQuan;
    TextView tvShareWeiBo;
    TextView tvShareSms;
    WXShare wxShare;
    /**
     * Theme passed to the Dialog constructor in builder(); changing it after builder() has no
     * effect on the dialog already created.
     */
    int style = R.style.ActionSheetDialogStyle1;
    /**
     * Fluent setters return this so they can be chained ahead of builder().
     */
    public ShareDialog style(int style){this.style = style;return this;}

    private int cancleTextColor = R.color.grey_9;
    public ShareDialog cancleTextColor(int cancleTextColor){this.cancleTextColor = cancleTextColor;return this;}

    /**
     * A color resource id, resolved through getColor in builder(); the default 0 keeps the
     * layout's own background, and a raw ARGB value here would be looked up as a resource id.
     */
    private int backGroundColor;
    public ShareDialog background(int backGroundColor){this.backGroundColor = backGroundColor;return this;}
    /**
     * Caches the default display so builder() can stretch the sheet to the screen width.
     */
    public ShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and creates a new Dialog and WXShare, replacing any
     * earlier ones held in the fields.
     */
    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        // Both fields point at the same view, so setTitle and setWhiteTitleColor act on the one
        // title.
        txt_title = tvTitle;
        tvShareWeiXin = (TextView)view.findViewById(R.id.tvShareWeiXin);
        tvSharePengYouQuan = (TextView)view.findViewById(R.id.tvSharePengYouQuan);
        tvShareWeiBo = (TextView)view.findViewById(R.id.tvShareWeiBo);
        tvShareSms = (TextView)view.findViewById(R.id.tvShareSMS);
        // All four buttons share this listener; onClick tells them apart by view id.
        tvShareWeiXin.setOnClickListener(this);
        tvSharePengYouQuan.setOnClickListener(this);
        tvShareWeiBo.setOnClickListener(this);
        tvShareSms.setOnClickListener(this);
        wxShare = new WXShare(context);
        // The flag is read only here, so setSMSAndWeiBoNone must be called before builder() to
        // hide the two buttons.
        if(mHasSMSAndWeiBoNone){
            tvShareWeiBo.setVisibility(View.GONE);
            tvShareSms.setVisibility(View.GONE);
        }

        // The cast requires dialog_share to have a LinearLayout as its root, otherwise it throws
        // ClassCastException.
        layoutActionSheet = (LinearLayout) view;
        if(backGroundColor != 0){
            layoutActionSheet.setBackgroundColor(view.getResources().getColor(backGroundColor));

        }
        // 定义Dialog布局和参数
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets puts the sheet flush in the bottom-left
        // corner; together with the minimum width equal to the display width, it spans the bottom
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);


        return this;
    }
    /**
     * Defaults to false, which keeps the tvShareWeiBo and tvShareSMS buttons visible.
     */
    boolean mHasSMSAndWeiBoNone = false;
    public void setSMSAndWeiBoNone(boolean is){
        mHasSMSAndWeiBoNone = is;
    }
    /**
     * Only stores the values; shareWeiXinForWULIU reads them when a share button is tapped, so a
     * later call replaces what the next tap sends.
     */
    public void setData(String title,String content,String shareImageUrl,String url){
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImageUrl = shareImageUrl;
        this.shareWebUrl = url;
    }
    public void setWhiteTitleColor(){
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.mSize));
        txt_title.setTextColor(context.getResources().getColor(R.color.white_0));
    }

    /**
     * Makes the title visible even if the layout hides it by default.
     */
    public ShareDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color     字体颜色
     */
    public ShareDialog addSheetItem(String strItem,
                               SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created on the first add; items are appended in call order and duplicates
        // are kept.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }
    public interface OnSheetItemClickListener{
        void onClick(int which);
    }
    /* 条目数据 */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public void show() {
        dialog.show();
    }


    /**
     * Each constant carries a hex color string returned by getName.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), F3F3FE("#3f3f3f"),Black("#000000"),GREY("#666666")
        ,GREEN("#00a05a");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so setName changes the color string for
         * every user of that constant for the rest of the process.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The share starts before dismiss(); when an image is downloaded, the callback runs
            // after the dialog is gone and still uses this object's wxShare and fields.
            case R.id.tvShareWeiXin:
                shareWeiXinForWULIU(false);
                dialog.dismiss();
                break;
            case R.id.tvSharePengYouQuan:
                shareWeiXinForWULIU(true);
                dialog.dismiss();
                break;
            case R.id.tvShareWeiBo:
                break;
            case R.id.tvShareSMS:
                break;
        }
    }
    String shareTitle;
    String shareContent;
    String shareImageUrl;
    String shareWebUrl = "";
    /**
     * isPenYouQuan true routes to sendToWX and false to sendToWXF, on both the image path and the
     * fallback path.
     */
    private void shareWeiXinForWULIU(final boolean isPenYouQuan){
        // Copied into a final local so the anonymous callback can use it; the link is fixed at tap
        // time, while shareTitle and shareContent are read from the fields when the callback runs.
        final String url = shareWebUrl;
        LogsPrinter.debugError("______________share="+url);
        // A downloaded image is tried only when an image URL is set and FileUtils.isSDCardReady()
        // is true; otherwise the R.drawable.icon resource is sent at once.
        if(!TextUtils.isEmpty(shareImageUrl) && FileUtils.isSDCardReady()){
            //下载
            HttpUtils http = new HttpUtils();
            // Every share writes to this one fixed path, so each download overwrites the previous
            // picture.
            final String fileName = FileUtils.getAppFolderPath()+"RedPacketSharePic.jpg";
            http.download(shareImageUrl,
                    fileName,
                    false, // 不续传，每次重新下载并覆盖目标文件。
                    false, // 不根据返回信息重命名，文件保存在固定路径。
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            LogsPrinter.debugError("_______________success");
                            // Two-pass decode: the first pass reads only the dimensions, and the
                            // sample size then aims for a height of about 200 px. For example, a
                            // 1000 px tall image gives 1000/200 = 5, which the decoder rounds down
                            // to the power of two 4, so about 250 px. An image under 200 px gives
                            // 0, which is treated as 1 (full size).
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileName,options);
                            options.inSampleSize = options.outHeight/200;
                            options.inJustDecodeBounds = false;
                             Bitmap bitmap2 = BitmapFactory.decodeFile(fileName,options);
                            if(isPenYouQuan){
                                wxShare.sendToWX(shareTitle,shareContent,url,bitmap2);
                            }else{
                                wxShare.sendToWXF(shareTitle,shareContent,url,bitmap2);
                            }
                        }


                        // A failed download still shares, with the bundled icon in place of the
                        // picture.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogsPrinter.debugError("_______________failure");
                            if(isPenYouQuan)
                                wxShare.sendToWX(shareTitle,shareContent,url, R.drawable.icon);
                            else
                                wxShare.sendToWXF(shareTitle,shareContent,url,R.drawable.icon);
                        }
                    });


        }else{
            // Same icon fallback as onFailure, used when there is no image URL or the SD card is
            // not ready.
            LogsPrinter.debugError("_______________else");
            if(isPenYouQuan)
                wxShare.sendToWX(shareTitle,shareContent,url, R.drawable.icon);
            else
                wxShare.sendToWXF(shareTitle,shareContent,url,R.drawable.icon);
        }
    }
}
