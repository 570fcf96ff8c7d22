/*
 * Treats a user as logged in only when a UserInfo is saved under KEY_USERINFO with non-empty
 * PhoneNumber and UserID; otherwise it returns false.
 */
package co.braderia.ping.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.ping.model.UserInfo;

public class Utils {
    public static boolean isUserLogin(Context ctx) {
        UserInfo userInfo = PreferenceUtils.getPrefObject(ctx, Globals.PrefKey.KEY_USERINFO,
                UserInfo.class);

        if ((userInfo == null) || (TextUtils.isEmpty(userInfo.PhoneNumber)) || (TextUtils.isEmpty(userInfo.UserID))) {
            return false;
        }

        return true;
    }
}
