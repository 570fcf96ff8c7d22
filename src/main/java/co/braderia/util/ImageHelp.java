/*
 * Forwards network image display and local drawable loading to ImageHelper. Both forwarders are
 * static, and the singleton instance holds no state of its own.
 */
package co.braderia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import co.braderia.ping.common.ImageHelper;

/**
 * The cargo part's name for the image helper co.braderia.ping.common.ImageHelper.
 */
public class ImageHelp {

    private static ImageHelp mInstance;

    public static ImageHelp getInstance() {
        // The instance is created lazily on the first call, with no locking.
        if (mInstance == null) {
            mInstance = new ImageHelp();
        }
        return mInstance;
    }

    /**
     * 显示网络图片，加载中和失败时显示resId
     */
    public static void display(ImageView container, String url, int resId) {
        ImageHelper.getInstance().display(container, url, resId);
    }

    /**
     * 加载本地drawable资源
     */
    public static Drawable getBitmapDrawable(Context context, int resId) {
        return ImageHelper.getBitmapDrawable(context, resId);
    }
}
