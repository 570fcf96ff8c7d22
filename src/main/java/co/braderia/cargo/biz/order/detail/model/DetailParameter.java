package co.braderia.cargo.biz.order.detail.model;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情请求参数.
 */
public class DetailParameter {

    private static Map<String, Object> order(String userId, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        return map;
    }

    /** 司机配送的订单 (GetNewOrderDeal) */
    public static String getNewOrderDeal(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 抢单数据 (GetRushDynamicNewV2) */
    public static String getNewOrderDeal2(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /** 派车中抢单的信息 (Orders.GetOrderWatingRsuhInfo) */
    public static String getNewOrderDeal3(String userId, String orderId) {
        return JsonUtil.toJson(order(userId, orderId));
    }

    /**
     * 抢单的车辆列表. trucksId: the ids already shown, joined by "|"; null on the first poll, then
     * the key is left out.
     */
    public static String RushTrucksWithOrderStatus(String userId, String orderId, String trucksId) {
        Map<String, Object> map = order(userId, orderId);
        if (trucksId != null) {
            map.put("trucksId", trucksId);
        }
        return JsonUtil.toJson(map);
    }
}
