/*
 * Serializable bean holding a driver's file data: name, plate number, type, user id, rating text,
 * paths to a badge photo and a truck photo, and a verified flag. It does no parsing or validation;
 * every value is set and read through its accessors.
 */
package co.braderia.model;

import java.io.Serializable;

/**
 * 个人实体类
 */
public class TruckUserFile implements Serializable {

	private String truckUserName;                         // 真实姓名
	private String truckUserTruckNo;                    // 车牌号
	/**
	 * The two photo fields store paths as plain strings; nothing here checks them.
	 */
	private String truckerPhotoPath;                        // 工牌照片
	private String truckPhotoPath;                          // 车辆照片
	private String truckUserType;                          // 车辆类型
	/**
	 * The user id is kept as a String, so compare it as text rather than as a number.
	 */
	private String truckUserId;                          //用户id
	/**
	 * Held as a String here, while RateContentEntity keeps badOrGood as an int, so values cannot
	 * be moved between the two without conversion.
	 */
	private String badOrGood;                          //好评和差评
	/**
	 * Starts false, so a new instance reads as unverified until setTruck_verified(true) is called.
	 */
	private boolean    truck_verified = false;                   //是否验证
	

	public String getTruckUserId() {
		return truckUserId;
	}
	public void setTruckUserId(String truckUserId) {
		this.truckUserId = truckUserId;
	}

	public boolean isTruck_verified() {
		return truck_verified;
	}
	public void setTruck_verified(boolean truck_verified) {
		this.truck_verified = truck_verified;
	}
	public String getTruckerPhotoPath() {
		return truckerPhotoPath;
	}
	public void setTruckerPhotoPath(String truckerPhotoPath) {
		this.truckerPhotoPath = truckerPhotoPath;
	}
	public String getTruckPhotoPath() {
		return truckPhotoPath;
	}
	public void setTruckPhotoPath(String truckPhotoPath) {
		this.truckPhotoPath = truckPhotoPath;
	}
	public String getTruckUserName() {
		return truckUserName;
	}
	public void setTruckUserName(String truckUserName) {
		this.truckUserName = truckUserName;
	}
	public String getTruckUserTruckNo() {
		return truckUserTruckNo;
	}
	public void setTruckUserTruckNo(String truckUserTruckNo) {
		this.truckUserTruckNo = truckUserTruckNo;
	}
	public String getTruckUserType() {
		return truckUserType;
	}
	public void setTruckUserType(String truckUserType) {
		this.truckUserType = truckUserType;
	}
	public String getBadOrGood() {
		return badOrGood;
	}
	public void setBadOrGood(String badOrGood) {
		this.badOrGood = badOrGood;
	}

	
	
	
	

}
