/*
 * Serializable holder for a coupon applied to an order, made of an ID and a money amount, with a
 * check that both are usable.
 */
package co.braderia.cargo.biz.order.call.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderCoupon implements Serializable{
	public String CouponID;
	public double CouponCost;

	public String getCouponID() {
		return CouponID;
	}
	public void setCouponID(String couponID) {
		CouponID = couponID;
	}
	public double getCouponCost() {
		return CouponCost;
	}
	public void setCouponCost(double couponCost) {
		CouponCost = couponCost;
	}
	public boolean isNotNull(){
		// True only when the ID is neither null nor empty and the cost is above zero; e.g. a cost
		// of 0 with any ID gives false.
		return !TextUtils.isEmpty(CouponID)&&CouponCost>0;
	}
}
