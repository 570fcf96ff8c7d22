/*
 * Contract for objects that read their state from a JSONObject and write it back to one.
 */
package co.braderia.shared;

import org.json.JSONObject;

public interface IJsonable {
	abstract public boolean fromJson(JSONObject j);
	abstract public JSONObject toJson();
}
