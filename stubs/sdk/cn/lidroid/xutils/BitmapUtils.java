/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.BitmapUtils), not the
 * real library: the same image loader as com.lidroid.xutils.BitmapUtils, which does the work.
 */
package cn.lidroid.xutils;

import android.content.Context;
import android.view.View;

public class BitmapUtils {

    private final com.lidroid.xutils.BitmapUtils bitmapUtils;

    public BitmapUtils(Context context) {
        bitmapUtils = new com.lidroid.xutils.BitmapUtils(context);
    }

    public <T extends View> void display(T container, String uri) {
        bitmapUtils.display(container, uri);
    }

    public void clearCache(String uri) {
        bitmapUtils.clearCache(uri);
    }
}
