/*
 * Logs msg at info level under tag; a null msg logs "null".
 */
package co.braderia.Utils;

import android.util.Log;

public class LogUtils {

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
