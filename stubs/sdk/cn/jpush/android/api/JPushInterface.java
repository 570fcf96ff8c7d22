/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), not the real library: there is no push
 * service here, so the activity lifecycle reports the screens make are accepted and dropped.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Called from a screen's onResume; nothing to report to. */
    public static void onResume(Context context) {
    }

    /** Called from a screen's onPause; nothing to report to. */
    public static void onPause(Context context) {
    }
}
