/*
 * Carries a service call's error code and message, read from and written to JSON under "ErrCode"
 * and "ErrMsg".
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class ServiceResult implements IJsonable{
	public int errCode;
	public String errMsg;
	
	
	@Override
	public JSONObject toJson() {
		// Returns null if building the object throws; the exception is discarded without logging.
		JSONObject j = null;
		try {
			j = new JSONObject()
					.put("ErrCode", this.errCode)
					.put("ErrMsg", this.errMsg);
		} catch (Exception e) {
		}
		return j;
	}


	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// Both keys are required; a null object or a missing key gives false with nothing logged.
		try {
			this.errCode = j.getInt("ErrCode");
			this.errMsg = j.getString("ErrMsg");
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	
}
