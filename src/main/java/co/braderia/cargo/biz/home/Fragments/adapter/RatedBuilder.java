/*
 * Builds paged rating-list requests. Each static method packs its arguments into a HashMap and
 * serializes it to JSON with JsonUtil. It then wraps the JSON in a RequestBuilder with a request
 * code and a ServerUrl endpoint, and returns the result of getIgnoreRequest().
 */
package co.braderia.cargo.biz.home.Fragments.adapter;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.common.url.ServerUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RatedBuilder implements Serializable {

    /**
     * Request codes passed as RequestBuilder's first argument; in this class only RateTruckContent
     * is used directly, and callers supply the others through requestIndex.
     */
    public static final int RateALLIndex = 2000;
    public static final int RateGOODIndex = 2001;
    public static final int RateBADIndex = 2002;
    public static final int RateTruckContent = 2003;

    /**
     * Cargo query: keyed by "userid", usertype 1. requestIndex does not go into the body; it is
     * the request code.
     */
    public static RequestBuilder GetCargoRatePage(String userId, int page, int rateTpye, int requestIndex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("pageno", page);
        map.put("ratetype", rateTpye);
        map.put("usertype", 1);
        return new RequestBuilder(requestIndex, ServerUrl.GetCargoRatePageSelf.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Truck-side query: keyed by "userfakeid" instead of "userid", with usertype 2 and ratetype
     * fixed at -1, and always tagged with RateTruckContent.
     */
    public static RequestBuilder GetTruckRatePage(String userId, int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userfakeid", userId);
        map.put("pageno", page);
        map.put("ratetype", -1);
        map.put("usertype", 2);
        return new RequestBuilder(RateTruckContent, ServerUrl.GetClientPagedOrderRateDetail.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
