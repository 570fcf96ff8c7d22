/*
 * Writes msg at info level under tag, turning null into "null".
 */
package co.braderia.Utils;

import android.util.Log;

public class LogUtil {

    /**
     * msg 可以是任何对象，按 String.valueOf 输出
     */
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
