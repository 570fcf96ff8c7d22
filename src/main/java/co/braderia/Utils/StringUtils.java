/*
 * Holds string and network checks. isEmpty treats only null and zero length as empty, so " " is
 * not empty. checkNet hands the test to CommonUtil.isNetworkAvailable.
 */
package co.braderia.Utils;

import android.content.Context;

import co.braderia.util.CommonUtil;

public class StringUtils {

    /**
     * null 或 "" 时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 网络是否可用
     */
    public static boolean checkNet(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }
}
