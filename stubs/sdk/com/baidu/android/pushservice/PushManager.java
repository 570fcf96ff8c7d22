/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real library: there
 * is no push server, so starting work binds this device at once: it broadcasts the bind (app id
 * made from the package, a channel id made once per process for this device, a user id made from
 * the two) to the app's receiver that the manifest registers for
 * com.baidu.android.pushservice.action.RECEIVE (see FrontiaPushMessageReceiver for the extras).
 * Tags and the notification builder are only kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {

    private static final List<String> tags = new ArrayList<String>();
    private static final Map<Integer, CustomPushNotificationBuilder> builders =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    private static final String CHANNEL = String.valueOf(new java.util.Random().nextLong() & Long.MAX_VALUE);
    private static int requests;

    public static void startWork(Context context, int loginType, String apiKey) {
        String appId = String.valueOf(context.getPackageName().hashCode() & 0x7fffffff);
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE")
                .setPackage(context.getPackageName()).putExtra("method", "bind").putExtra("app_id", appId)
                .putExtra("user_id", String.valueOf((appId + CHANNEL).hashCode() & 0x7fffffff))
                .putExtra("channel_id", CHANNEL).putExtra("request_id", "bind" + ++requests));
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
