package co.braderia.cargo.biz.center.bill.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * @title   货主订单响应的数据
 */
public class BillDetailResponse extends CommonBean implements Serializable {
	
	/**订单数据*/
	public List<BillDetail> Data;
	
	public class BillDetail implements Serializable{
		public String OrderID;			//订单ID
		public String OrderDate;        //下单日期
		public double OrderMoney;		//运费总额
		public int PayType;				//支付方式
		public double PayMoney;			//支付金额
		public String PercentName; 	//分成名称
		public double Percent;			//分成比例
		public String PaySource;		//收支方向
		public String CargoName;    //货物名称
		public String TruckName;    //司机名称
	}
}
