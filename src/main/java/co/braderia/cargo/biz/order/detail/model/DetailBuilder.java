/*
 * Supplies request codes, request objects and JSON bodies for the order-detail calls. The two
 * RequestBuilder factories pair one of the int constants with a ServerUrl endpoint and a body from
 * DetailParameter. The String methods return only a body, either taken from DetailParameter or
 * built by putting fields into a HashMap and serializing it with JsonUtil.
 */
package co.braderia.cargo.biz.order.detail.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.common.Config;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class DetailBuilder {
    /**
     * The codes run from 201 to 208; each one is passed as the first RequestBuilder argument to
     * tag a request.
     */
    public static final int GET_NEW_ORDER_DEAL = 201;//获取司机配送订单接口
    public static final int GET_RUSH_DYNAMIC = 202;//获取抢单数据接口
    public static final int CREATE_TRUCK_RATE = 203;
    public static final int GET_TRUCK_LOCATION = 204;
    public static final int GET_LUCK = 205;//抽奖次数
    public static final int GET_ORDER_IS_SHIPPED = 206;//查询派车中订单是否开始运送
    public static final int GET_RUSH_TRUCK = 207;//获取抢单车辆列表接口
    public static final int GetOrderWatingRsuhInfo = 208;//获取派车中抢单的信息

    /**
     * Returns the same body that getNewOrderDealBuilder sends, without wrapping it in a request.
     */
    public static String getOrderShipped(String userId, String orderId){
        return DetailParameter.getNewOrderDeal(userId, orderId);
    }

    public static RequestBuilder getNewOrderDealBuilder(String userId, String orderId) {
        return new RequestBuilder(GET_NEW_ORDER_DEAL, ServerUrl.GetNewOrderDeal.getUrl(), DetailParameter.getNewOrderDeal(userId, orderId)).getIgnoreRequest();
    }

    /**
     * Same pattern as above, but with GET_RUSH_DYNAMIC, its own endpoint and
     * DetailParameter.getNewOrderDeal2 for the body.
     */
    public static RequestBuilder getRushDynamicBilder(String userId, String orderId) {
        return new RequestBuilder(GET_RUSH_DYNAMIC, ServerUrl.GetRushDynamic.getUrl(), DetailParameter.getNewOrderDeal2(userId, orderId)).getIgnoreRequest();
    }

    public static String getRushTrucksBilder(String userId, String orderId) {
        return DetailParameter.getNewOrderDeal3(userId, orderId);
    }

    public static String rushTrucksWithOrderStatusBilder(String userId, String orderId, String trucksId) {
        return DetailParameter.RushTrucksWithOrderStatus(userId, orderId, trucksId);
    }

    /**
     * A HashMap is used, so key order in the JSON is not fixed. source is always "client", stars
     * carries rateType, and tags and location go to JsonUtil as an array and an object.
     */
    public static String getCreateTruckRate(String userId, String orderId, String[] tags, String content, int rateType, LocationBean location) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("userid", userId);
        parameter.put("orderid", orderId);
        parameter.put("tags", tags);
        parameter.put("source", "client");
        parameter.put("ratecontent", content);
        parameter.put("stars", rateType);
        parameter.put("location", location);

        return JsonUtil.toJson(parameter);
    }

    public static String getTruckLocation(String userid, String orderid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        return JsonUtil.toJson(map);
    }

    /**
     * Same body as getTruckLocation, plus usertype read from Config.UserType at call time.
     */
    public static String GetLuckOrderChance(String userid, String orderid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("usertype", Config.UserType);
        return JsonUtil.toJson(map);
    }
}
