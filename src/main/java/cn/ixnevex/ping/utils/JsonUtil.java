/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. The instance writes
 * Doubles with whole values as integers, keeps null fields in its output and leaves HTML
 * characters unescaped. Both fromJson overloads return null for empty input or the literal text
 * "null" without calling Gson.
 */
package cn.ixnevex.ping.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Double.class, new
            JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // Math.round gives a long, and the cast narrows it to int. For example, 3.0
                    // rounds to 3 and compares equal, so it is written as 3, while 3.5 rounds to
                    // 4, is not equal, and is written as 3.5. Values outside the int range never
                    // compare equal after the cast, so they keep their double form.
                    Integer value = (int) Math.round(src);
                    if (value.intValue() == src.doubleValue()) return new JsonPrimitive(value);
                    else return new JsonPrimitive(src);
                }
            }).disableHtmlEscaping().serializeNulls().create();

    private JsonUtil() {

    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            try {
                // A JsonSyntaxException is swallowed here, so malformed input also yields null.
                t = GSON.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
            }
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type) {
        T t = null;
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            // Unlike the Class overload, this one does not catch JsonSyntaxException, so malformed
            // input throws to the caller.
            t = GSON.fromJson(json, type);
        }
        return t;
    }

    public static <T> String toJson(T t) {
        return GSON.toJson(t);
    }

    public static String paramValue2String(Object jsonParam) {
        String jsonStr;
        // A String is passed through as is rather than serialized, so it is not wrapped in JSON
        // quotes.
        if (jsonParam instanceof String) jsonStr = (String) jsonParam;
        else jsonStr = toJson(jsonParam);
        return jsonStr;
    }
}
