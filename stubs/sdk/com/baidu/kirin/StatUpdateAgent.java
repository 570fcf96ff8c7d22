/*
 * Stand-in for the Baidu Kirin update SDK (com.baidu.kirin), not the real library: the release
 * published to it is read from system properties, as the location stand-in reads its settings:
 *   kirin.version - the published version ("1.2.3"); unset, every check answers "already up to date";
 *   kirin.appurl  - where its apk is downloaded;
 *   kirin.note    - its description.
 * A published version newer than the running app's versionName (compared number by number) answers
 * NEWER_VERSION_FOUND with "version", "appurl" and "note"; otherwise ALREADY_UP_TO_DATE (empty data).
 * The answer comes through the listener passed, on the main Looper.
 */
package com.baidu.kirin;

import android.content.Context;
import android.content.pm.PackageManager;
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
        final HashMap<String, String> data = new HashMap<String, String>();
        String published = System.getProperty("kirin.version");
        if (published != null && newer(published, runningVersion(context))) {
            data.put("version", published);
            data.put("appurl", System.getProperty("kirin.appurl"));
            data.put("note", System.getProperty("kirin.note"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.checkUpdateResponse(data.isEmpty() ? KirinCheckState.ALREADY_UP_TO_DATE
                        : KirinCheckState.NEWER_VERSION_FOUND, data);
            }
        });
    }

    private static String runningVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether version a is above b, number by number ("1.10" above "1.9"; a missing number counts 0). */
    private static boolean newer(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static void setTestMode() {
        testMode = true;
    }
}
