/*
 * Loads remote images into ImageViews through one xUtils BitmapUtils set to RGB_565, and decodes
 * local drawable resources. The public methods feed two private helpers. Each helper skips a null
 * view or empty url, sets the placeholder resource on the shared BitmapUtils, optionally clears
 * that url's cache, then loads the url after passing it through ServerUrl.route. The display
 * variants clear the cache on every call and displayWithCache keeps it. displayWithLoadCallBack
 * hands drawing to a callback, which by default fades the bitmap in.
 */
package co.braderia.ping.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageHelper {
    /**
     * Shared by every display call, so loading and failure images set by one call stay the
     * defaults for later loads.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static ImageHelper mInstance;

    // 渐变动画的transparent drawable
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(0);

    /**
     * Takes the application context, so the loader is not tied to any activity; RGB_565 stores 2
     * bytes per pixel against 4 for ARGB_8888 and drops alpha.
     */
    public ImageHelper() {
        bitmapUtils = new BitmapUtils(MyApplication.getInstance());

        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public static ImageHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ImageHelper();
        }

        return mInstance;
    }

    /**
     * Holds its own ImageHelper, separate from the one getInstance returns, built when this holder
     * class is first used.
     */
    public static class BitmapHelpHolder {
        public static ImageHelper instance = new ImageHelper();
    }

    /**
     * 自定义回调，可以获取所有状态
     */
    public void displayWithLoadCallBack(ImageView container, String url, int resID) {
        // Passes false so a cached bitmap is reused.
        displayCallBack(container, url, resID, new CustomBitmapLoadCallBack(), false);
    }

    public void displayWithLoadCallBack(ImageView container, String url, int resID,
            DefaultBitmapLoadCallBack<ImageView> callBack) {
        displayCallBack(container, url, resID, callBack, false);
    }

    private void displayCallBack(ImageView container, String url, int resID,
            BitmapLoadCallBack<ImageView> callBack, boolean clearCache) {

        // Returns without touching the view, which keeps whatever it already shows.
        if (container == null || TextUtils.isEmpty(url)) {
            return;
        }

        // One resource serves as both the loading and the failure placeholder.
        bitmapUtils.configDefaultLoadingImage(resID);
        bitmapUtils.configDefaultLoadFailedImage(resID);

        if (clearCache) {
            // Goes through this class's clearCache, so disk and memory entries are cleared, unlike
            // the single clearCache call in display.
            clearCache(url);
        }

        bitmapUtils.display(container, co.braderia.common.url.ServerUrl.route(url), callBack);
    }

    private void display(ImageView container, String url, int resID,
                         boolean clearCache) {

        if (container == null || TextUtils.isEmpty(url)) {
            return;
        }

        bitmapUtils.configDefaultLoadingImage(resID);
        bitmapUtils.configDefaultLoadFailedImage(resID);

        if (clearCache) {
            bitmapUtils.clearCache(url);
        }

        bitmapUtils.display(container, co.braderia.common.url.ServerUrl.route(url));
    }

    public void display(ImageView container, String url) {
        // Clears this url's cache on every call, so the image is fetched again each time; the
        // default cargo drawable is the placeholder.
        display(container, url, R.drawable.ic_default_cargo_new, true);
    }

    public void display(ImageView container, String url, int resID) {
        display(container, url, resID, true);
    }

    /**
     * Keeps the cache, so a repeated url is served from it.
     */
    public void displayWithCache(ImageView container, String url) {
        display(container, url, R.drawable.ic_default_cargo_new, false);
    }

    public void displayWithCache(ImageView container, String url, int resID) {
        display(container, url, resID, false);
    }

    // 清除指定url的cache
    public void clearCache(String url) {
        // Clears by the url as given, before routing.
        bitmapUtils.clearCache(url);
        bitmapUtils.clearDiskCache(url);
        bitmapUtils.clearMemoryCache(url);
    }

    // 清除所有cache
    public void clearAllCache() {
        bitmapUtils.clearCache();
    }

    /**
     * 淡入加载图片
     */
    private static void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        // Two layers: transparent first, then the bitmap; startTransition blends from the first to
        // the second over 500 ms.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] {
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * BitmapUtils回调实现，用于自定义图片加载行为
     */
    public static class CustomBitmapLoadCallBack extends
            DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // Draws through fadeInDisplay; the empty overrides below do nothing on progress or
            // failure.
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoading(ImageView container, String uri,
                BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadFailed(ImageView container, String uri,
                Drawable drawable) {
        }
    }

    /**
     * 加载本地drawable资源为BitmapDrawable
     */
    public static BitmapDrawable getBitmapDrawable(Context ctx, int resId) {
        // Asks the decoder for RGB_565 and a purgeable bitmap whose input may be shared.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = ctx.getResources().openRawResource(resId);
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return new BitmapDrawable(ctx.getResources(), bm);
    }
}
