/*
 * Holds the account totals as doubles, plus a record count, in public fields.
 */
package co.braderia.cargo.biz.order.pay.model;

import co.braderia.cargo.biz.base.CommonBean;

public class GetAccountCostResponse extends CommonBean {

	public double TotalAvailable;
	public double TotalCoupons;
	public double TotalPoints;
	public double TotalPhoneFee;
	public int RecordCount;
	
}
