/*
 * Builds JSON parameter strings, either as a single key/value object through org.json or as a
 * whole map gathered by ParameterBuilder and serialized with JsonUtil.
 */
package co.braderia.basemodel;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamHelper {

	/**
	 * Returns an empty string if org.json rejects the pair, for example a non-finite double.
	 */
	public static String parserToString(String paramJson, Object paramValue) {
		String task_type = "";
		try {
			task_type = new JSONObject().put(paramJson, paramValue).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task_type;
	}

	/**
	 * Every value is put under the same key, so only the last one remains; with no values the
	 * result is {}.
	 */
	public String getValue(String oParam, Object... oValue) {
		JSONObject jbParam = new JSONObject();
		if (oValue != null && oValue.length > 0) {
			for (int i = 0; i < oValue.length; i++) {
				try {
					jbParam = jbParam.put(oParam, oValue[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jbParam.toString();
	}

	public static String getValue(ParameterBuilder builder) {
		return JsonUtil.toJson(builder.maps);
	}

	/**
	 * Chained add calls fill a HashMap, so a repeated key keeps only its latest value.
	 */
	public static class ParameterBuilder {
		public Map<String, Object> maps;

		public ParameterBuilder() {
			maps = new HashMap<>();
		}

		public ParameterBuilder add(String oParam, Object oValue) {
			maps.put(oParam, oValue);
			return this;
		}
	}


}
