package cn.ixnevex.ping.utils;

import android.content.Context;

import co.braderia.common.sharedpreferences.SharePreferenceUtil;

/**
 * 拼车部分的偏好设置，存在 SharePreferenceUtil 的共用文件里（对象和float按JSON存）。
 */
public class PreferenceUtils {

    public static <T> T getPrefObject(Context context, String key, Class<T> classOfT) {
        return SharePreferenceUtil.getObject(context, key, classOfT);
    }

    public static void setPrefObject(Context context, String key, Object value) {
        SharePreferenceUtil.setObject(context, key, value);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return SharePreferenceUtil.getBoolean(context, key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        SharePreferenceUtil.setBoolean(context, key, value);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return SharePreferenceUtil.getString(context, key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        SharePreferenceUtil.setString(context, key, value);
    }

    public static float getPrefFloat(Context context, String key, float defaultValue) {
        Float value = SharePreferenceUtil.getObject(context, key, Float.class);
        return value == null ? defaultValue : value;
    }

    public static void setPrefFloat(Context context, String key, float value) {
        SharePreferenceUtil.setObject(context, key, value);
    }
}
