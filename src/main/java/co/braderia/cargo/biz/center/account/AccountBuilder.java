/*
 * Builds the JSON bodies for account requests. Each static method puts its arguments into a
 * HashMap and serialises it with JsonUtil. The RequestBuilder methods then pair that JSON with one
 * of the request codes and a ServerUrl endpoint, while the String methods return the JSON alone.
 * No state is shared between calls.
 */
package co.braderia.cargo.biz.center.account;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.biz.center.account.entity.BankAliEntity;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Request codes, carried by the RequestBuilders below; the String builders only produce JSON
 * bodies and do not use these codes.
 */
public class AccountBuilder {
	/**
	 * Each RequestBuilder method passes one of these five distinct codes as its first constructor
	 * argument.
	 */
	public static final int GET_COUPON = 2001;
	public static final int GET_POINT = 2002;
	public static final int GET_YUE = 2003;
	public static final int CHECK = 2004;
	public static final int COMMIT_CASH = 2005;
	
	/**
	 * The entity goes in under the single key "account", so the body has the form {"account":
	 * {...}}, with the entity's fields as JsonUtil serialises them.
	 */
	public static RequestBuilder CommitCash(BankAliEntity entity)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", entity);
		String msg = JsonUtil.toJson(map);
		return new RequestBuilder(COMMIT_CASH, ServerUrl.CommitCash.getUrl(), msg);
		
	}
	
	/**
	 * The page number is put in as an int, so it serialises as a JSON number, for example
	 * {"userid":"u1","pageno":2}.
	 */
	public static RequestBuilder GetPoint(String userid,int pageno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("pageno", pageno);
		String msg = JsonUtil.toJson(map);
		return new RequestBuilder(GET_POINT, ServerUrl.GetPoint.getUrl(), msg);
	}
	
	/**
	 * 余额明细, keyed like GetPoint.
	 */
	public static RequestBuilder GetYue(String userid,int pageno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("pageno", pageno);
		String msg = JsonUtil.toJson(map);
		return new RequestBuilder(GET_YUE, ServerUrl.GetYue.getUrl(), msg);
	}
	
	/**
	 * This method carries the CHECK code but sends its body to the ExchangeOutLineCoupon endpoint.
	 */
	public static RequestBuilder CHECK_CODE(String userid,String couponno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("couponno", couponno);
		String msg = JsonUtil.toJson(map);
		return new RequestBuilder(CHECK, ServerUrl.ExchangeOutLineCoupon.getUrl(), msg);
	}
	
	
	/**
	 * The user id goes under the key "cargouserid", not "userid" as in the point and balance
	 * requests.
	 */
	public static RequestBuilder GetCoupon(String userId,int status,int pageno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cargouserid", userId);
		map.put("status", status);
		map.put("pageno",pageno);
		String msg = JsonUtil.toJson(map);
		return new RequestBuilder(GET_COUPON, ServerUrl.GetCoupon.getUrl(), msg);
	}
	
	/**
	 * Produces the same body as GetCoupon, but as a bare string with no request code or URL.
	 */
	public static String GetCouponList(String userId,int status,int pageno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cargouserid", userId);
		map.put("status", status);
		map.put("pageno",pageno);
		return JsonUtil.toJson(map);
	}
	
	/**
	 * Uses the camel-case keys "userId", "orderId" and "pageNo", unlike the lowercase keys of the
	 * other builders.
	 */
	public static String GetOrderPayCoupons(String userId,String orderId,int pageno){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("orderId", orderId);
		map.put("pageNo",pageno);
		return JsonUtil.toJson(map);
	}
	
}
