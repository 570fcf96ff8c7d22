/*
 * Holds one page of coupon data: the total available amount, points and coupon count, plus the
 * coupons on the page. fromJson reads the three totals first and then, when a non-null Data array
 * is present, builds a fresh coupon list. Getters and setters expose each field, and toJson
 * returns null.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedCoupon implements Serializable,IJsonable {

	private double totalAvailable;
	private int totalPoints;
	//优惠券总数
	private int totalCoupons;
	/**
	 * Changed only through setRecordCount; fromJson leaves it as it was.
	 */
	private int recordCount;
	private ArrayList<CouponEntity> cpList;
	
	public PagedCoupon() {}
	
	public double getTotalAvailable() {
		return totalAvailable;
	}

	public void setTotalAvailable(double totalAvailable) {
		this.totalAvailable = totalAvailable;
	}

	public int getTotalCoupons() {
		return totalCoupons;
	}

	public void setTotalCoupons(int totalCoupons) {
		this.totalCoupons = totalCoupons;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	
	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public ArrayList<CouponEntity> getCpList() {
		return cpList;
	}

	public void setCpList(ArrayList<CouponEntity> cpList) {
		this.cpList = cpList;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		// Null or unparsable input returns false.
		if(json==null)
			return false;
		try {
			// A missing total aborts the parse before Data is read, and the method returns
			// false.
			this.totalAvailable = json.getDouble("TotalAvailable");
			this.totalPoints = json.getInt("TotalPoints");
			this.totalCoupons = json.getInt("TotalCoupons");
			
			// When Data is absent or JSON null, cpList keeps its previous value, which is null on
			// a new instance.
			if (json.has("Data") && !json.isNull("Data")) {
				this.cpList = new ArrayList<CouponEntity>();
				JSONArray cps = json.getJSONArray("Data");
				for (int i = 0; i < cps.length(); i++) {					
					// A non-object entry makes this cast throw, so false is returned, while
					// coupons added before it stay in cpList.
					JSONObject obj = (JSONObject) cps.get(i);
					CouponEntity t = new CouponEntity();
					// The coupon's own parse result is ignored, so a coupon that fails to parse is
					// still added to the list.
					t.fromJson(obj);
					this.cpList.add(t);
				}
			}
		} catch (Exception e) {
			return false;
		}
		// every field was read
		return true;
	}

}
