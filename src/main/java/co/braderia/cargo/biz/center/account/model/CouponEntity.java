/*
 * Models one coupon: its value, minimum spend, validity dates and hours, city scope, truck types,
 * distance and status. The int constants give the status codes stored in Status, and canUserCoupon
 * reads Status to decide whether the coupon can be used. Range and UsePayType start with explicit
 * defaults, and every other field starts at Java's zero or null.
 */
package co.braderia.cargo.biz.center.account.model;

import java.io.Serializable;

public class CouponEntity implements Serializable{
	
	/**
	 * These status codes are compared against Status. A new object starts at 0, which is EMPTY.
	 */
	public static final int EMPTY = 0;
	public static final int CREATE = 1;
	public static final int INUSE = 2;
	public static final int USED = 3;
	public static final int EXPIRED = 4;
	public static final int DELETE = 5;
	
	
	private double BeginCost; // 最低消费
	private String BeginDate;
	private int BeginHour;
	private String City;   // 起始城市
	
	private String CouponSource;//	优惠券来源
	private String CouponType; //	优惠券类别
	private int Distance;// 适用距离(单位公里) 没有的话返回 null
	private String EndDate;
	private int EndHour;
	private String ID;
	private String Remark;
	private int Status;
	private String TruckType; //	适用车型 多个车型（','分割），如:"面包车,小货车",若没有返回 null
	private double Value;
	/**
	 * Range starts at -1, outside the listed 0 to 2 values, so a coupon whose Range was never set
	 * can be told apart from a single-city coupon (0).
	 */
	private int Range = -1; //	优惠券适用的城市数量：0:单个城市 1：多个城市 2 ：不限城市
	
	private int UsePayType = 0; // 0 没有使用  1 司机  2 货主
	
	public int getUsePayType() {
		return UsePayType;
	}

	public void setUsePayType(int usePayType) {
		UsePayType = usePayType;
	}

	public int getDistance() {
		return Distance;
	}

	public void setDistance(int distance) {
		Distance = distance;
	}

	public String getTruckType() {
		return TruckType;
	}

	public void setTruckType(String truckType) {
		TruckType = truckType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public int getRange() {
		return Range;
	}

	public void setRange(int range) {
		Range = range;
	}

	public double getBeginCost() {
		return BeginCost;
	}

	public void setBeginCost(double beginCost) {
		BeginCost = beginCost;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public double getValue() {
		return Value;
	}

	/**
	 * Takes an int and widens it into the double field, so setValue(5) makes getValue() return
	 * 5.0.
	 */
	public void setValue(int value) {
		Value = value;
	}

	public int getEndHour() {
		return EndHour;
	}

	public void setEndHour(int endHour) {
		EndHour = endHour;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getCouponType() {
		return CouponType;
	}

	/**
	 * Only status CREATE (1) allows use. INUSE, USED, EXPIRED, DELETE and the default EMPTY all
	 * return false.
	 */
	public boolean canUserCoupon(){
		return Status == CREATE;
	}
	
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getBeginHour() {
		return BeginHour;
	}

	public void setBeginHour(int beginHour) {
		BeginHour = beginHour;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCouponSource() {
		return CouponSource;
	}

	public void setCouponSource(String couponSource) {
		CouponSource = couponSource;
	}

}
