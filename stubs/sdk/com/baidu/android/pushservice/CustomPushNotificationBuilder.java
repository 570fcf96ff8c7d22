/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real library: how a
 * pushed notification would look (layout and view ids, flags, icons). No notification is ever
 * pushed to the stand-in, so it is only kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

    final int layoutId;
    final int iconId;
    final int titleId;
    final int textId;
    int notificationFlags;
    int notificationDefaults;
    int statusbarIcon;
    int layoutDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }
}
