/*
 * Builds the request payloads for order-list actions in three ways. Some hand the work to
 * OrderParameter and return its String. Some put userId and orderId into a map and turn it into
 * JSON with JsonUtil. The rest wrap an OrderParameter payload in a RequestBuilder together with a
 * request id and a ServerUrl address. No state is kept between calls.
 */
package co.braderia.cargo.biz.order.list.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单请求参数. The String builders are sent through the OAuth web API; the RequestBuilder ones go
 * through CommonNetHelper, their ids are the ones the order list handles (101 未成交, 103 取消,
 * 104 确认送达).
 */
public class OrderBuilder {

    /**
     * Each call makes a new HashMap, so the tips that addTips adds never leak into another
     * request's payload.
     */
    private static Map<String, Object> order(String userId, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        return map;
    }

    /** 订单列表, tabIndex 0 全部 1 派车中 2 待接货 3 运送中 4 已送达 5 已评价 */
    public static String getOrderListBuilder(String userId, int pageNo, int tabIndex) {
        return new OrderParameter().getOrderListParameter(userId, pageNo, tabIndex);
    }

    /** 重新派车 */
    public static String createResetOrderBuilder(String userId, String orderId) {
        return new OrderParameter().getResetOrderParameter(userId, orderId);
    }

    /** 加小费 */
    public static String addTips(String userId, String orderId, int tips) {
        Map<String, Object> map = order(userId, orderId);
        // The tip goes into the same map as the ids. For example, "u1", "o1" and 5 give one JSON
        // object with the keys userId, orderId and tips. HashMap does not fix the order of the
        // keys.
        map.put("tips", tips);
        return JsonUtil.toJson(map);
    }

    /** 无人抢单, 继续等待 */
    public static String continueWaitingBuilder(String userId, String orderId) {
        // This is the same two-key payload that deleteOrder and deleteOrderParameter return.
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 删除订单 */
    public static String deleteOrder(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 删除订单 */
    public static String deleteOrderParameter(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 取消叫车 */
    public static RequestBuilder cancelOrderBuilder(String userId, String orderId) {
        return new RequestBuilder(103, ServerUrl.CancelOrder.getUrl(), new OrderParameter().getCancleOrderParameter(userId, orderId));
    }

    /** 未成交原因 */
    public static RequestBuilder getMismatchReasonBuilder(String orderId, String reason, String userId) {
        // The parameters come in the order orderId, reason, userId, unlike the other builders, and
        // are passed to OrderParameter in that same order.
        return new RequestBuilder(101, ServerUrl.SetMismatch.getUrl(), new OrderParameter().getMismatchReason(orderId, reason, userId));
    }

    /** 确认接货 && 确认送达 */
    public static RequestBuilder orderShipmentBuilder(String userId, String orderId, LocationBean location) {
        // The location is passed through with the ids, and OrderParameter builds the payload from
        // all three.
        return new RequestBuilder(104, ServerUrl.OrderShipment.getUrl(), new OrderParameter().getOrderShipmentParameter(userId, orderId, location));
    }
}
