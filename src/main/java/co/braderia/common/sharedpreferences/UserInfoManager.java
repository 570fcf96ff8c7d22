/*
 * Logs the user out by clearing the CargoUser record, resetting a photo flag, a default URL and a
 * last-save time in DataManager's store, and clearing the push bind flag.
 */
package co.braderia.common.sharedpreferences;

import android.content.Context;

import co.braderia.cargo.biz.base.CargoUser;

/**
 * 存储用户信息的缓存
 */
public class UserInfoManager {


    /**
     * @param ctx
     * @description 清除用户信息
     */
    public void loginOut(Context ctx) {
        new CargoUser(ctx).clearUser();
        DataManager.getInstance().saveBooleanTempData("DownCargoPhoto", false);
        DataManager.getInstance().saveUnencryptData("defaultUrl", "");
        DataManager.getInstance().saveLongTempData("lastSaveTime", 0);
        PushPreference.setBind(ctx, false);
    }

}
