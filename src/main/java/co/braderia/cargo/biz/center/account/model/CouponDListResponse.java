/*
 * Unwraps a reply nested under d and forwards success, message and coupon list to the inner
 * CouponListResponse. When d is absent, these give false, an empty string and null.
 */
package co.braderia.cargo.biz.center.account.model;

import java.util.ArrayList;

public class CouponDListResponse {
	public CouponListResponse d;

	public boolean isResultSuccess() {
		return d != null;
	}

	public boolean isSuccess() {
		return isResultSuccess() ? d.isSuccess() : false;
	}

	public String getErrMsg() {
		return isResultSuccess() ? d.ErrMsg : "";
	}

	public ArrayList<CouponEntity> getData() {
		return isResultSuccess() ? d.Data : null;
	}

}
