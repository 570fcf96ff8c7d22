package cn.ixnevex.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import co.braderia.util.CommonUtil;

public class NetUtils {

    /**
     * 网络是否可用
     */
    public static boolean checkNet(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }

    /**
     * 获取网络类型，返回 Constants.NETWORKTYPE_* 之一；没有连接的网络时为 NETWORKTYPE_INVALID(0)。
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkType(Context context) {
        int netWorkType = Constants.NETWORKTYPE_INVALID;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = Constants.NETWORKTYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (extraInfo != null && extraInfo.toLowerCase().contains("ctwap")) {
                    netWorkType = Constants.NETWORKTYPE_CTWAP;
                } else if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    netWorkType = Constants.NETWORKTYPE_WAP;
                } else {
                    netWorkType = isFastMobileNetwork(networkInfo.getSubtype())
                            ? Constants.NETWORKTYPE_3G : Constants.NETWORKTYPE_2G;
                }
            } else {
                // 其他连接（以太网等）按宽带处理
                netWorkType = Constants.NETWORKTYPE_WIFI;
            }
        }
        return netWorkType;
    }

    private static boolean isFastMobileNetwork(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
