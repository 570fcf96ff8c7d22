package cn.ixnevex.common.tools;

import java.lang.reflect.Type;

/**
 * The gson helper of the common code; it hands every call to cn.ixnevex.ping.utils.JsonUtil, so
 * both parts read and write JSON the same way.
 */
public class JsonUtil {

    private JsonUtil() {

    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return cn.ixnevex.ping.utils.JsonUtil.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return cn.ixnevex.ping.utils.JsonUtil.<T>fromJson(json, type);
    }

    public static String toJson(Object object) {
        return cn.ixnevex.ping.utils.JsonUtil.toJson(object);
    }
}
