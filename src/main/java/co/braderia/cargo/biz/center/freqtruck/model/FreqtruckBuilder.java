/*
 * Static factories that put parameters in a HashMap, serialize it with JsonUtil, and wrap the JSON
 * with a request code and a ServerUrl endpoint in a RequestBuilder. Replies are told apart by that
 * code. Three factories also call getIgnoreRequest(); SearchFrenquencyTrucks returns the builder
 * without it. SetFreqTruckParameter returns only the JSON body.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Each body is a JSON string built from a map; key names and casing must stay exactly as written.
 * The RequestBuilders carry the request codes below (removing a truck answers under 2003).
 */
public class FreqtruckBuilder {
	public static final int GET_TRUCK_LIST = 2001;
	public static final int SEARCH_SINGLE_TRUCK = 2002;
	public static final int Add_SINGLE_TRUCK = 2004;
	public static final int SearchFrenquencyTrucks = 2005;

	public static RequestBuilder LoadFreqTrucksWithLocation(String cargouserid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cargouserid", cargouserid);
		return new RequestBuilder(GET_TRUCK_LIST, ServerUrl.LoadFreqTrucksWithLocation.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();

	}
	public static RequestBuilder SetFreqTruck(String UserId, String FakeId, Boolean Add) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("fakeId", FakeId);
		map.put("add", Add);
		// Add must be non-null, because the ternary unboxes it; true picks 2004 and false picks
		// 2003.
		return new RequestBuilder(Add ? Add_SINGLE_TRUCK : 2003, ServerUrl.SetFreqTruck.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();

	}
	/**
	 * Builds the same body as SetFreqTruck but returns just the JSON string, with no request code
	 * or endpoint.
	 */
	public static String SetFreqTruckParameter(String UserId, String FakeId, Boolean Add) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("fakeId", FakeId);
		map.put("add", Add);
		return JsonUtil.toJson(map);

	}
	public static RequestBuilder SearchFreqTrucks(String UserId, String text) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserId);
		map.put("text", text);
		return new RequestBuilder(SEARCH_SINGLE_TRUCK, ServerUrl.SearchFreqTrucks.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();

	}
	/**
	 * pagenum and pagesize are sent as strings, and pagesize is fixed: pagenum "2" asks for the
	 * second page of 50 records.
	 */
	public static RequestBuilder SearchFrenquencyTrucks(String cargouserid, String searchname, String pagenum){
		Map<String, Object> map = new HashMap<>();
		map.put("cargouserid", cargouserid);
		map.put("searchname", searchname);
		map.put("pagenum", pagenum);
		map.put("pagesize","50");
		return new RequestBuilder(SearchFrenquencyTrucks, ServerUrl.SearchFrenquencyTrucks.getUrl(), JsonUtil.toJson(map));
	}

}
