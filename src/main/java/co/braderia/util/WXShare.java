package co.braderia.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 微信分享：sendToWX 分享到朋友圈，sendToWXF 分享给微信好友。
 * 分享内容交给微信的分享界面（标题、说明和链接为文字，缩略图作为图片）；没有装微信时提示。
 */
public class WXShare {

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String WX_SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String THUMB_FILE = "wx_share_thumb.jpg";

    private Context context;

    public WXShare(Context context) {
        this.context = context;
    }

    public void sendToWX(String description, String url, int thumbResId) {
        share(true, null, description, url, decode(thumbResId));
    }

    public void sendToWX(String title, String description, String url, int thumbResId) {
        share(true, title, description, url, decode(thumbResId));
    }

    public void sendToWX(String title, String description, String url, Bitmap thumb) {
        share(true, title, description, url, thumb);
    }

    public void sendToWXF(String description, String url, int thumbResId) {
        share(false, null, description, url, decode(thumbResId));
    }

    public void sendToWXF(String title, String description, String url, int thumbResId) {
        share(false, title, description, url, decode(thumbResId));
    }

    public void sendToWXF(String title, String description, String url, Bitmap thumb) {
        share(false, title, description, url, thumb);
    }

    private Bitmap decode(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private void share(boolean timeline, String title, String description, String url, Bitmap thumb) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE, timeline ? WX_TIMELINE_UI : WX_SESSION_UI));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            T.showShort(context, "您还没有安装微信");
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("Kdescription", text.toString());
        File thumbFile = thumb == null ? null : saveThumb(thumb);
        if (thumbFile != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(thumbFile));
        } else {
            intent.setType("text/plain");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private File saveThumb(Bitmap thumb) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, THUMB_FILE);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
