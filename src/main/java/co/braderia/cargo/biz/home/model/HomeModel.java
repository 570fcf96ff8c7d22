/*
 * Builds JSON strings for the home screen from a HashMap. getBannerBuilder uses a location and
 * user id, and getAdUrl uses a city and phone number plus the app version and client type from
 * Config.
 */
package co.braderia.cargo.biz.home.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.Config;

import java.util.HashMap;
import java.util.Map;

public class HomeModel {
	/**
	 * locating is dereferenced without a check, so it must be non-null; userType is fixed at 1.
	 */
	public String getBannerBuilder(LocationInfo locating, String userid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("latitude", locating.getLatitude());
		params.put("longitude", locating.getLongitude());
		params.put("city", locating.getCity());
		params.put("userid", userid);
		params.put("userType", 1);
		return JsonUtil.toJson(params);
	}

	// 首页公告
	public static String getAdUrl(String city,String phoneNumber) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appversion", Config.VERSION_NAME);
		map.put("city", city);
		map.put("clienttype", Config.ClientType);
		map.put("phonenumber", phoneNumber);
		map.put("ready1", "");
		map.put("usertype",1);
		return JsonUtil.toJson(map);
	}
}
