/*
 * Serializable coupon record whose fields are public, with getters for most fields and setters
 * only for coupon type, city and range. The int constants 0 to 5 are display-state codes, but they
 * sit beside a String status field, so comparing the two means converting one side first.
 */
package co.braderia.ping.model;

import java.io.Serializable;

public class Coupon implements Serializable {
	// 卡券显示状态
	public static final int EMPTY = 0;// 不显示
	public static final int CREATE = 1;// 已领取
	public static final int INUSE = 2;// 进行中
	public static final int USED = 3; // 已使用
	public static final int EXPIRED = 4;// 已过期
	public static final int DELETE = 5;// 已删除

	/**
	 * @remark 卡券id
	 */
	public String id;
	/**
	 * @remark 卡券名字
	 */
	public String name;
	/**
	 * @remark 卡券金额
	 */
	public int value;
	/**
	 * @remark 状态
	 */
	public String status;
	/**
	 * @remark 范围
	 */
	public int distance;
	/**
	 * @remark 开始价格
	 */
	public int beginCost;
	/**
	 * @remark 开始日期
	 */
	public long beginDate;
	/**
	 * @remark 结束日期
	 */
	public long endDate;
	/**
	 * @remark 车类型
	 */
	public String truckType;
	/**
	 * @remark 卡券描述
	 */
	public String remark;
	private int Status;
	public String couponType;
	public String range;
	public String usePayType;
	public String city;

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getDistance() {
		return distance;
	}

	public long getEndDate() {
		return endDate;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public String getTruckType() {
		return truckType;
	}

	public int getValue() {
		return value;
	}
	/**
	 * Returns the public String field status, not the private int Status. The two differ only in
	 * letter case and are separate fields.
	 */
	public String getStatus() {
		return status;
	}
	public String getRange() {
		return range;
	}

	// 不修改范围
	public void setRange(String range) {
	}

}
