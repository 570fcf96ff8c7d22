/*
 * Builds JSON bodies for the frequently used address calls. Both send the user id. addAddress also
 * nests the whole LocationInfo under "location", so every field it serializes goes to the server.
 */
package co.braderia.cargo.biz.center.usedaddress.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用地址请求参数.
 */
public class AddressBuilder {

    /** 添加或修改常用地址; an address that has a LocationID replaces the stored one */
    public static String addAddress(String userId, LocationInfo location) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("location", location);
        return JsonUtil.toJson(map);
    }

    /** 常用地址列表 */
    public static String getAddressList(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        return JsonUtil.toJson(map);
    }
}
