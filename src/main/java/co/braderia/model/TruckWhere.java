/*
 * A nearby truck's position as read from JSON: fake id, type, longitude, latitude, a
 * frequent-contact flag and a time. toJson returns null.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;
import co.braderia.shared.JsonUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * 附近车辆位置信息
 */
public class TruckWhere implements IJsonable {

	public String truckFakeId;                          // 司机假ID
	public String truckType;                            // 司机车辆类型
	public double longitude;                          // 经度x
	public double latitude;                          // 纬度y
	public boolean isFreq;                          // 曾今常用联系人
	public Date 	time;
	
	@Override
	public JSONObject toJson() {
		
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// A null object returns false.
		if (null != j) {
			// All six keys are required. A missing one logs the error and returns false, keeping
			// any fields set before it. The time is read from "TimeTick" through
			// JsonUtil.getLocalTime.
			try {
				this.truckFakeId = j.getString("TruckFakeID");
				this.truckType = j.getString("TruckType");
				this.longitude = j.getDouble("Longitude");
				this.latitude = j.getDouble("Latitude");
				this.isFreq = j.getBoolean("IsFreq");
				this.time = JsonUtil.getLocalTime(j, "TimeTick");
				ret = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "TruckWhere.fromJson");
			}
		}
		return ret;
	}

}
