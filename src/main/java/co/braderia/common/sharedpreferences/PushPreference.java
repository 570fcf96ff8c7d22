/*
 * Keeps push-related state in one private preference file named by PUSH_KEY: an order id, two bind
 * flags and a long-connection flag, each under its own key. Getters return "" or false when
 * nothing was saved, and each setter commits at once.
 */
package co.braderia.common.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PushPreference {

	public static final String BIND = "JG_BIND_FLAG";

	public static final String GeTuiBind = "GeTuiBind";

	/**
	 * Used as the preference file name, not as a key within it.
	 */
	public static final String PUSH_KEY = "PUSH_KEY";

	public static final String ORDERID = "ORDERID";

	public static final String LASTLOCTIME = "LASTLOCTIME";

	public static final String long_connect_status = "long_connect_status";

	/**
	 * 设置订单id
	 * 
	 * @param context
	 * @param orderId
	 */
	public static void setOrderId(Context context, String orderId) {
		// setOrderId, setBind and setGeTuiBind do nothing on a null context; the getters and
		// setLongConnect call the context directly.
		if (context != null) {
			SharedPreferences sharePre = context.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
			sharePre.edit().putString(ORDERID, orderId).commit();
		}
	}

	/**
	 * 获取订单id
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrderId(Context context) {
		SharedPreferences sharePre = context.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
		return sharePre.getString(ORDERID, "");
	}

	/**
	 * 推送的解绑或者绑定标志
	 * 
	 */
	public static void setBind(Context ctx, boolean isBind) {
		if (null != ctx) {
			SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
			// UserInfoManager.loginOut sets this flag to false when the user logs out.
			sharePre.edit().putBoolean(BIND, isBind).commit();
		}
	}

	/**
	 * 推送的解绑或者绑定标志
	 * 
	 */
	public static boolean getBind(Context ctx) {
		SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
		return sharePre.getBoolean(BIND, false);
	}

	public static boolean getLongConnect(Context ctx) {
		SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
		return sharePre.getBoolean(long_connect_status, false);
	}

	public static void setLongConnect(Context ctx, boolean isConnected) {
		SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
		sharePre.edit().putBoolean(long_connect_status, isConnected).commit();
	}

	/**
	 * 个推的绑定标志
	 * 
	 */
	public static void setGeTuiBind(Context ctx, boolean isBind) {
		if (null != ctx) {
			SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
			sharePre.edit().putBoolean(GeTuiBind, isBind).commit();
		}
	}

	/**
	 * 个推的绑定标志
	 * 
	 */
	public static boolean getGeTuiBind(Context ctx) {
		SharedPreferences sharePre = ctx.getSharedPreferences(PUSH_KEY, Activity.MODE_PRIVATE);
		return sharePre.getBoolean(GeTuiBind, false);
	}
}
