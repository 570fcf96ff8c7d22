/*
 * One vehicle position sample: a location, a speed and a time. toJson and fromJson mirror each
 * other on "Speed", "TimeTick" and an optional nested "Loc" object built through LocationInfo.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;
import co.braderia.shared.JsonUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * 车辆定位信息
 */
public class TruckLocating implements IJsonable{
	public LocationInfo mLoc;
	public double mSpeed;
	public Date mTime;
	
	public LocationInfo getmLoc() {
		return mLoc;
	}
	public void setmLoc(LocationInfo mLoc) {
		this.mLoc = mLoc;
	}
	public double getmSpeed() {
		return mSpeed;
	}
	public void setmSpeed(double mSpeed) {
		this.mSpeed = mSpeed;
	}
	public Date getmTime() {
		return mTime;
	}
	public void setmTime(Date mTime) {
		this.mTime = mTime;
	}
	

	
	@Override
	public JSONObject toJson() {
		JSONObject j = null;
		try {
			j = new JSONObject()
					.put("Speed", mSpeed)
					.put("TimeTick", JsonUtil.toUtcJson(mTime));
			// With no location the "Loc" key is left out, so the output may hold only speed and
			// time.
			if (mLoc != null) {
				j.put("Loc", mLoc.toJson());
			}
		} catch (Exception e) {
			Diagnostic.onException(e, "TruckLocating.toJson");
			// On any failure the partly built object is dropped and null returned, after logging.
			j = null;
		}
		return j;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// "Speed" and "TimeTick" are required. "Loc" is optional, and the nested
		// LocationInfo.fromJson result is ignored, so a malformed "Loc" still leaves ret true.
		try {
			this.mSpeed = j.getDouble("Speed");
			this.mTime = JsonUtil.getLocalTime(j, "TimeTick");
			if (j.has("Loc")) {
				mLoc = new LocationInfo();
				mLoc.fromJson(j.getJSONObject("Loc"));
			}
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

}
