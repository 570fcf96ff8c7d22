/*
 * Driver account layered over User. It adds truck number, truck type and a verified flag, and
 * extends User's cleanup, login check and JSON mapping.
 */
package co.braderia.model;

import android.content.Context;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.Diagnostic;

import org.json.JSONObject;

/**
 * @Description:司机用户 
 */
public class TruckUser extends User {
	public String loginName;
	public String truckNo;
	public String truckType;
	public boolean verified = false;
	
	@Override
	public boolean cleanup(Context context) {
		// Truck fields are cleared to empty strings before the base cleanup runs, and the base
		// result is returned.
		truckNo="";
		truckType="";
		return super.cleanup(context);
	}
	@Override
	public boolean isLogined() {
		// Login state depends only on loginName being non-empty.
		return StringUtils.isNotEmpty(loginName);
	}

	@Override
	public JSONObject toJson() {
		JSONObject j = null;
		try {
			// If super.toJson returns null, the chained put throws, the exception is swallowed and
			// null is returned.
			j = super.toJson()
					.put("TruckNo", this.truckNo)
					.put("TruckType", this.truckType);
		} catch (Exception e) {
		}
		return j;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// The base fields must parse first; only then are "TruckNo" and "TruckType" read, both
		// required.
		if (super.fromJson(j)) {
			try {
				this.truckNo = j.getString("TruckNo");
				this.truckType = j.getString("TruckType");
				// A missing or JSON-null "Verified" gives false rather than an error.
				this.verified = j.has("Verified") && !j.isNull("Verified") && j.getBoolean("Verified");
				
				ret = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "TruckUser.from Json");
			}
		}
		return ret;
	}
	


}
