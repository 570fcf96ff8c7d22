/*
 * Wraps Android SharedPreferences for the app: the typed read and write helpers use one private
 * file named "config" and commit each write synchronously, while the guide flags live in two other
 * files. The lazily built singleton from getInstance is bound to MyApplication, and AdManager and
 * UserInfoManager go through it. The Context constructor also runs init, which prepares an image
 * cache folder with a .nomedia marker on external storage. Doubles and floats are kept as text
 * through the string helpers, and getLocationBean turns a stored JSON location into a LocationBean
 * through LocationPreference.
 */
package co.braderia.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.MyApplication;
import co.braderia.common.location.BaiduLocationManager;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class DataManager {

	/**
	 * Name of the preferences file shared by the typed helpers below; the mode 0 passed with it is
	 * Context.MODE_PRIVATE.
	 */
	private static final String CONFIG_NAME = "config";

	/**
	 * Context used to open preferences; set by either constructor, and refilled from MyApplication
	 * only by readUnencryptData when it is null.
	 */
	private Context app;

	/**
	 * Cargo 存储缓存路径
	 */
	private static final String path = Environment.getExternalStorageDirectory() + File.separator + "Cargo"
			+ File.separator;
	
	/** * 缓存空间 变量 */
	private File mImageDir;

	/**
	 * 启动图 缓存 key
	 */
	public static final String Cargo_Splash_Url = "Cargo_Splash_Url";
	
	/**
	 * Cargo 账号余额
	 */
	public static final String Cargo_Account_Cash = "Cargo_Account_Cash";
	
	public static final String Cargo_Home_Activities = "Cargo_Home_Activities";
	public static final String Cargo_Home_Start = "Cargo_Home_Start";
	public static final String Cargo_Home_Near = "Cargo_Home_Near";
	
	/**
	 * Holds the same key string as Cargo_Home_Start, so both constants address one stored value.
	 */
	public static final String Cargo_Home_Start_Data = "Cargo_Home_Start";// 首页启动图数据
	public static final String Cargo_Order_Dispatch = "Cargo_Order_Dispatch";// 派单

	public DataManager() {
		this.app = MyApplication.getInstance();
	}

	/**
	 * Unlike the no-argument constructor, this one runs init(), so only instances made here can
	 * get an mImageDir; the getInstance singleton never does.
	 */
	public DataManager(Context context) {
		this.app = context;
		init();
	}

	public void saveBooleanTempData(String key, boolean state) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean(key, state);
		editor.commit();
	}

	public int readIntTempData(String shareKey) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		return settings.getInt(shareKey, 0);
	}

	public void saveIntTempData(String shareKey, int value) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt(shareKey, value);
		editor.commit();

	}

	/**
	 * Null unless init() found mounted storage and could create both the Cargo folder and its
	 * image subfolder.
	 */
	public File getmImageDir() {
		return mImageDir;
	}

	public boolean readBooleanTempData(String key) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		return settings.getBoolean(key, false);
	}

	public void saveLongTempData(String shareKey, long value) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		Editor editor = settings.edit();
		editor.putLong(shareKey, value);
		editor.commit();
	}

	public long readLongTempData(String shareKey) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		return settings.getLong(shareKey, 0);
	}

	public void saveUnencryptData(String shareKey, String value) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		Editor editor = settings.edit();
		editor.putString(shareKey, value);
		editor.commit();
	}

	public void removeUnencryptData(String shareKey) {
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		Editor editor = settings.edit();
		editor.remove(shareKey);
		editor.commit();
	}

	public String readUnencryptData(String shareKey) {
		// Only this method falls back to MyApplication when app is null.
		if (app == null) {
			app = MyApplication.getInstance();
		}
		SharedPreferences settings = app.getSharedPreferences(CONFIG_NAME, 0);
		// Absent keys yield "", which readDouble, readFloat and getLocationBean treat as nothing
		// stored.
		return settings.getString(shareKey, "");
	}

	/**
	 * The last location BaiduLocationManager stored (key "BDL"), as a LocationBean; null when none
	 * is stored.
	 */
	public LocationBean getLocationBean() {
		String json = readUnencryptData(BaiduLocationManager.BDLocation);
		// JsonUtil parses the text into a LocationInfo, then parser copies its fields and sets the
		// fixed country.
		return StringUtils.isEmpty(json) ? null : LocationPreference.parser(JsonUtil.fromJson(json, LocationInfo.class));
	}

	public double readDouble(String shareKey) {
		// An empty result (never saved) gives 0, "3.5" gives 3.5, and non-numeric text makes
		// parseDouble throw NumberFormatException; the string is read twice, once to check and
		// once to parse.
		if (StringUtils.isEmpty(this.readUnencryptData(shareKey))) {
			return 0;
		}
		return Double.parseDouble(this.readUnencryptData(shareKey));
	}

	public void saveDouble(String shareKey, Double value) {
		// String.valueOf writes the number's text, so 3.5 is stored as "3.5"; a null value is
		// stored as the text "null".
		this.saveUnencryptData(shareKey, String.valueOf(value));
	}

	public float readFloat(String shareKey) {
		if (StringUtils.isEmpty(this.readUnencryptData(shareKey))) {
			return 0;
		}
		return Float.parseFloat(this.readUnencryptData(shareKey));
	}

	public void saveFloat(String shareKey, Float value) {
		this.saveUnencryptData(shareKey, String.valueOf(value));
	}

	/**
	 * mkdir creates only the last path component, so this returns false when a parent is missing;
	 * true when the folder already existed or was just made.
	 */
	private boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdir()) {
				return true;
			} else
				return false;
		}
		return true;
	}



	public static DataManager instance = null;

	/**
	 * First call builds the instance with the no-argument constructor; later calls return that
	 * same object.
	 */
	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	/**
	 * Returns false until storeIsFirstTime has written true to the GUIDE_PREFERENCES_NAME file;
	 * this class has no method that sets it back to false.
	 */
	public boolean isFirstTime() {

		SharedPreferences preferences = app.getSharedPreferences(GUIDE_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(GUIDE_PREFERENCES_NEW_KEY, false);

	}

	/**
	 * Same pattern for the order guide: false until storeIsFirstORDER has run.
	 */
	public boolean isFirstOrder() {

		SharedPreferences preferences = app.getSharedPreferences(GUIDE_PREFERENCES_ORDER, Context.MODE_PRIVATE);
		return preferences.getBoolean(GUIDE_PREFERENCES_KEY_ORDER, false);
	}

	public void storeIsFirstTime() {

		SharedPreferences preferences = app.getSharedPreferences(GUIDE_PREFERENCES_NAME, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(GUIDE_PREFERENCES_NEW_KEY, true).commit();

	}

	public void storeIsFirstORDER() {
		SharedPreferences preferences = app.getSharedPreferences(GUIDE_PREFERENCES_ORDER, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(GUIDE_PREFERENCES_KEY_ORDER, true).commit();
	}

	private static final String GUIDE_PREFERENCES_NAME = "GUIDE_PREFERENCES_NAME";
	private static final String GUIDE_PREFERENCES_NEW_KEY = "GUIDE_PREFERENCES_NEW_KEY";
	private static final String GUIDE_PREFERENCES_ORDER = "GUIDE_PREFERENCES_ORDER";
	private static final String GUIDE_PREFERENCES_KEY_ORDER = "GUIDE_PREFERENCES_KEY_ORDER";
	
	/**
	 * 旧版本存储数据的标示key。
	 */
	public static final String GUIDE_PREFERENCES_OLD_KEY = "GUIDE_PREFERENCES_KEY";

	public int getDeviceHeight(Context mContext) {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public int getDeviceWidth(Context mContext) {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	private void init() {
		// Short-circuit order matters: the Cargo folder is only created once storage is known to
		// be mounted.
		if (existSDCard() && isFolderExists(path)) {
			String imagePath = path + "imaege";
			// openDir returns the previous mImageDir, initially null, when the subfolder cannot be
			// created.
			mImageDir = openDir(mImageDir, imagePath);
			// A .nomedia file tells the Android media scanner to skip this folder, keeping cached
			// images out of galleries; a failure to create it is only printed.
			File nomediaNote = new File(mImageDir, ".nomedia");
			if (!nomediaNote.exists()) {// 不存在.nomedia文件
				try {
					nomediaNote.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so a read-only mount is treated as no card.
	 */
	public boolean existSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private File openDir(File sDir, String path) {
		if (isFolderExists(path)) {
			sDir = new File(path);
		}
		return sDir;
	}



}
