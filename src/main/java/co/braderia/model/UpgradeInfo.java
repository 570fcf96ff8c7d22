/*
 * App upgrade notice read from JSON: whether the upgrade is required, the new version, an outline
 * and a download URL. toJson returns null.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class UpgradeInfo implements IJsonable {
	public String downloadUrl;
	public boolean required;
	public String newVersion;
	public String updateOutline;
	

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// All four keys are required. A failure, including a null object, is logged and returns
		// false, with earlier fields already set.
		try {
			this.required = j.getBoolean("Required");
			this.newVersion = j.getString("NewVersion");
			this.updateOutline = j.getString("UpdateOutline");
			this.downloadUrl = j.getString("DownloadUrl");
			ret = true;
		} catch (Exception e) {
			Diagnostic.onException(e, "UpgradeInfo.fromJson");
		}
		return ret;
	}

}
