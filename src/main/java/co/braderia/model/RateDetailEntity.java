/*
 * Detail of one rating, read from JSON into public fields. toJson returns null, so the class is
 * only filled, never serialized through it.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评价详情
 */
public class RateDetailEntity implements IJsonable, Serializable{
	public String rateContent;
	public String createDate;
	public String phoneNo;
	public int rateType;
	@Override
	public JSONObject toJson() {
		
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		// A null object returns false without touching the fields.
		boolean ret = false;
		
		if (null != j) {
			// All four keys are required. The phone comes from "PhoneNumber". A missing key stops
			// parsing and returns false, but fields assigned before it keep their new values.
			try {
				rateContent=(j.getString("RateContent"));
				createDate=(j.getString("CreateDate"));
				phoneNo=(j.getString("PhoneNumber"));
				rateType = j.getInt("RateType");
				ret = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "OrderDealOutline.fromJson()");
			}
		}
		return ret;
	}
	
	
}
