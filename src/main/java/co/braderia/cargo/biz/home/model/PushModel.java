/*
 * Wraps a BindPushRelation in a map under the key "bpr" and serializes the map with JsonUtil into
 * a JSON string.
 */
package co.braderia.cargo.biz.home.model;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PushModel {

    public final static int UPLOAD_LOCATION = 300;
    public final static int CREATE_PUSH_RELATION = 301;

    public String createBaiDuRelation(BindPushRelation bindPushRelation) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bpr", bindPushRelation);

        return JsonUtil.toJson(map);
    }

}
