/*
 * Adds a coupon list to the paged fields inherited from CommonPagedBean; Data stays null until
 * assigned.
 */
package co.braderia.cargo.biz.center.account.model;

import co.braderia.cargo.biz.base.CommonPagedBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponListResponse extends CommonPagedBean implements Serializable {
	
	public ArrayList<CouponEntity> Data;
	
}
