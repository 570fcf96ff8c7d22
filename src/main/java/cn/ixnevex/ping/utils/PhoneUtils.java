/*
 * Static helpers that read SIM, device and call-log state through TelephonyManager, the
 * ContentResolver and Settings, and one that opens the dialer. Most checks run inside try/catch
 * and return false or -1 on any exception. getSimImsi, getPhoneNumber and isSimulatedPosition have
 * no catch, so an exception from the system call, such as a missing permission, reaches their
 * caller.
 */
package cn.ixnevex.ping.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.ixnevex.common.tools.Constants;

/**
 * 功能：手机相关操作
 */
public class PhoneUtils {


	@SuppressWarnings("unused")
	private static final String TAG = "PhoneUtils";


	/**
	 * 检查手机是否插入SIM卡
	 */
	public static boolean hasSim(Context context) {
		boolean hasSim = false;
		try {
			// 检查手机是否插入Sim卡
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than ABSENT counts as present, including unknown or locked states.
			// So this can return true while isCanUseSim returns false.
			if (TelephonyManager.SIM_STATE_ABSENT != telephonyManager
					.getSimState()) {
				hasSim = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasSim;
	}

	/**
	 * 检查手机Sim卡是否可用
	 */
	public static boolean isCanUseSim(Context context) {
		boolean isCanUseSim = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephonyManager.getSimState();
			// Only READY counts. A SIM that is present but locked by PIN or PUK yields false.
			if (TelephonyManager.SIM_STATE_READY == simState) {
				isCanUseSim = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUseSim;
	}

	/**
	 * 获取手机SIM卡运营商，使用手机自带的电话管理类（如果有多卡的话取默认卡的数据）
	 */
	public static int getSimPhoneType(Context context) {
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telManager.getSimOperator();
			// The operator string is the SIM's MCC+MNC code. A null, empty or unlisted code falls
			// through to -1.
			if (operator != null && operator.length() > 0) {
				// 中国移动
				if (operator.equals("46000") || operator.equals("46002")) {
					return Constants.SIM_PHONE_MOBILE;
				}
				// 中国联通
				else if (operator.equals("46001")) {
					return Constants.SIM_PHONE_UNICOM;
				}
				// 中国电信
				else if (operator.equals("46003")) {
					return Constants.SIM_PHONE_TELECOM;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 covers an unknown operator, a missing code and any exception raised above.
		return -1;
	}

	/**
	 * 获取SIM卡IMSI
	 */
	public static String getSimImsi(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}

	/**
	 * 判断设备是否是模拟器
	 */
	public static boolean isEmulator(Context context) {
		boolean bIsEmulator = false;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If getDeviceId throws, the catch leaves the result false even when the model check
			// would have matched.
			String imei = tm.getDeviceId();
			// The device-id test runs first; the Build.MODEL names are checked only when the id
			// does not match.
			if (imei != null && imei.equals("000000000000000")) {
				bIsEmulator = true;
			} else if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
				bIsEmulator = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bIsEmulator;
	}

	/**
	 * 是否有通话记录以检测是否有手机号
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasCallHistory(Context context) {
		boolean flag = false;
		try {
			Cursor cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				// Any call-log row at all counts. The cursor is closed here once its count has
				// been read.
				flag = cursor.getCount() > 0;
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取用户手机号码
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * Check if we are currently simulating a position
	 * 
	 * @return boolean true if the feature is active, false otherwise
	 */
	public static boolean isSimulatedPosition(Context context) {
		// Check if mock location allowed
		if (Settings.Secure.getInt(context.getContentResolver(),  
				Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
			return true;
		}
		return false;
	}


	/**
	 * 打电话
	 * 
	 * @param phoneNumber
	 */
	public static void callPhoneNumber(Context context, String phoneNumber) {
		// A null context makes this a silent no-op.
		if(context != null){
			Intent callIntent=new Intent();
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			callIntent.setAction(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(callIntent);
		}	
	}

}
