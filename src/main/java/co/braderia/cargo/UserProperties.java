/*
 * Stores a user's introducer phone number as the server property "Introducer" through
 * AppService.setProperty and returns what invoke returns.
 */
package co.braderia.cargo;

import android.content.Context;

import co.braderia.shared.AppService;

public class UserProperties {

    public static boolean setIntroducer(Context context, String userID, String introducerPhoneNumber, AppService.WebServiceCallback callback) {
        return AppService.setProperty(context, userID, "Introducer", introducerPhoneNumber).invoke(callback);
    }
}
