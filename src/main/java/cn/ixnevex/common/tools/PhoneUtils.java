/*
 * Answers device questions through TelephonyManager, the call log and the secure settings. Most
 * methods catch any exception and fall back to false or -1. getSimImsi, getPhoneNumber and
 * isSimulatedPosition have no catch and let exceptions reach the caller.
 */
package cn.ixnevex.common.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 手机工具
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    /**
     * True for every state except SIM_STATE_ABSENT, so an unknown, locked or not-ready card still
     * counts as present.
     */
    public static boolean hasSim(Context context) {
        boolean result = false;
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            int state = mgr.getSimState();

            if (TelephonyManager.SIM_STATE_ABSENT != state) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stricter than hasSim: only SIM_STATE_READY counts as usable.
     */
    public static boolean isCanUseSim(Context context) {
        boolean result = false;
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            int state = mgr.getSimState();

            if (TelephonyManager.SIM_STATE_READY == state) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matches the operator code exactly against four fixed strings. A null or empty code, any
     * other code, or an exception gives -1.
     */
    public static int getSimPhoneType(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim = telManager.getSimOperator();

            if (sim != null && sim.length() > 0) {
                // Both of these codes map to SIM_PHONE_MOBILE.
                if (sim.equals("46000") || sim.equals("46002")) {
                    return Constants.SIM_PHONE_MOBILE;
                } else if (sim.equals("46001")) {
                    return Constants.SIM_PHONE_UNICOM;
                } else if (sim.equals("46003")) {
                    return Constants.SIM_PHONE_TELECOM;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String getSimImsi(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getSubscriberId();
    }

    /**
     * Either check alone is enough: an IMEI of fifteen zeros, or a build model of sdk or
     * google_sdk. A null IMEI skips straight to the model check.
     */
    public static boolean isEmulator(Context context) {
        boolean result = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (null != imei && imei.equals("000000000000000")) {
                result = true;
            } else if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean hasCallHistory(Context context) {
        boolean result = false;
        try {
            // A null cursor and an empty one both give false, and the cursor is closed on each
            // path that reaches it.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            if (null == cursor || cursor.getCount() <= 0) {
                if (null != cursor) {
                    cursor.close();
                }
                return false;
            } else {
                cursor.close();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取手机号
     *
     * @return
     */
    public static String getPhoneNumber(Context context) {
        // The empty default is overwritten at once. The result is whatever getLine1Number returns,
        // which may be null or empty.
        String number = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        number = tm.getLine1Number();
        return number;
    }

    /**
     * 检测设备是否已经开启模拟位置
     *
     * @param context
     * @return
     */
    public static boolean isSimulatedPosition(Context context) {
        // ALLOW_MOCK_LOCATION is read with a default of 0, so a missing setting gives false and
        // any non-zero value gives true.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 0) {
            return false;
        } else {
            return true;
        }
    }
}
