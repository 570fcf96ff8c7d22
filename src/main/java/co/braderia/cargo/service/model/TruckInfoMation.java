/*
 * Response envelope for a list of vehicle models: an error code, a message and an ArrayList of
 * CityCarModel entries. Each CityCarModel holds descriptive strings, an int order index, a UI
 * check flag and public pricing strings. BrandVersions and Versions describe brands, each with a
 * nested list of versions. All three nested classes are inner (non-static) classes, so creating
 * one with new requires an enclosing TruckInfoMation instance.
 */
package co.braderia.cargo.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TruckInfoMation implements Serializable {

	/**
	 * Holds -1 until a setter or a direct write assigns another code.
	 */
	public int ErrCode = -1;
	public String ErrMsg;
	/**
	 * Stays null until it is assigned; nothing in this class creates the list.
	 */
	public ArrayList<CityCarModel> Data;

	public String getErrMsg() {
		return ErrMsg;
	}

	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}

	public int getErrCode() {
		return ErrCode;
	}

	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}

	public ArrayList<CityCarModel> getData() {
		return Data;
	}

	public void setData(ArrayList<CityCarModel> data) {
		Data = data;
	}

	/**
	 * One vehicle model entry. Most fields are private behind getters and setters; the check flag
	 * and the pricing fields are public.
	 */
	public class CityCarModel implements Serializable {
		/**
		 * Selection state for display, public and false by default; no getter or setter exposes
		 * it.
		 */
		public boolean isChecked =false;

		private String CarId;
		private String CarLong;
		private String CarName;
		private String CarTypeImage;
		private String CityName;
		private String CanLoad;
		private String CreateUser;
		private String ReturnName;
		private String CreateTime;
		private String Remark;
		/**
		 * The only int among the entry's data fields; length, load and time are all kept as
		 * strings.
		 */
		private int OrderIndex;

		////////////////智达车 计价类型
		public  String BeginKilometer;
		/**
		 * The pricing fields are public strings with no accessors, so callers read and write them
		 * directly.
		 */
		public  String BeginPrice;
		public  String PriceKilometer;
		public  String Lwh;

		public int getOrderIndex() {
			return OrderIndex;
		}

		public void setOrderIndex(int orderIndex) {
			OrderIndex = orderIndex;
		}

		public String getCanLoad() {
			return CanLoad;
		}

		public void setCanLoad(String canLoad) {
			CanLoad = canLoad;
		}

		public String getCarId() {
			return CarId;
		}

		public void setCarId(String carId) {
			CarId = carId;
		}

		public String getCarLong() {
			return CarLong;
		}

		public void setCarLong(String carLong) {
			CarLong = carLong;
		}

		public String getCreateUser() {
			return CreateUser;
		}

		public void setCreateUser(String createUser) {
			CreateUser = createUser;
		}

		public String getReturnName() {
			return ReturnName;
		}

		public void setReturnName(String returnName) {
			ReturnName = returnName;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public String getCarName() {
			return CarName;
		}

		public void setCarName(String carName) {
			CarName = carName;
		}

		public String getCarTypeImage() {
			return CarTypeImage;
		}

		public void setCarTypeImage(String carTypeImage) {
			CarTypeImage = carTypeImage;
		}

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}
	}

	/////////////////////////////////////////////智达车计价型号。

	public class BrandVersions{
		public String BrandId;
		public String BrandName;
		/**
		 * The versions belonging to this brand, each an id/name pair of the Versions class
		 * declared below.
		 */
		public List<Versions> Versions;
	}
	/**
	 * Id and display name of a single version.
	 */
	public class Versions{
		public String VersionId;
		public String VersionName;
	}


}
