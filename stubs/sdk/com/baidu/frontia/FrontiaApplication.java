/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), not the real library: the SDK's
 * Application base; initialising it has nothing to set up without the cloud services.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    public static void initFrontiaApplication(Context context) {
    }
}
