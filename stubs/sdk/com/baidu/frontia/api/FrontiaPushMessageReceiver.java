/*
 * Stand-in for the Baidu Frontia push SDK (com.baidu.frontia.api), not the real library: the
 * receiver the push service reports to. No push service runs with the stand-in, so no broadcast
 * carries push results and onReceive has nothing to hand on; the callbacks are the ones the app
 * overrides.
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
