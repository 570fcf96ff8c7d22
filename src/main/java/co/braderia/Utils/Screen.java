/*
 * Holds the display density and pixel height in one shared instance. initScreen copies both from a
 * Context's DisplayMetrics; until it runs, density stays 1.0 and heightPixels 0.
 */
package co.braderia.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，由 initScreen 从 Context 读出后记下
 */
public class Screen {

    private static Screen instance = new Screen();

    public float density = 1.0f;
    public int heightPixels;

    public static Screen getInstance() {
        return instance;
    }

    public static void initScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        instance.density = metrics.density;
        instance.heightPixels = metrics.heightPixels;
    }
}
