/*
 * Three numeric driver scores, for safety, efficiency and attitude, mapped to and from JSON.
 * TruckUserProfile builds this from its "Rating" object.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class TruckUserRating implements IJsonable, Serializable {

    public double safety;
    public double efficiency;
    public double attitude;

    @Override
    public JSONObject toJson() {
        JSONObject j = null;
        try {
            // Any failure while building the object yields null, with nothing logged.
            j = new JSONObject()
                    .put("Safety", this.safety)
                    .put("Efficiency", this.efficiency)
                    .put("Attitude", this.attitude);
        } catch (Exception e) {}
        return j;
    }
    @Override
    public boolean fromJson(JSONObject j) {
        boolean ret = false;
        // All three keys are required, in this order. For example, {"Safety":4.5,"Efficiency":3}
        // sets 4.5 and 3.0, then fails on "Attitude". It returns false, and attitude keeps its
        // prior value.
        try {
            this.safety = j.getDouble("Safety");
            this.efficiency = j.getDouble("Efficiency");
            this.attitude = j.getDouble("Attitude");
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }
	public double getSafety() {
		return safety;
	}
	public void setSafety(double safety) {
		this.safety = safety;
	}
	public double getEfficiency() {
		return efficiency;
	}
	public void setEfficiency(double efficiency) {
		this.efficiency = efficiency;
	}
	public double getAttitude() {
		return attitude;
	}
	public void setAttitude(double attitude) {
		this.attitude = attitude;
	}

}
