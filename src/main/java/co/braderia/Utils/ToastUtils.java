/*
 * Shows message as a short toast by passing it to T.showShort.
 */
package co.braderia.Utils;

import android.content.Context;

import co.braderia.util.T;

public class ToastUtils {

    public static void show(Context context, String message) {
        T.showShort(context, message);
    }
}
