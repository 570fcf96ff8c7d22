/*
 * Collects device and network details into static fields once, when the application is created,
 * and then passes the device ID to Global.init. postConnect reads those fields later. After a
 * one-second delay it passes them, together with the stored user and the two type constants, to
 * AppService.connect, so it relies on onCreate having run first. checkNetworkType sorts the active
 * connection into a TYPE_ code: first Wi-Fi or mobile, then the preferred APN's user column, then
 * the network's extra info, with isFastMobileNetwork choosing the fast or 2G variant. getNetString
 * turns that code into a short label.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.TruckNo1App;

import com.baidu.mapapi.SDKInitializer;

public class CargoApp extends TruckNo1App {
    /**
     * ClientType and UserType are passed unchanged as the last two arguments of AppService.connect
     * in postConnect.
     */
    public final static int ClientType = 131073; 
	public final static int UserType = 1;
	
	public final static String HOME_URL = "CargoHomePageUrl";
	public final static String HOME_OPEN_URL = "CargoHomePageOpenUrl";
	public final static String ORDER_URL = "OrderFinishUrl";
	
	/**
	 * These static fields are each filled once in onCreate and stay null if their getter threw.
	 * postConnect reads them when its runnable fires, not when it is called.
	 */
	public static String netString;
	public static String versionName;
	public static String deviceID;
	public static String OSVersionName;
	public static String brand;
	public static String IMEI;	//唯一标识符
    /**
     * postConnect overwrites this value whenever it is given a non-empty number.
     */
    public static String phoneNum;	//手机号码
	
    @Override
    public void onCreate(){
        super.onCreate();
        SDKInitializer.initialize(this.getApplicationContext());
        LogUtil.i("aaaaa", ""+CargoApp.ClientType);
        // Each getter has its own try block, so an exception leaves only that field null.
        try {
			netString = getNetString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			versionName = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			deviceID = getDeviceID();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			OSVersionName = getOSVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            phoneNum = getPhoneNum();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            brand = getBrand();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            IMEI = getIMEI_UUID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after all the getters, so Global receives deviceID as read above, or null if
		// getDeviceID threw.
		Global.init(getApplicationContext(),deviceID);
    }
    
    /**
     * Schedules AppService.connect on mHandler 1000 ms later. A non-empty phoneNumber replaces the
     * stored phoneNum first; a null or empty one keeps the number read at startup.
     */
    static public void postConnect(final String phoneNumber){
        mHandler.postDelayed(new Runnable() {
            public void run() {
            	if(StringUtils.isNotEmpty(phoneNumber))
            		CargoApp.phoneNum = phoneNumber;
            	AppService.connect(appContext,IMEI,null,phoneNum,versionName,brand,netString,OSVersionName, Global.user,UserType,ClientType);
            }
        }, 1000);
    }
    
    private String getIMEI_UUID() throws Exception{
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    private String getPhoneNum(){
    	TelephonyManager tm0 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
    	// Falls back to the subscriber ID only when the line number is null; an empty line number
    	// is returned as it is.
    	return tm0.getLine1Number() == null ? tm0.getSubscriberId() : tm0.getLine1Number();
    }
    
    private String getIMEI(){
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getSimSerialNumber();
    }
    
    private String getBrand(){
        return android.os.Build.BRAND;
    }
    
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }
    
    private String getOSVersionName() throws Exception {
        // Example: model X, release 9 and SDK level 28 give "X/9/28".
        return android.os.Build.MODEL + "/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.VERSION.SDK_INT;
    }

    private String getDeviceID() throws Exception {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    private String getNetStr() throws Exception {
        String sNType = null;
        ConnectivityManager cm = null;
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                sNType = ni.getTypeName();
            }
        }
        return sNType;
    }
    
    /**
     * Every code that checkNetworkType can return has a case here, so the label is never null in
     * practice. TYPE_OTHER becomes "3g" even when it came from an error or an unrecognised mobile
     * APN.
     */
    private String getNetString() throws Exception{
    	int type=checkNetworkType(this);
		String str=null;
		switch (type) {
		case TYPE_NET_WORK_DISABLED:
			str = "no network";
			break;
		case TYPE_WIFI:
			str = "wireless";
			break;
		case TYPE_CT_WAP:
			str = "ctwap";
			break;
		case TYPE_CT_NET:
			str = "ctnet";
			break;
		case TYPE_CM_WAP:
			str = "cmwap";
			break;
		case TYPE_CM_NET:
			str = "cmnet";
			break;
		case TYPE_CT_WAP_2G:
			str = "ctwap_2g";
			break;
		case TYPE_CT_NET_2G:
			str = "ctnet_2g";
			break;
		case TYPE_CM_WAP_2G:
			str = "cmwap_2g";
			break;
		case TYPE_CM_NET_2G:
			str = "cmnet_2g";
			break;
		case TYPE_CU_WAP:
		    str = "cuwap";
		    break;
        case TYPE_CU_NET:
            str = "cunet";
            break;
        case TYPE_CU_WAP_2G:
            str = "cuwap_2g";
            break;
        case TYPE_CU_NET_2G:
            str = "cunet_2g";
            break;
		case TYPE_OTHER:
			str = "3g";
		}
		return str;
    }
    
    /**
     * These are the codes returned by checkNetworkType. Each carrier and mode pair has a fast code
     * and a 2G code, and isFastMobileNetwork picks between them. TYPE_OTHER is also the fallback
     * for errors and unrecognised networks.
     */
    public static final int TYPE_NET_WORK_DISABLED = 0; // 禁用
	public static final int TYPE_CT_WAP = 5; // 电信wap方式
	public static final int TYPE_CT_NET = 6; // 电信net方式
	public static final int TYPE_CM_WAP = 9; // 移动wap方式
	public static final int TYPE_CM_NET = 10; // 移动net方式
	public static final int TYPE_CT_WAP_2G = 7; // 电信wap2g方式
	public static final int TYPE_CT_NET_2G = 8; // 电信net2g方式
	public static final int TYPE_CM_WAP_2G = 11; // 移动wap2g方式
	public static final int TYPE_CM_NET_2G = 12; // 移动net2g方式
	public static final int TYPE_CU_WAP = 13; // 联通wap方式
    public static final int TYPE_CU_NET = 14; // 联通net方式
    public static final int TYPE_CU_WAP_2G = 15; // 联通wap2g方式
    public static final int TYPE_CU_NET_2G = 16; // 联通net2g方式
	public static final int TYPE_OTHER = 17; // 3g
	public static final int TYPE_WIFI = 4; // wifi
	/**
	 * These lower-case names are matched in two ways. CTWAP and CTNET are matched as prefixes of
	 * the APN user column; the others must equal the lower-cased extra info exactly.
	 */
	public static final String CTWAP = "ctwap";
	public static final String CTNET = "ctnet";
	public static final String CMWAP = "cmwap";
	public static final String CMNET = "cmnet";
	public static final String UNIWAP = "uniwap";
	public static final String UNINET = "uninet";
	public static final String WAP_3G = "3gwap";
	public static final String NET_3G = "3gnet";

	/**
	 * Points to the preferred APN row, whose "user" column checkNetworkType reads before looking
	 * at the extra info.
	 */
	public static Uri PREFERRED_APN_URI = Uri .parse("content://telephony/carriers/preferapn");
	
	//检查网络类型
	public static int checkNetworkType(Context mContext) {
		// Any exception thrown during the checks is caught below and reported as TYPE_OTHER rather
		// than propagated to the caller.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
			// No active network, or one that reports itself unavailable, counts as disabled.
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				return TYPE_NET_WORK_DISABLED;
			} else {
				// NetworkInfo不为null开始判断是网络类型
				int netType = mobNetInfoActivity.getType();
				// Wi-Fi returns at once, without querying the APN or the telephony network type.
				if (netType == ConnectivityManager.TYPE_WIFI) {
					// WIFI
					return TYPE_WIFI;
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					// 移动数据网络
					boolean is3G = isFastMobileNetwork(mContext);
					// The preferred APN is checked first. Only a user value starting with CTWAP or
					// CTNET decides the result here; any other value falls through to the
					// extra-info check. finally closes the cursor even when the method returns
					// from inside the block.
					Cursor c = mContext.getContentResolver().query(
							PREFERRED_APN_URI, null, null, null, null);
					if (c != null) {
						try {
							// If the cursor has no rows, reading the column throws and the outer
							// catch returns TYPE_OTHER.
							c.moveToFirst();
							String user = c .getString(c.getColumnIndex("user"));

							if (!TextUtils.isEmpty(user)) {
								if (user.startsWith(CTWAP)) {
									return is3G ? TYPE_CT_WAP : TYPE_CT_WAP_2G;
								} else if (user.startsWith(CTNET)) {
									return is3G ? TYPE_CT_NET : TYPE_CT_NET_2G;
								}
							}
						} finally {
							c.close();
						}
					}

					// The extra info is lower-cased and compared exactly. Example: "CMNET" on an
					// LTE network gives TYPE_CM_NET (10), while on EDGE it gives TYPE_CM_NET_2G
					// (12).
					String netMode = mobNetInfoActivity.getExtraInfo();
					Log.i("", "==================netmode:" + netMode);
					if (netMode != null) {
						// 通过apn名称判断是否是联通和移动wap
						netMode = netMode.toLowerCase();
						if (netMode.equals(CMWAP)) {
							return is3G ? TYPE_CM_WAP : TYPE_CM_WAP_2G;
						} else if (netMode.equals(CMNET)) {
							return is3G ? TYPE_CM_NET : TYPE_CM_NET_2G;
						} else if (netMode.equals(NET_3G) || netMode.equals(UNINET)) {
							return is3G ? TYPE_CU_NET : TYPE_CU_NET_2G;
						} else if (netMode.equals(WAP_3G) || netMode.equals(UNIWAP)) {
							return is3G ? TYPE_CU_WAP : TYPE_CU_WAP_2G;
						}
					}
					// A mobile network whose APN matches none of the names is reported as
					// TYPE_OTHER.
					return TYPE_OTHER;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return TYPE_OTHER;
		}
		// Reached for active connection types other than Wi-Fi and mobile.
		return TYPE_OTHER;
	}
	
	/**
	 * Returns true for the listed 3G-class types and LTE. It returns false for 1xRTT, CDMA, EDGE,
	 * IDEN, GPRS and for any type not listed, including unknown.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;// ~ 10+ Mbps

		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;// ~ 1-23 Mbps

		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;// ~ 400-7000 kbps

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;// ~ 400-1000 kbps

		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;// ~ 600-1400 kbps

		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;// ~ 2-14 Mbps

		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;// ~ 10-20 Mbps

		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;// ~ 5 Mbps

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;// ~ 100 kbps

		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;// ~ 14-64 kbps

		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;// ~ 50-100 kbps

		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;// ~ 1-2 Mbps

		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;// ~25 kbps

		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;// ~ 10+ Mbps

		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;// ~ 100 kbps

		default:
			return false;
		}
	}
}
