/*
 * Forwards named analytics events to MobclickAgent, dropping empty keys and choosing the onEvent
 * overload with or without an attribute map.
 */
package co.braderia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengManager {
    /**
     * 友盟社交事件
     */
    public static void umengSocialKeyEvent(Context con, String key) {
        // Passing null routes the event to the plain onEvent call below.
        umengSocialKeyEvent(con, key, null);
    }


    /**
     * 友盟社交事件
     */
    public static void umengSocialKeyEvent(Context con, String key, HashMap<String, String> map) {
        // A null or empty key is dropped silently, so no event is sent.
        if (TextUtils.isEmpty(key)) return;
        if (map == null)
            MobclickAgent.onEvent(con, key);
        else
            MobclickAgent.onEvent(con, key, map);
    }
}
