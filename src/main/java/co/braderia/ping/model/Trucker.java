package co.braderia.ping.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @remark 司机对象
 */
public class Trucker implements Serializable {
	/**
	 * @remark 司机手机号
	 */
	public String phoneNumber;
	/**
	 * @remark 车辆车型
	 */
	public String truckType;

	/**
	 * @remark 车辆名称
	 */
	public String truckName;
	/**
	 * @remark 车辆容量
	 */
	public double truckCapactity;
	/**
	 * @remark 车长
	 */
	public double truckLength;

	/**
	 * @remark 车牌号
	 */
	public String truckNo;
	/**
	 * @remark 平均等级
	 */
	public double avgGrade;
	/**
	 * @remark 车辆评价
	 */
	public ArrayList<Rate> rates;
	/**
	 * @remark 服务订单数
	 */
	public int countOrders;
	/**
	 * @remark 是否是新的一条记录
	 */
	public boolean isNewRecord;
}
