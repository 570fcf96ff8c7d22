/*
 * Gathers app-wide helpers: network checks, string tests and conversions, and dp sizes. It also
 * covers version name lookup, list joining and soft keyboard control. Several methods reach the
 * application through MyApplication.getInstance instead of a passed context, so they need the
 * application to exist first. Phone calls and the cached location are delegated to PhoneUtils and
 * LocationPreference.
 */
package co.braderia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.common.tools.NetUtils;
import cn.ixnevex.ping.utils.PhoneUtils;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.Config;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.LocationPreference;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CommonUtil {

    /**
     * 网络是否可用（有已连接的网络）
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null connectivity service is treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, so this is false when
        // offline. isConnected also rules out a network that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否为2G网络
     */
    public static boolean is2G() {
        // Compares the type that NetUtils reports for the application context with the 2G
        // constant.
        return NetUtils.getNetWorkType(MyApplication.getInstance()) == Constants.NETWORKTYPE_2G;
    }

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmptyString(String str) {
        // trim strips all characters up to space, so "  " and "\t" count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 缓存的定位信息：先取本地定位，城市为空时取查询定位；都没有时返回一个空的定位信息
     */
    public static LocationInfo getDefaultLocation(Context context) {
        // Falls back to getLocationInfo only when getLocalLocation returns null.
        LocationInfo info = LocationPreference.getLocalLocation(context);
        return info != null ? info : LocationPreference.getLocationInfo(context);
    }

    /**
     * 字符串转double，四舍五入保留两位小数；空串或不是数字时为0
     */
    public static double strToDouble(String str) {
        if (isEmptyString(str)) {
            return 0;
        }
        try {
            // Rounds HALF_UP: "12.345" gives 12.35 and "-1.005" gives -1.01. BigDecimal also
            // accepts forms such as "1e3", which gives 1000.0.
            return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(float density, float dpValue) {
        // Rounds to nearest for positive values: 1.5 dp at density 3 is 4.5 + 0.5, giving 5 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dip2px(int dpValue) {
        // Uses the density held by MyApplication, for callers that have no Context.
        return dip2px(MyApplication.getDensity(), dpValue);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 把文字编码成可放进url参数的形式（UTF-8）；null为""
     */
    public static String getDecodeString(String str) {
        if (str == null) {
            return "";
        }
        try {
            // This encodes rather than decodes: "a b&c" becomes "a+b%26c", with spaces turned into
            // + and not %20.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not reached in
            // practice.
            return str;
        }
    }

    /**
     * 客户端版本名
     */
    public static String getVersionString() {
        // Config.VERSION_NAME is used when set; the package's versionName is read only when it is
        // null or empty.
        String version = Config.VERSION_NAME;
        if (TextUtils.isEmpty(version)) {
            Context context = MyApplication.getInstance();
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // If the package lookup throws, the null or empty Config value is returned unchanged.
        return version;
    }

    /**
     * 用separator把list连起来，例如 [a, b] 和 "、" 得到 "a、b"；list为空时为""
     */
    public static String listToString(ArrayList<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    // The separator goes only between items, so a single item gets none; a null
                    // item is appended as the text "null".
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * 打电话（打开拨号界面）
     */
    public static void callPhoneNumber(Context context, String phoneNumber) {
        PhoneUtils.callPhoneNumber(context, phoneNumber);
    }

    /**
     * 隐藏当前界面的软键盘
     */
    public static void hideInputKeyboard(Context context) {
        hideInputKeyboard(context, null);
    }

    /**
     * 隐藏软键盘；view为null时用当前获得焦点的view
     */
    public static void hideInputKeyboard(Context context, View view) {
        // With a non-Activity context and no view, nothing is hidden, because there is no window
        // token to pass.
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getCurrentFocus();
            if (view == null) {
                // The decor view is the fallback, so a window token is still found when nothing
                // has focus.
                view = ((Activity) context).getWindow().getDecorView();
            }
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so that the field is the view taking input when showSoftInput
        // runs.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
