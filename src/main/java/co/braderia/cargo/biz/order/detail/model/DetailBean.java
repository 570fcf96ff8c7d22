package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.order.list.model.OrderResponse;

import java.io.Serializable;

/**
 * Detail parameters handed between screens as a Serializable extra. All nested types must stay
 * Serializable too.
 */
public class DetailBean implements Serializable {
	/**
	 * The list tab or source the detail page was opened from; 110 marks an order just placed.
	 */
	public int itemIndex;
	public String orderId;
	public int orderStatus;
	public int payStatus;
	public int shippedUserType;//1:司机配送|2:自己今次|0:
	public OrderResponse.Insurance Insurance;
	public boolean HasInsurance;
	public int OrderAllocatingType;//0: 单宁单方抢单,1:单宁多方抢单,2:指定多司机抢单,3:指定单司机抢单
	public boolean IsDeliveried;

	public DealResponse.ChosenUser chosenUser;
	public OrderResponse.Invariant invariant;
	/**
	 * Kept separately from invariant so a position can be passed without the full route.
	 */
	public double latitude;
	public double longitude;
}
