/*
 * Stand-in for the Baidu Frontia push SDK (com.baidu.frontia.api), not the real library: the
 * receiver the push service reports to; onReceive hands each broadcast to the callback the app
 * overrides:
 *   com.baidu.android.pushservice.action.RECEIVE with method "bind" (from PushManager.startWork):
 *       onBind with the extras app_id, user_id, channel_id, request_id;
 *   com.baidu.android.pushservice.action.MESSAGE: onMessage with message, custom_content;
 *   com.baidu.android.pushservice.action.notification.CLICK: onNotificationClicked with title,
 *       description, custom_content.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public FrontiaPushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.android.pushservice.action.RECEIVE".equals(action) && "bind".equals(intent.getStringExtra("method"))) {
            onBind(context, 0, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
        } else if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public void onCheckBindState(Context context, int errorCode, String requestId, boolean bound) {
    }
}
