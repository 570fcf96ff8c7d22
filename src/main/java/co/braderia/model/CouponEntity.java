/*
 * Reads a coupon record from JSON: fromJson copies status, remark, value, begin and end hour and
 * date, coupon type and ID into private fields that the getters expose. The int constants give
 * names to the status codes 0 to 5.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponEntity implements Serializable,IJsonable {
	private String cpID;
	private int beginHour;

	/**
	 * EMPTY equals the int default, so a coupon never filled by fromJson reports EMPTY.
	 */
	public static final int EMPTY = 0;
	public static final int CREATE = 1;//已创建
	public static final int INUSE = 2;//已派发
	public static final int USED = 3;//已使用
	public static final int EXPIRED = 4;//已过期
	public static final int DELETE = 5;//已删除
	private int status;
	private String Remark,couponType,beginDate,endDate;
	private int value,endHour;
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public int getEndHour() {
		return endHour;
	}
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getCouponType() {
		return couponType;
	}
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	public String getCpID() {
		return cpID;
	}
	public void setCpID(String cpID) {
		this.cpID = cpID;
	}
	public int getBeginHour() {
		return beginHour;
	}
	public void setBeginHour(int beginHour) {
		this.beginHour = beginHour;
	}
	@Override
	public JSONObject toJson() {
		return null;
	}
	/**
	 * All nine keys are required and read in this order; the first missing or mistyped one throws,
	 * the rest are skipped, and false is returned. For example, input with Status and Remark but
	 * no Value updates status and Remark, then returns false. The ID key lands in cpID.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		if (json != null)
			try {
				status = json.getInt("Status");
				Remark = json.getString("Remark");
				value = json.getInt("Value");
				// Hours are ints while dates stay as the raw strings received, so any combining of
				// the two is left to callers.
				endHour = json.getInt("EndHour");
				endDate = json.getString("EndDate");
				beginDate = json.getString("BeginDate");
				couponType = json.getString("CouponType");
				cpID = json.getString("ID");
				beginHour = json.getInt("BeginHour");
				ok = true;
			} catch (Exception x) {
			}
		return ok;
	}
}
