/*
 * Builds the ad request and the home-message request. Each method fills a map, turns it into JSON
 * with JsonUtil and wraps it in a RequestBuilder together with its own request id and server URL.
 */
package co.braderia.cargo.biz.home.model;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.common.Config;
import co.braderia.common.url.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class AdBuilder {
    /**
     * Each id is passed as the first RequestBuilder argument, one per call, which tells the two
     * requests apart.
     */
    public final static int AD=39;
    public final static int HOME_MESSAGE=40;
    public static RequestBuilder getAdUrl(String city, String phoneNumber) {
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("appversion", Config.VERSION_NAME);
        map.put("city",city);
        map.put("clienttype",Config.ClientType);
        map.put("phonenumber",phoneNumber);
        map.put("ready1","");
        // Both requests send usertype 1.
        map.put("usertype",1);
        return new RequestBuilder(AD, ServerUrl.GetADUrl.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public static RequestBuilder getUserHomeMessage(String userId) {
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("userid",userId);
        map.put("usertype",1);
        return new RequestBuilder(HOME_MESSAGE, ServerUrl.GetUserHomeMessage.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
