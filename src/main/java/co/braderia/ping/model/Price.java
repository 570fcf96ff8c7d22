package co.braderia.ping.model;

import java.io.Serializable;

/**
 * 运费
 */
public class Price implements Serializable {

	/**
	 * @Fields tripTime : 耗时
	 */
	public long tripTime;
	/**
	 * @Fields km : 米数
	 */
	public double km;
	/**
	 * @Fields price : 判断是否返回价格必须判断两次
	 */
	public double price;
	/**
	 * @Fields baseKM : 基础发
	 */
	public double baseKM;
	/**
	 * @Fields basePrice : 基础价格
	 */
	public double basePrice;
	/**
	 * @Fields continuedPrice : 持续价格
	 */
	public double continuedPrice;
	/**
	 * @Fields continuedKM : 持续米数
	 */
	public double continuedKM;
	/**
	 * 计算结果成功标识
	 */
	public String resultFlag;
	/**
	 * 计算结果失败信息
	 */
	public String resultRemark;
}
