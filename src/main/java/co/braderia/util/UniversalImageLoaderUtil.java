/*
 * Builds Universal Image Loader display options that cache in memory and on disk and honour EXIF
 * orientation. Images decode to RGB_565, which uses half the memory of ARGB_8888 but drops alpha.
 */
package co.braderia.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UniversalImageLoaderUtil {

    /**
     * 使用内存和磁盘缓存的显示选项
     */
    public static DisplayImageOptions createHasCacheBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
