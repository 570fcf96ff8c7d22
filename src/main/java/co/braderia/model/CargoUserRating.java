/*
 * Wraps one number as the JSON key General.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class CargoUserRating implements IJsonable {
	public double general;

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject().put("General", general);
		} catch (Exception x) {
		}
		return json;
	}

	/**
	 * A null json or a missing General throws inside the try, so false is returned and general
	 * keeps its old value.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		try {
			general = json.getDouble("General");
			ok = true;
		} catch (Exception e) {
		}
		return ok;
	}
}
