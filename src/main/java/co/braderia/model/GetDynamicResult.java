/*
 * Implements IJsonable with no state: toJson returns null and fromJson returns false for every
 * input.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class GetDynamicResult implements IJsonable {

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		return false;
	}
}
