package cn.ixnevex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 用 universal-image-loader 显示网络图片：加载中显示 loadingResId，失败或地址为空时显示 failResId
 */
public class ImageLoaderUtil {

    private DisplayImageOptions options;

    public ImageLoaderUtil(Context context, int loadingResId, int failResId) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(url), imageView, options);
    }
}
