/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: there is no engine
 * or key check to initialise, so initialize() only remembers the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context == null ? null : context.getApplicationContext();
    }
}
