/*
 * Holds a parsed bill response: Value carries the current sum, and Data lists bill lines with
 * payment type, amount, share name, share ratio and payment direction.
 */
package co.braderia.cargo.biz.center.bill.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * @title   货主账单响应的数据
 */
public class BillResponse extends CommonBean implements Serializable {
	
	/**当前sum*/
	public double Value;
	/**账单数据*/
	public List<BillBean> Data;
	
	public class BillBean implements Serializable{
		
		public int PayType;				//支付方式
		public double PayMoney;			//支付金额
		public String PercentName; 	//分成名称
		public double Percent;			//分成比例
		public String PaySource;		//收支方向
	}
}
