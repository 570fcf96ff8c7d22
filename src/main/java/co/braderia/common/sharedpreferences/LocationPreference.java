/*
 * Caches the located address in two private preference files. One stores each field (city, area,
 * province, address, name, latitude, longitude) as its own string under LocationPreferenceKey. The
 * other stores a whole LocationInfo as one JSON string under _checkCityInfoKey. Readers rebuild a
 * LocationInfo or LocationBean from either store: getLocalLocation prefers the per-field store and
 * getInitLocation prefers the JSON store, and each falls back to the other when the city is empty.
 * Objects rebuilt from the per-field store or through parser get the fixed country 中国, and
 * coordinates round-trip as decimal text.
 */
package co.braderia.common.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

/**
 * 位置信息的缓存
 *
 */
public class LocationPreference {


    /**
     * LocationPreferenceKey and checkLocationKey are preference file names; the other constants
     * are keys inside those files.
     */
    public interface LocationKey {
        String current_street = "current_street";
        String current_lat = "current_lat";
        String current_lon = "current_lon";
        String current_province = "current_province";
        String current_city = "current_city";
        String current_area = "current_area";
        String current_address = "current_address";
        String current_address_name = "current_address_name";
        String LocationPreferenceKey = "LocationPreferenceKey";

        /**
         * checkLocationKey names the file, and checkLocation is the single key in it that holds
         * the JSON.
         */
        String checkLocationKey = "_checkCityInfoKey";//查询定位缓存
        String checkLocation = "_checkCityInfo";//查询定位缓存
    }

    /**
     * 注释: 保存定位信息的值
     *
     */
    public static void saveTruckLocatingValues(Context context,
                                               LocationInfo locationInfo) {
        SharedPreferences sharePre = context.getSharedPreferences(LocationKey.LocationPreferenceKey, Activity.MODE_PRIVATE);
        // All seven fields are staged in one editor and written by the single commit at the end.
        Editor editor = sharePre.edit();
        editor.putString(LocationKey.current_city, locationInfo.getCity());
        editor.putString(LocationKey.current_area, locationInfo.getArea());
        editor.putString(LocationKey.current_province, locationInfo.getProvince());
        editor.putString(LocationKey.current_address, locationInfo.getAddress());
        editor.putString(LocationKey.current_address_name, locationInfo.getAddressName());
        // Coordinates are stored as text, so 31.23 becomes "31.23"; getLocationInfo and
        // getLocationBean parse it back with Double.parseDouble.
        editor.putString(LocationKey.current_lat, String.valueOf(locationInfo.getLatitude()));
        editor.putString(LocationKey.current_lon, String.valueOf(locationInfo
                .getLongitude())).commit();
    }

    /**
     * 注释: 保存定位信息的值 查询定位信息
     *
     */
    public static void saveCheckTruckLocatingValues(Context context,
                                                    LocationInfo locationInfo) {
        // A null context makes the save do nothing.
        if (context != null) {
            SharedPreferences sharePre = context.getSharedPreferences(LocationKey.checkLocationKey, Activity.MODE_PRIVATE);
            Editor editor = sharePre.edit();
            // Written with cn.ixnevex.ping.utils.JsonUtil but read back in getCheckLocationInfo
            // with cn.ixnevex.common.tools.JsonUtil, so the two must agree on the JSON form.
            editor.putString(LocationKey.checkLocation, JsonUtil.toJson(locationInfo)).commit();
        }
    }

    /**
     * 获取查询定位信息
     *
     */
    public static LocationInfo getCheckLocationInfo(Context context) {
        // Stays null when the context is null, nothing was saved, or the stored text is empty.
        LocationInfo locationInfo = null;
        if (context != null) {
            SharedPreferences sharePre = context.getSharedPreferences(LocationKey.checkLocationKey, Activity.MODE_PRIVATE);
            String checkLocations = sharePre.getString(LocationKey.checkLocation, "");
            if (!TextUtils.isEmpty(checkLocations)) {
                locationInfo = cn.ixnevex.common.tools.JsonUtil.fromJson(checkLocations, LocationInfo.class);
            }
        }
        return locationInfo;
    }

