package co.braderia.common;

import android.content.Context;
import android.util.DisplayMetrics;

import co.braderia.cargo.CargoApp;

/**
 * The one Application of the app. CargoApp (and TruckNo1App under it) does the start-up work of
 * the SDKs; this class keeps the instance and the screen size for the code that has no Context.
 */
public class MyApplication extends CargoApp {
    public static Context instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        Config.NET_STRING = netString;
        Config.VERSION_NAME = versionName;
        Config.DEVICE_ID = deviceID;
        Config.BRAND = brand;
        Config.OSVersionName = CargoApp.OSVersionName;
    }

    public static Context getInstance() {
        return instance;
    }

    private static DisplayMetrics metrics() {
        return instance.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
