/*
 * Each public method either fills a map or takes a request object, and turns the result into a
 * string with JsonUtil.toJson. The private helpers stack: user starts a map with userId, order
 * adds orderId, and device adds version, userType, city and coordinates. This is why most calls
 * share the same base keys. The keys are the wire names, and the two frequent address calls use
 * lowercase userid where the others use userId.
 */
package co.braderia.ping.common;

import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.ping.model.OrderShare;
import co.braderia.ping.model.request.LogisticsOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON parameters of the carpool API (LogisticsAPIs.API). The p/... calls send the
 * JSON as the body; AddFreqAddress and getFreqAddresssList go through the OAuth web API, which
 * turns the keys into form fields.
 */
public class RequestParamBuilder {

    /**
     * Each call builds a fresh map, so no two builders share state.
     */
    private static Map<String, Object> user(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        return map;
    }

    /**
     * Adds orderId to a new user map; for detail, status, cancel, resend, month, fee, share and
     * the balance overload, this map is the whole body.
     */
    private static Map<String, Object> order(String userId, String orderId) {
        Map<String, Object> map = user(userId);
        map.put("orderId", orderId);
        return map;
    }

    /** 新增常用地址 */
    public static String AddFreqAddress(String userId, LocationInfo location) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Lowercase userid here and in getFreqAddresssList, unlike the userId key of every other
        // call.
        map.put("userid", userId);
        // The whole LocationInfo goes in as one value under location, not spread into separate
        // keys.
        map.put("location", location);
        return JsonUtil.toJson(map);
    }

    /** 常用地址 */
    public static String getFreqAddresssList(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        return JsonUtil.toJson(map);
    }

    /** 货物字典 */
    public static String cargoInfo(String version, String userId, int userType, String city, double latitude, double longitude) {
        // Builds exactly the same body as getVersion.
        return JsonUtil.toJson(device(version, userId, userType, city, latitude, longitude));
    }

    /** 货物版本号 */
    public static String getVersion(String version, String userId, int userType, String city, double latitude, double longitude) {
        return JsonUtil.toJson(device(version, userId, userType, city, latitude, longitude));
    }

    /**
     * Example: device("3", "u1", 1, "c", 30.5, 114.3) gives a map with userId "u1", version "3",
     * userType 1, city "c", latitude 30.5 and longitude 114.3, holding the numbers as Integer and
     * Double values.
     */
    private static Map<String, Object> device(String version, String userId, int userType, String city, double latitude, double longitude) {
        Map<String, Object> map = user(userId);
        map.put("version", version);
        map.put("userType", userType);
        map.put("city", city);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }

    /** 下单 */
    public static String getLogisticsOrderParam(LogisticsOrder order) {
        // The LogisticsOrder is handed to JsonUtil whole rather than copied into a map, so its own
        // fields decide the body.
        return JsonUtil.toJson(order);
    }

    /** 订单列表, orderStatus 1 已完成 2 未完成 */
    public static String findUserOrders(String userId, int orderStatus, int pageNo) {
        Map<String, Object> map = user(userId);
        map.put("orderStatus", orderStatus);
        // pageNo is sent as given, with no check of its range or starting value.
        map.put("pageNo", pageNo);
        return JsonUtil.toJson(map);
    }

    /** 订单详情 */
    public static String getUserOrderDetail(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 订单状态 */
    public static String getOrderStatus(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 取消订单 */
    public static String cancleOrder(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 重发单 */
    public static String resendOrder(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 选择月结 */
    public static String confirmMonth(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 订单费用详情 */
    public static String getUserFeeDetail(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 分享内容 */
    public static String getShareContent(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 未成交 */
    public static String mismatchUserOrder(String userId, String orderId, String content) {
        Map<String, Object> map = order(userId, orderId);
        // content goes in as given, null or empty text included.
        map.put("content", content);
        return JsonUtil.toJson(map);
    }

    /** 评价司机 */
    public static String rateforTrucker(String userId, String orderId, String truckUserId, int grade, String content) {
        Map<String, Object> map = order(userId, orderId);
        map.put("truckUserId", truckUserId);
        // grade goes in as given; its range is not checked here.
        map.put("grade", grade);
        map.put("content", content);
        return JsonUtil.toJson(map);
    }

    /** 司机距离和时间 */
    public static String getTruckerDistanceAndTime(String userId, String orderId, String truckUserId, String latitude, String longitude) {
        Map<String, Object> map = order(userId, orderId);
        map.put("truckUserId", truckUserId);
        // Unlike in device, latitude and longitude are Strings here, so the map holds them as text
        // rather than numbers.
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return JsonUtil.toJson(map);
    }

    /** 订单是否有新的操作 */
    public static String getIsOperator(String orderId, long lastUpdateTime) {
        // No userId here: this is the only order call built from orderId and lastUpdateTime alone.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("lastUpdateTime", lastUpdateTime);
        return JsonUtil.toJson(map);
    }

    /** 是否月结 */
    public static String checkIsMonthlySettlement(String userId) {
        return JsonUtil.toJson(user(userId));
    }

    /** 查询账户余额 */
    public static String qureyUserCoupons(String userId, String orderId) {
        // Two overloads share this name. This one sends userId and orderId only, and the next one
        // adds pageNo, so the argument list picks which body is built.
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 查询优惠券 */
    public static String qureyUserCoupons(String userId, int pageNo, String orderId) {
        Map<String, Object> map = order(userId, orderId);
        map.put("pageNo", pageNo);
        return JsonUtil.toJson(map);
    }

    /** 下单时可用的优惠券 */
    public static String qureyUserCouponsValid(String userId, int pageNo) {
        Map<String, Object> map = user(userId);
        map.put("pageNo", pageNo);
        return JsonUtil.toJson(map);
    }

    /**
     * 付运费
     *
     * @param payCash 余额和优惠券之外还要付的钱
     * @param payType 0 余额 1 支付宝 2 微信 3 现金 4 月结
     */
    public static String payFreight(String orderId, String userId, double totalCost, double balanceCost, double couponCost,
                                    String couponId, double payCash, int payType, String version) {
        // The amounts go in as given, and nothing checks that they add up. For a total of 50 with
        // 10 from the balance and a 5 coupon, the caller must pass payCash 35 itself.
        Map<String, Object> map = order(userId, orderId);
        map.put("totalCost", totalCost);
        map.put("balanceCost", balanceCost);
        map.put("couponCost", couponCost);
        // HashMap accepts a null couponId, so paying without a coupon needs no special case here.
        map.put("couponId", couponId);
        map.put("payCash", payCash);
        map.put("payType", payType);
        map.put("version", version);
        return JsonUtil.toJson(map);
    }

    /** 分享记录 */
    public static String orderShare(OrderShare orderShare) {
        // The OrderShare is serialized whole, as with getLogisticsOrderParam.
        return JsonUtil.toJson(orderShare);
    }

    /** 回单图片 */
    public static String getPhotoByNode(String nodeId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // nodeId alone selects the receipt photos; no user is sent.
        map.put("nodeId", nodeId);
        return JsonUtil.toJson(map);
    }
}
