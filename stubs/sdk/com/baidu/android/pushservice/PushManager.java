/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real library: there
 * is no push service to bind to, so starting work binds nothing (no onBind arrives, the app stays
 * "not bound") and no message is ever pushed. Tags and the notification builder are only kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {

    private static final List<String> tags = new ArrayList<String>();
    private static final Map<Integer, CustomPushNotificationBuilder> builders =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void setTags(Context context, List<String> newTags) {
        synchronized (tags) {
            if (newTags != null) {
                for (String tag : newTags) {
                    if (tag != null && !tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
        }
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(id, builder);
        }
    }
}
