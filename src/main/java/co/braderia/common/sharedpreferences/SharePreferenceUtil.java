package co.braderia.common.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.ixnevex.common.tools.JsonUtil;

/**
 * Overloads without fileName use the "__COMMON_DATA" file. The exceptions are the three-argument
 * setInt and getInt, which use "HtmlResourceVersion".
 */
public class SharePreferenceUtil {
	interface Type {
		/**共用存储数据*/
		String COMMON_DATA = "__COMMON_DATA";
	}
	
	/**
	 * Used only by the setInt and getInt overloads that take no fileName.
	 */
	private final static String FILE_SP_NAME = "HtmlResourceVersion";
	
	/**
	 * set Object type, save obj as json string to sharepreference.
	 * @param context
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static <T> void setObject(Context context, String fileName, String key, T value) {
		if (null != context) {
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			// The value is written as a JSON string and read back by getObject with the class it
			// is given.
			sharePre.edit().putString(key, JsonUtil.toJson(value)).commit();
		}
	}
	/**
	 * set Object type, save obj as json string to sharepreference.
	 * @param context
	 * @param key
	 * @param value
	 */
	public static <T> void setObject(Context context, String key, T value) {
		setObject(context, Type.COMMON_DATA, key, value);
	}
	
	/**
	 * load Object type from sharepreference, as json string format.
	 * @param context
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static <T> T getObject(Context context, String fileName, String key, Class<T> classOfT) {
		// null when the context is null, the key is missing, or the stored string is empty.
		T ret = null;
		if (null != context) 
		{
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			String jsonStr = sharePre.getString(key, "");
			if (jsonStr.length() > 0) 
			{
				ret = JsonUtil.fromJson(jsonStr, classOfT);
			}
		}
		
		return ret;
	}
	
	/**
	 * load Object type from sharepreference, as json string format.
	 * @param context
	 * @param key
	 * @return
	 */
	public static <T> T getObject(Context context, String key, Class<T> classOfT) {
		return getObject(context, Type.COMMON_DATA, key, classOfT);
	}

	public static void setBoolean(Context context, String fileName, String key, boolean value) {
		if (null != context) {
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			sharePre.edit().putBoolean(key, value).commit();
		}
	}

	public static void setInt(Context context, String fileName, String key, int value)
	{
		if (null != context) {
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			sharePre.edit().putInt(key, value).commit();
		}
	}
	
	public static int getInt(Context context, String fileName, String key, int defVal) 
	{
		// defVal is returned when the context is null.
		int ret = defVal;
		if (null != context) {
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			ret = sharePre.getInt(key, defVal);
		}
		
		return ret;
	}
	
	
	/**
	 * Writes to "HtmlResourceVersion", not the common file that setBoolean and setString default
	 * to.
	 */
	public static void setInt(Context context, String key, int value)
	{
		if (null != context)
		{
			SharedPreferences sharePre = context.getSharedPreferences(FILE_SP_NAME, Activity.MODE_PRIVATE);
			sharePre.edit().putInt(key, value).commit();
		}
	}
	
	public static int getInt(Context context, String key, int defVal) 
	{
		// With a null context this returns 0, not defVal.
		int ret = 0;
		if (null != context)
		{
			SharedPreferences sharePre = context.getSharedPreferences(FILE_SP_NAME, Activity.MODE_PRIVATE);
			ret = sharePre.getInt(key, defVal);
		}
		
		return ret;
	}
	
	public static void setBoolean(Context context, String key, boolean value) {
		setBoolean(context, Type.COMMON_DATA, key, value);
	}
	
	/**
	 * getBoolean.
	 * @param context
	 * @param fileName
	 * @param key
	 * @param defaultValue
	 * @return boolean value.
	 */
	public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
		// With a null context this returns false whatever defaultValue is.
		boolean bReceived = false;
		if (null != context) {
			SharedPreferences preference = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			bReceived = preference.getBoolean(key, defaultValue);
		}
		return bReceived;
	}
	
	/**
	 * getBoolean.
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return boolean value.
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getBoolean(context, Type.COMMON_DATA, key, defaultValue);
	}
	
	/**
	 * getString.
	 * @param context
	 * @param fileName
	 * @param key
	 * @param defaultValue
	 * @return String value.
	 */
	public static String getString(Context context, String fileName, String key, String defaultValue) {
		// With a null context this returns "", not defaultValue.
		String bReceived = "";
		if (null != context) {
			SharedPreferences preference = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			bReceived = preference.getString(key, defaultValue);
		}
		return bReceived;
	}

	/**
	 * getString.
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return String value.
	 */
	public static String getString(Context context, String key, String defaultValue) {
		return getString(context, Type.COMMON_DATA, key, defaultValue);
	}

	/**
	 * setString.
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {
		setString(context, Type.COMMON_DATA, key, value);
	}
	
	/**setString.
	 * @param context
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String fileName, String key, String value) {
		if (null != context) {
			SharedPreferences sharePre = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			sharePre.edit().putString(key, value).commit();
		}
	}
	
}
