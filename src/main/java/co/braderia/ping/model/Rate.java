/*
 * Serializable rating record linking an order, a user and a trucker, with a double grade, text
 * content and a creation date.
 */
package co.braderia.ping.model;

import java.io.Serializable;

/**
 * @remark 星级评价Model
 */
public class Rate implements Serializable {
	public String id;
	public String orderId;
	public String userId;
	public String truckerId;
	public String createDate;
	public double grade;
	public String content;
	public boolean isNewRecord;
}