    /**
     * 注释: 本地定位地址，城市为空时取查询定位信息
     *
     */
    public static LocationInfo getLocalLocation(Context context) {
        LocationInfo locationInfo = getLocationInfo(context);
        // Falls back to the JSON store when the per-field city is empty or the literal text
        // "null"; the result is null if that store is empty too.
        if (locationInfo == null || TextUtils.isEmpty(locationInfo.getCity()) || TextUtils.equals("null",locationInfo.getCity())) {
            locationInfo = getCheckLocationInfo(context);
        }
        return locationInfo;
    }

    /**
     * 提供给初始化的定位的地址
     */
    public static LocationInfo getInitLocation(Context context) {
        // Reverse priority of getLocalLocation: JSON store first, then the per-field store, which
        // always yields an object, so once the fallback is taken the result is never null. A city
        // holding the text "null" does not trigger the fallback here.
        LocationInfo locationInfo = getCheckLocationInfo(context);
        if (locationInfo == null || TextUtils.isEmpty(locationInfo.getCity())) {
            locationInfo = getLocationInfo(context);
        }
        return locationInfo;
    }

    /**
     * 注释: 读取缓存的定位信息，转成LocationBean
     *
     */
    public static LocationBean getLocationBean(Context context) {
        // Unlike getLocationInfo, this copies no addressName.
        LocationBean locationBean = new LocationBean();
        locationBean.setCountry("中国");
        locationBean.setAddress(getValue(context, LocationKey.current_address));
        locationBean.setProvince(getValue(context, LocationKey.current_province));
        locationBean.setArea(getValue(context, LocationKey.current_area));
        locationBean.setCity(getValue(context, LocationKey.current_city));

        // With nothing stored, parseDouble("") throws and the catch leaves both coordinates at the
        // bean's defaults; if only longitude fails, latitude is already set.
        try {
            locationBean.setLatitude(Double.parseDouble(getValue(context, LocationKey.current_lat)));
            locationBean.setLongitude(Double.parseDouble(getValue(context, LocationKey.current_lon)));
        } catch (Exception e) {
        }
        return locationBean;
    }

    /**
     * 注释: LocationInfo转化成LocationBean
     * @param locationInfo
     * @return
     */
    public static LocationBean parser(LocationInfo locationInfo) {
        // locationInfo must be non-null; every field is copied as is, except country, which is
        // fixed.
        LocationBean locationBean = new LocationBean();
        locationBean.setCountry("中国");
        locationBean.setAddress(locationInfo.getAddress());
        locationBean.setAddressName(locationInfo.getAddressName());
        locationBean.setProvince(locationInfo.getProvince());
        locationBean.setArea(locationInfo.getArea());
        locationBean.setCity(locationInfo.getCity());
        locationBean.setLatitude(locationInfo.getLatitude());
        locationBean.setLongitude(locationInfo.getLongitude());
        return locationBean;
    }

    /**
     * 注释: 读取缓存的定位信息
     *
     */
    public static LocationInfo getLocationInfo(Context context) {
        // Always returns a new object; absent fields come back as "".
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setCountry("中国");
        locationInfo.setAddress(getValue(context, LocationKey.current_address));
        locationInfo.setAddressName(getValue(context, LocationKey.current_address_name));
        locationInfo.setProvince(getValue(context, LocationKey.current_province));
        locationInfo.setArea(getValue(context, LocationKey.current_area));
        locationInfo.setCity(getValue(context, LocationKey.current_city));
        try {
            locationInfo.setLatitude(Double.parseDouble(getValue(context, LocationKey.current_lat)));
            locationInfo.setLongitude(Double.parseDouble(getValue(context, LocationKey.current_lon)));
        } catch (Exception e) {
        }
        return locationInfo;
    }

    /**
     * 获取缓存值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getValue(Context context, String key) {
        // Reads only the per-field file; absent keys give "".
        SharedPreferences sharePre = context.getSharedPreferences(LocationKey.LocationPreferenceKey, Activity.MODE_PRIVATE);
        return sharePre.getString(key, "");
    }

    public static String getLocalProvince(Context context) {
        LocationInfo locationInfo = getLocalLocation(context);
        // "" is returned only when getLocalLocation gives null; otherwise this is the stored
        // province, which may itself be empty.
        if (locationInfo != null) {
            return locationInfo.getProvince();
        }
        return "";
    }

    public static String getLocalCity(Context context) {
        LocationInfo locationInfo = getLocalLocation(context);
        // Same rule as getLocalProvince, applied to the city.
        if (locationInfo != null) {
            return locationInfo.getCity();
        }
        return "";
    }

}
