/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat), not the real library: no
 * statistics are sent anywhere; the calls are accepted and dropped.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
    }

    public static void setOn(Context context, int exceptionLogType) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
