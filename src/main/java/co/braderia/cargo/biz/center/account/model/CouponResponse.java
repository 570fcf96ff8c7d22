package co.braderia.cargo.biz.center.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponResponse implements Serializable {
	/**
	 * The same fields one level down, filled when the reply keeps its {"d":{...}} wrapper.
	 */
	public CouponResponse d;
	public ArrayList<CouponEntity> Data;
	public int ErrCode;
	public String ErrMsg;
	public int RecordCount;
	public double TotalAvailable;
	public double TotalCoupons;
	public double TotalPhoneFee;
	public double TotalPoints;


	/**
	 * True when Data exists regardless of ErrCode. Pair it with isSuccess to check both.
	 */
	public boolean isResultSuccess() {
		return Data != null;
	}

	public boolean isSuccess() {
		return ErrCode == 0;
	}

	
}
