/*
 * Builds JSON request bodies for two server calls. One wraps a push-relation record under "bpr".
 * The other wraps a location record under "location" and the user id under "userId". Two int
 * constants are declared alongside them.
 */
package co.braderia.cargo.service.model;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class BDBuilder {

	public static final int CreateBaiDuRelation = 4007;
	public static final int Location = 4008;
	public static String CreateBaiDuRelation(BaiduPushRelation bd) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bpr", bd);
		return JsonUtil.toJson(map);
	}
	/**
	 * Each call also logs the location endpoint URL at debug-error level; this log has no effect
	 * on the returned JSON.
	 */
	public static String PutCargoLocation(CargoLocation bd, String userid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("location", bd);
		map.put("userId", userid);
		LogsPrinter.debugError("============ ServerUrl.Location.getUrl(): " + ServerUrl.Location.getUrl());
		return JsonUtil.toJson(map);
	}
}
