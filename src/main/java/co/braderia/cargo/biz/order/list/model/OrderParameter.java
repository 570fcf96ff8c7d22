/*
 * Builds the JSON request bodies for order-list, mismatch-reason, creation, cancellation,
 * shipment, re-dispatch and rush-truck calls. Each method is independent and keeps no state. Some
 * fill an org.json JSONObject, others hand a HashMap to JsonUtil.toJson. Key spelling differs
 * between calls (userId versus userid, orderId versus orderid), and changing a key's case changes
 * what is sent.
 */
package co.braderia.cargo.biz.order.list.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.common.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 获取订单参数
 * 
 */

public class OrderParameter {

    /** 获取订单列表 */
    public String getOrderListParameter(String userId, int pageNo, int filterType) {

        // JSONObject.put drops a key whose value is null, so a null userId leaves userId out of
        // the body. If put throws, the stack trace is printed and the partly filled object is
        // still serialized.
        JSONObject object = new JSONObject();

        try {
            object.put("userId", userId)
                    .put("pageno", pageNo)
                    .put("filterBy", filterType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /** 未成交原因选择 */
    public String getMismatchReason(String orderId, String reason, String userid) {

        JSONObject object = new JSONObject();

        try {
            // usertype comes from the global Config.UserType, so every call sends the user type
            // the app is configured with.
            object.put("userid", userid)
                    .put("orderid", orderId)
                    .put("usertype", Config.UserType)
                    .put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 创建订单
     */
    public String getCreateOrderNewParameter(String userId, String order) {

        JSONObject object = new JSONObject();

        try {
            // order goes in as a JSON string value, so its text arrives escaped inside a string
            // rather than as a nested object. ChannelType is always 1 here.
            object.put("userId", userId)
                    .put("order", order)
                    .put("ChannelType", 1)
                    .put("ChannelName", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 取消订单
     *
     * @param userId
     * @param orderId
     * @return
     */
    public String getCancleOrderParameter(String userId, String orderId) {
        // Built as a Map and serialized by JsonUtil, unlike the JSONObject methods, so null values
        // are handled by JsonUtil instead of being dropped by put.
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("userId", userId);
        postData.put("orderId", orderId);
        postData.put("userType", Config.UserType);


        return JsonUtil.toJson(postData);
    }

    /**
     * 确认接货&&确认送达
     *
     * @param userid
     * @param orderId
     * @param location
     * @return
     */
    public String getOrderShipmentParameter(String userid, String orderId, LocationBean location) {

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("userid", userid);
        postData.put("orderid", orderId);
        postData.put("usertype", Config.UserType);
        // The LocationBean is stored as an object value and left to JsonUtil to turn into JSON.
        postData.put("location", location);

        return JsonUtil.toJson(postData);
    }

    /**
     * 重新派车
     *
     * @param userId
     * @param orderId
     * @return
     */
    public String getResetOrderParameter(String userId, String orderId) {

        JSONObject object = new JSONObject();

        try {
            // Sends only the user and order ids; unlike cancellation, no user type is included.
            object.put("userId", userId).put("orderid", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 抢派订单
     *
     * userId,truckId,orderId
     */
    public String chooseRushTruckParameter(String userId, String TruckId, String orderId) {

        Map<String, Object> postData = new HashMap<String, Object>();

        // Same three keys as getSingleRushTruck, which adds userType on top.
        postData.put("userId", userId);
        postData.put("truckId", TruckId);
        postData.put("orderId", orderId);

        return JsonUtil.toJson(postData);
    }


    /**
     * 获取单抢的车辆列表
     *
     * @param userId
     * @param truckId
     * @param orderId
     * @return
     */
    public String getSingleRushTruck(String userId, String truckId, String orderId) {

        Map<String, Object> postData = new HashMap<String, Object>();

        postData.put("userId", userId);
        postData.put("truckId", truckId);
        postData.put("orderId", orderId);
        postData.put("userType", Config.UserType);

        return JsonUtil.toJson(postData);
    }
}
