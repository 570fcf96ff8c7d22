/*
 * Models a points-history reply made of status fields, totals and a list of PointEntity rows. The
 * field d holds the same shape for a reply wrapped one level down. The success checks read only
 * this level's fields.
 */
package co.braderia.cargo.biz.center.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PointResponse implements Serializable{
	
	/**
	 * The same fields one level down, filled when the reply keeps its {"d":{...}} wrapper.
	 */
	public PointResponse d;
	public ArrayList<PointEntity> Data;
	public int ErrCode;
	public String ErrMsg;
	public int RecordCount;
	public double TotalAvailable;
	public double TotalCoupons;
	public double TotalPhoneFee;
	public double TotalPoints;


	/**
	 * Checks only this level's Data and never d, so a wrapped reply needs d.isResultSuccess()
	 * instead.
	 */
	public boolean isResultSuccess() {
		return Data != null;
	}

	public boolean isSuccess() {
		return ErrCode == 0;
	}

	/**
	 * A non-static inner class holding one dated points entry, with the point amount kept as text
	 * rather than a number.
	 */
	public class PointEntity implements Serializable{
		private String CreateDate;
		private String Point;
		private String remark;
		
		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}

		public String getPoint() {
			return Point;
		}

		public void setPoint(String point) {
			Point = point;
		}
	}
}
