/*
 * Shows toasts from the given context: a short one, a long one, or a short one centred on screen.
 */
package co.braderia.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕中间显示的短Toast
     */
    public static void showCentShort(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets moves the toast to the middle of the screen instead of
        // its default bottom spot.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
