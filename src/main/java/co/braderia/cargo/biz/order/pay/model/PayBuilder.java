/*
 * Builds the JSON request bodies for coupon and payment calls. Each method fills a fresh map and
 * serializes it with JsonUtil. The int constants beside them serve as request identifiers. WeiXin,
 * AliPay and CashPay all delegate to getOnlinePayV2 and differ only in the source value: 4, 1 and
 * 2. The two confirm builders reuse 1 for Alipay and 4 for WeChat, so those pairs must stay in
 * step.
 */
package co.braderia.cargo.biz.order.pay.model;

import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class PayBuilder {

	public final static int GET_BEST_COUPON = 310;	
	
	public static final int GET_ACCOUNT_COST = 315;//获取我的余额
	
	public final static int CREATE_ONLINE_PAY_V2 = 410; //在线支付
	
	public static final int CREATE_ONLINE_ALIPAY_V2 = 411;

	public static final int CREATE_ONLINE_WEIXIN_V2 = 422;
	
	public static final int CONFIRM_ONLINE_ALIPAY_V2 = 433;

	public static final int CONFIRM_ONLINE_WEIXIN_V2 = 443;
	
	/**
	 * 优惠券
	 */
	public static String getCouponFirstPagedString(String userid) {
		// An Object-valued map lets status and pageno serialize as numbers rather than strings.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cargouserid", userid);
		params.put("status", 1);//查询可使用的代金券
		// The page number is fixed at 1, so this always asks for the first page only.
		params.put("pageno", 1);
		return JsonUtil.toJson(params);
	}
	
	/**
	 * 最优优惠券
	 */
	public static String getBestCouponString(String cargouserid, String orderid) {
		Map<String, String> params = new HashMap<String, String>();
		// The caller's cargouserid is sent under the plain key "userid".
		params.put("userid", cargouserid);
		params.put("orderid", orderid);
		return JsonUtil.toJson(params);
	}
	
	
	
	/**
	 * 在线支付
	 */
	public static String getOnlinePayV2(String userid, String orderid, double ordercost, 
			String couponid, double couponcost, double accountcost, 
			double onlinecost, int source) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("orderid", orderid);
		params.put("ordercost", ordercost);
		// TextUtils.isEmpty is true for both null and "", so the couponid key is always present,
		// as "" when no coupon is used.
		params.put("couponid", TextUtils.isEmpty(couponid) ? "" : couponid);
		params.put("couponcost", couponcost);
		params.put("accountcost", accountcost);
		params.put("onlinecost", onlinecost);
		params.put("source", source);
		// Every online-pay body also carries the app's version string.
		params.put("version", CommonUtil.getVersionString());
		return JsonUtil.toJson(params);
	}
	
	
	public static String WeiXin(String userid, String orderid, double ordercost, String couponid,
			double couponcost, double accountcost, double onlinecost) {
		
		// A source of 4 matches the value sent by confirmWeiXinPayString.
		return getOnlinePayV2(userid, orderid, ordercost, couponid, couponcost, accountcost, onlinecost, 4);
	}

	public static String AliPay(String userid, String orderid, double ordercost, String couponid,
			double couponcost, double accountcost, double onlinecost) {
		// A source of 1 matches the value sent by confirmAliPayString.
		return getOnlinePayV2(userid, orderid, ordercost, couponid, couponcost, accountcost, onlinecost, 1);
	}

	public static String CashPay(String userid, String orderid, double ordercost, String couponid,
			double couponcost, double accountcost, double onlinecost) {
		// Cash uses source 2 and has no confirm builder here.
		return getOnlinePayV2(userid, orderid, ordercost, couponid, couponcost, accountcost, onlinecost, 2);
	}

	public static String confirmAliPayString(String orderid, String signstr) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderid", orderid);
		params.put("signstr", signstr);
		params.put("source", 1);
		return JsonUtil.toJson(params);
	}

	public static String confirmWeiXinPayString(String orderid, String signstr) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderid", orderid);
		params.put("signstr", signstr);
		params.put("source", 4);
		return JsonUtil.toJson(params);
	}

}
