/*
 * Builds request bodies for user-center calls as JSON strings from maps of named values, and
 * defines the request codes that tag those calls. Most builders fill a map and pass it to
 * JsonUtil.toJson; uploadLog and ConnectNewParameter also add device, brand, OS, network and app
 * version values read from Config. GetCityCarList alone returns a RequestBuilder: it packs a
 * LocationInfo with GetCityCarListParameter, serializes that map, and pairs the body with the
 * GetCityCarList code and the matching server URL.
 */
package co.braderia.cargo.biz.center.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.Config;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class UserCenterBuilder.
 */
public class UserCenterBuilder {

    /**
     * 加载路线
     */
    public static final int GetCityCarList = 2100;
    /**
     * 获取用户消息
     */
    public static final int GetUserMessage = 2103;

    /**
     * 设置所有消息为已读
     */
    public static final int SetAllRead = 2105;

    /**
     * 软件更新,获取最新的版本号等
     */
    public static final int CheckUpdates = 2106;

    /**
     * 上报用户手机唯一标识符
     */
    public static final int ConnectNew = 2109;

    /**
     * 获取附近随机车主信息
     */
    public static final int GetRadiusTruckUserRandom = 2108;

    /**
     * 获取未读消息数
     */
    public static final int GetUnreadCount = 2110;

    /**
     * Up load log
     */
    public static String uploadLog(String userId, String phoneNumber, String content) {
        // Every field except the three arguments is fixed or read from Config at call time, so the
        // body reflects the device state of that moment; LogLevel is always 5.
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", userId);
        map.put("PhoneNumber", phoneNumber);
        map.put("DeviceId", Config.DEVICE_ID);
        map.put("LogLevel", 5);
        map.put("PhoneBrand", Config.BRAND);
        map.put("Message", content);
        map.put("SystemVersion", Config.OSVersionName);
        map.put("NetWork", Config.NET_STRING);
        map.put("Version", Config.VERSION_NAME);
        map.put("App", "Android");
        MD5 md5 = new MD5();
        // The sign depends only on the device id plus a fixed suffix, not on the message, so every
        // log from one device carries the same sign.
        String sign = md5.compute(Config.DEVICE_ID + "cargo.example");
        map.put("Sign", sign);
        return JsonUtil.toJson(map);
    }

    /**
     * Note the argument order is latitude then longitude, and both go into the map as numbers, not
     * strings.
     */
    public static String GetRadiusTruckUserRandom(String city, double latitude, double longitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        map.put("longitude", longitude);//经度
        map.put("latitude", latitude);//纬度
        return JsonUtil.toJson(map);
    }

    public static String LoadProfile(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        return JsonUtil.toJson(map);
    }

    /**
     * 上传手机唯一标识符
     */
    public static String ConnectNew(String userid, String phonenum) {
        return ConnectNewParameter(userid, phonenum);
    }

    /**
     * Every value is a String, including usertype "1" and the fixed clienttype, unlike
     * GetUnreadCount, which puts usertype as the number 1.
     */
    public static String ConnectNewParameter(String userid, String phonenum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("deviceid", Config.DEVICE_ID);
        map.put("phonenumber", phonenum);
        map.put("brand", Config.BRAND);
        // remark is always sent as an empty string.
        map.put("remark", "");
        map.put("usertype", "1");
        map.put("systemversion", Config.OSVersionName);
        map.put("network", Config.NET_STRING);
        map.put("clienttype", "131073");
        map.put("appver", Config.VERSION_NAME);
        return JsonUtil.toJson(map);
    }

    /**
     * clientType is kept as a number and appVer as a string in the JSON body.
     */
    public static String CheckUpdates(int clientType, String appVer) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("clientType", clientType);
        map.put("appVer", appVer);

        return JsonUtil.toJson(map);
    }

    public static String GetUnreadCount(String userid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("usertype", 1);
        return JsonUtil.toJson(map);
    }

    /**
     * 加载围栏路线
     *
     * @param location
     */
    public static Map<String, Object> GetCityCarListParameter(LocationInfo location) {
        // The location is turned into a JSON string first and stored as a string value, so once
        // the map itself is serialized the location shows up as an escaped JSON string nested
        // inside the outer object.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("location", JsonUtil.toJson(location));
        return map;
    }

    /**
     * 加载城市车型, 同 GetCityCarListParameter 的参数
     */
    public static RequestBuilder GetCityCarList(String city, double latitude, double longitude) {
        // Packs the three arguments into a LocationInfo, the form GetCityCarListParameter expects.
        LocationInfo location = new LocationInfo();
        location.setCity(city);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The request is tagged with the GetCityCarList code, 2100, and its body is the serialized
        // map holding the nested location string.
        return new RequestBuilder(GetCityCarList, ServerUrl.GetCityCarList.getUrl(), JsonUtil.toJson(GetCityCarListParameter(location)))
                .getIgnoreRequest();
    }
}
