/*
 * Keeps the push feature's small state in the app's default SharedPreferences: a bind flag and a
 * saved log text. A memory copy of that text sits in logStringCache. It also reads application
 * meta-data values from the manifest.
 */
package co.braderia.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import co.braderia.util.CommonUtil;

/**
 * 推送用的小工具：绑定状态、推送日志文字、清单里的 meta-data
 */
public class Utils {

    /**
     * 推送日志文字的内存缓存，界面关闭时用 setLogText 存回
     */
    public static String logStringCache = "";

    /**
     * Both keys live in the shared default preferences file, so other code writing there must not
     * reuse these names.
     */
    private static final String KEY_BIND_FLAG = "bind_flag";
    private static final String KEY_LOG_TEXT = "log_text";

    /**
     * Only delegates to CommonUtil, so it is true when an active network is connected.
     */
    public static boolean checkNet(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }

    /**
     * 读 AndroidManifest.xml 里 application 的 meta-data；没有时为null
     */
    public static String getMetaValue(Context context, String metaKey) {
        // A null context or key returns null before any package lookup is made.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // GET_META_DATA is required here; without that flag the metaData bundle is left null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                // Values of any type come back as text through String.valueOf; an integer
                // meta-data 123 becomes "123".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 记下推送是否已绑定
     */
    public static void setBind(Context context, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously and blocks the calling thread until the preferences file is
        // saved.
        sp.edit().putBoolean(KEY_BIND_FLAG, flag).commit();
    }

    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Before setLogText has ever run, the default empty text is returned.
        return sp.getString(KEY_LOG_TEXT, "");
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(KEY_LOG_TEXT, text).commit();
    }
}
