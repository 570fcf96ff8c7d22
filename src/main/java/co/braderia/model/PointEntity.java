/*
 * A point history record holding its time, points and remark as the server's text, with plain
 * getters and setters.
 */
package co.braderia.model;

import java.io.Serializable;

/**
 * 积分记录（Shared.svc/GetPagedPointClient 的 Data 项）：时间、积分（文字，带正负号）和说明。
 */
public class PointEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String CreateDate;
	/**
	 * Text such as "+10" or "-5", so any sum must parse it and cope with the sign.
	 */
	private String Point;
	private String Remark;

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

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
