/*
 * Serializable order record with separate load and unload LoadNode lists, prices, distance, status
 * codes and a nested Trucker. Weight, volume, prices and distance are doubles, and the required
 * time window is a pair of longs, unlike the int fields of OrderListItem.
 */
package co.braderia.ping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPingItem implements Serializable {
	/**
	 * @remark 85代表运能拼车 86代表临时拼车
	 */
	public int orderType;
	public int priceModel;
	public int orderRange;
	public double weigth;
	public double volume;
	public int channelType;
	public long requireTimeBegin;
	public long requireTimeEnd;
	public boolean isNewRecord;
	public int status;
	public String orderNo;
	public String id;
	public ArrayList<LoadNode> loadNode;
	public ArrayList<LoadNode> unLoadNode;
	public int payer;
	public double truckerPrice;
	public double price;
	public double preDistance;
	public String createDate;
	/**
	 * @remark 50未评分 51已评分
	 */
	public int rateStatus;
	/**
	 * @remark 0未支付 1已支付
	 */
	public int payStatus;
	public String userId;
	public String truckUserId;
	public Trucker trucker;

}
