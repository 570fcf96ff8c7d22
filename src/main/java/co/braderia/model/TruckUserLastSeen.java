/*
 * A driver's last known state: an online flag, a user id, a last-seen time and an optional
 * TruckLocating. fromJson fills it from JSON; toJson returns null.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;
import co.braderia.shared.JsonUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆最后定位信息
 */
public class TruckUserLastSeen  implements IJsonable {

	public String userId;
	public boolean onLine;
	public TruckLocating locating;
	public Date lastSeen;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isOnLine() {
		return onLine;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}

	public TruckLocating getLocating() {
		return locating;
	}

	public void setLocating(TruckLocating locating) {
		this.locating = locating;
	}

	public Date getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}

	@Override
	public JSONObject toJson() {
		
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		// A null object returns false.
		if(j!=null){
			// "Online", "UserID" and "TimeTick" are required. "Location" is read only when present
			// and non-null, and the nested fromJson result is ignored.
			try {
				onLine=(j.getBoolean("Online"));
				userId=(j.getString("UserID"));
				lastSeen=(JsonUtil.getLocalTime(j, "TimeTick"));
				if(j.has("Location")&&!j.isNull("Location")){
					locating=(new TruckLocating());
					locating.fromJson(j.getJSONObject("Location"));
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
