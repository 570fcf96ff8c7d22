/*
 * Gives the display width in pixels, taken from the context's display metrics.
 */
package co.braderia.util;

import android.content.Context;

public class DensityUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
