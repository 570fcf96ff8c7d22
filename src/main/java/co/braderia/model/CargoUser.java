/*
 * Extends User with enterprise and frequent-cargo strings, which are cleared, written and read in
 * the parent's cleanup, toJson and fromJson.
 */
package co.braderia.model;

import android.content.Context;

import co.braderia.Utils.StringUtils;

import org.json.JSONObject;

public class CargoUser extends User {
	public String enterprise;
	public String freqCargoes;

	public CargoUser() {
		super();
	}

	public boolean cleanup(Context mainContext) {
		enterprise = "";
		freqCargoes = "";
		return super.cleanup(mainContext);
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = super.toJson().put("Enterprise", enterprise)
					.put("FreqCargoes", freqCargoes);
		} catch (Exception x) {
		}
		return json;
	}

	public boolean isEnterprise() {
		return StringUtils.isNotEmpty(enterprise) ? true : false;
	}

	/**
	 * optString falls back to the current value, so a reply lacking these keys leaves them
	 * unchanged; the parent's result is returned as is.
	 */
	public boolean fromJson(JSONObject json) {
		boolean result = super.fromJson(json);
		if (json != null) {
			enterprise = json.optString("Enterprise", enterprise);
			freqCargoes = json.optString("FreqCargoes", freqCargoes);
		}
		return result;
	}
}
