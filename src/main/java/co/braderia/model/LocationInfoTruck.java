/*
 * Declares its own country, province, city and area, hiding the inherited ones; toJson writes the
 * parent's JSON and then overwrites those four keys with these fields.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;

import org.json.JSONObject;

public class LocationInfoTruck extends LocationInfo {
	public String country = "中国";
	public String province;
	public String city;
	public String area;

	@Override
	public int describeContents() {
		return 0;
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = super.toJson().put("Country", country).put("Province", province).put("City", city)
					.put("Area", area);
		} catch (Exception x) {
			Diagnostic.onException(x, null);
		}
		return json;
	}
}
