/*
 * Carries a profile as UserID, Name, Password, Enterprise and FreqCargoes JSON keys, and reads
 * back a nested Rating object that toJson does not send.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class CargoUserProfile implements IJsonable {
	public String UserID;
	public String password;
	public String name;
	public String enterprise;
	public String freqCargoes;
	public CargoUserRating rating;

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject().put("UserID", UserID).put("Name", name).put("Password", password)
					.put("Enterprise", enterprise).put("FreqCargoes", freqCargoes);
		} catch (Exception x) {
			Diagnostic.onException(x, "CargoUserProfile.toJson");
		}
		return json;
	}

	/**
	 * Every string key is required: a missing one throws, ok stays false, and fields assigned
	 * before it keep their new values.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		if (json != null)
			try {
				UserID = json.getString("UserID");
				name = json.getString("Name");
				password = json.getString("Password");
				enterprise = json.getString("Enterprise");
				freqCargoes = json.getString("FreqCargoes");

				// rating is always replaced; if Rating is absent or null it keeps a fresh object
				// with general at 0, and the nested fromJson result is not checked.
				rating = new CargoUserRating();
				if (json.has("Rating") && !json.isNull("Rating"))
					rating.fromJson(json.getJSONObject("Rating"));
				ok = true;
			} catch (Exception x) {
			}
		return ok;
	}
}
