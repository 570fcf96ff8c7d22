/*
 * Process-wide static state: init builds one CargoUser, stores it in both user and cargoUser,
 * stamps it with CargoApp.deviceID, and then calls load(appContext) on it.
 */
package co.braderia.model;

import android.content.Context;

import co.braderia.cargo.CargoApp;

public class Global {
    public static User user;
    public static CargoUser cargoUser;
    public static boolean hasGotMessage = false;
    static boolean mConnection;

    public static boolean hasConnection() {
        return mConnection;
    }

    public static void init(Context appContext, String appId) {
        cargoUser = new CargoUser();
        // Both fields alias one object, so changes made through user are seen through cargoUser.
        user = cargoUser;
        user.device = CargoApp.deviceID;
        user.load(appContext);
    }

    public static void notifyGotMessage() {
    }
}
