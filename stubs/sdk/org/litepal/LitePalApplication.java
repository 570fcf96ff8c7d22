/*
 * Stand-in for LitePal 1.x (org.litepal.LitePalApplication), not the real library: an Application
 * that makes itself the context DataSupport opens its SQLite database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The application, once one of this class (or a subclass) has been created. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException(
                    "LitePal needs the application to be a LitePalApplication (manifest android:name)");
        }
        return sContext;
    }
}
