/*
 * Builds the JSON body for one page of invited users from the page number and phone number, with
 * usertype fixed at 1.
 */
package co.braderia.cargo.biz.center.invitefrends.model;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的邀请请求参数.
 */
public class RecommendBuilder {

    /** 我邀请的用户, by page */
    public static String getPagedRecommend(int pageIndex, String phoneNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phonenumber", phoneNumber);
        map.put("pageno", pageIndex);
        map.put("usertype", 1);
        return JsonUtil.toJson(map);
    }
}
