package co.braderia.cargo.biz.center.freqtruck.model;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method returns a JSON string built from a map; key names and casing must stay exactly as
 * written.
 */
public class FreqtruckBuilder {
	public static final int GET_TRUCK_LIST = 2001;
	public static final int SEARCH_SINGLE_TRUCK = 2002;
	public static final int Add_SINGLE_TRUCK = 2004;
	public static final int SearchFrenquencyTrucks = 2005;

	public static String LoadFreqTrucksWithLocation(String cargouserid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cargouserid", cargouserid);
		return JsonUtil.toJson(map);

	}
	/**
	 * Gives the same JSON as SetFreqTruckParameter.
	 */
	public static String SetFreqTruck(String UserId, String FakeId, Boolean Add) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("fakeId", FakeId);
		map.put("add", Add);
		return JsonUtil.toJson(map);

	}
	public static String SetFreqTruckParameter(String UserId, String FakeId, Boolean Add) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("fakeId", FakeId);
		map.put("add", Add);
		return JsonUtil.toJson(map);

	}
	public static String SearchFreqTrucks(String UserId, String text) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("text", text);
		return JsonUtil.toJson(map);

	}
	/**
	 * Page size is fixed at 50 and, like pagenum, is sent as a string.
	 */
	public static String SearchFrenquencyTrucks(String cargouserid, String searchname, String pagenum){
		Map<String, Object> map = new HashMap<>();
		map.put("cargouserid", cargouserid);
		map.put("searchname", searchname);
		map.put("pagenum", pagenum);
		map.put("pagesize","50");
		return JsonUtil.toJson(map);
	}

}
