/*
 * Serializable order list entry with identifiers, load nodes, prices, status and a requested time
 * range. Every numeric field is an int, so unlike OrderPingItem, the times are not longs and
 * weight and volume carry no fraction.
 */
package co.braderia.ping.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @remark 我的订单的JavaBean
 */
public class OrderListItem implements Serializable {
	public String id;
	/**
	 * @remark 索引
	 */
	public int orderRange;
	public ArrayList<LoadNode> loadNode;
	public String orderNo;
	/**
	 * @remark 司机运费
	 */
	public int truckerPrice;
	/**
	 * @remark 实际运费
	 */
	public int price;
	/**
	 * @remark 订单状态
	 */
	public int status;
	/**
	 * @remark 时间
	 */
	public int requireTimeBegin;
	public int requireTimeEnd;
	public boolean isNewRecord;
	public String userId;
	public int channelType;
	public int preDistance;
	public int weigth;
	public int volume;
	public int payer;
	public int orderType;
	public int priceModel;
}
