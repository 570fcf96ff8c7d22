/*
 * Stand-in for the Baidu Kirin update SDK (com.baidu.kirin), not the real library: there is no
 * update service, so every check answers "already up to date" (empty data) through the listener
 * passed, on the main Looper.
 */
package com.baidu.kirin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public class StatUpdateAgent {

    private static boolean testMode;

    public static void checkUpdate(Context context, boolean isSilence, final CheckUpdateListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.checkUpdateResponse(KirinCheckState.ALREADY_UP_TO_DATE, new HashMap<String, String>());
            }
        });
    }

    public static void setTestMode() {
        testMode = true;
    }
}
