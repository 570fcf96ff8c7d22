/*
 * Serializable bundle of the order facts a coupon choice is judged against (distance, total price,
 * city, local or cross-city range and truck type), read and written only through plain getters and
 * setters.
 */
package co.braderia.cargo.biz.order.call.model;

import java.io.Serializable;

/**
 * With only the default constructor, unset numbers stay 0, so an orderRange that is never set
 * reads as a local order.
 */
public class CouponChoose implements Serializable{
	private double distance;			//本次订单的距离（单位公里）
	private double orderCost;			//本次订单总价（单位元）
	private String city;				//本次订单的拜访城市
	private int orderRange;		//本地单范围：0;1：跨城单
	private String truckType;			//车型：面包车，威霆，依维柯3.2，东风凯普特

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getOrderCost() {
		return orderCost;
	}
	public void setOrderCost(double orderCost) {
		this.orderCost = orderCost;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getOrderRange() {
		return orderRange;
	}
	public void setOrderRange(int orderRange) {
		this.orderRange = orderRange;
	}
	public String getTruckType() {
		return truckType;
	}
	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}
}
