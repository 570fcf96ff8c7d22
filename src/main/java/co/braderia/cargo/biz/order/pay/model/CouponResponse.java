/*
 * Carries a single coupon record, with begin and end dates and an hourly window of 0 to 23.
 */
package co.braderia.cargo.biz.order.pay.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class CouponResponse extends CommonBean implements Serializable{

	public CouponData Data;
	
	public static final int COUPON_CAN_USE = 1;//优惠券可用
	
	public class CouponData implements Serializable{
		public String ID;
		public String CouponType; // 优惠卷类型
		public int Value;
		public String Remark;
		public int Status;
		public String BeginDate;
		public String EndDate;
		public int BeginHour; // 可用开始时刻(0-23)
		public int EndHour; // 可用结束时刻(0-23)
	}

	/**
	 * Success depends only on whether Data is non-null. Status and the dates play no part, so an
	 * expired coupon still counts as a successful result.
	 */
	public boolean isResultSuccess() {
		if(Data == null ){
			return false;
		}
		return true;
	}
	
}
