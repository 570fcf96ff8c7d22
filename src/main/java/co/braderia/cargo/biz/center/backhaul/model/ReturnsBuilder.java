/*
 * Builds the request that fetches one page of return trucks. It puts the shipper ID, page number
 * and location into a map, sets truck type to blank and minutes and distance to zero, and sends
 * the map as JSON. The request is tagged with GET_RETURNS so its response can be recognised.
 */
package co.braderia.cargo.biz.center.backhaul.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * @title  回程车RequestBuilder
 */
public class ReturnsBuilder {

	/** 查询所有回程车 */
	public static final int GET_RETURNS = 99;

	/**
	 * 查询所有回程车
	 * 
	 * @param userid 货主ID
	 * @param loaction 货主位置
	 */
	public static RequestBuilder getReturns(String userid, int pageno, LocationBean loaction) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		// 车型--这里为固定值""
		map.put("trucktype", "");
		// 这里为固定值0
		map.put("minutes", 0);
		// 距离--这里为固定值0
		map.put("distance", 0);
		map.put("pageno", pageno);
		// 位置
		map.put("loc", loaction);

		return new RequestBuilder(GET_RETURNS, ServerUrl.GetPagedTruckReturns.getUrl(), JsonUtil.toJson(map))
				.getIgnoreRequest();
	}
}
