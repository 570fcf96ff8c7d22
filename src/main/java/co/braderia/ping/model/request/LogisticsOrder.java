package co.braderia.ping.model.request;

import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.base.Location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 订单实体类
 */
public class LogisticsOrder implements Serializable {

/*
	** 用户ID
	* String、必须
    */
	public String userId;
	public String id;

	/**
	 * orderType and orderRange both default to 0, so an order left unset is an instant,
	 * single-city order.
	 */
	public int orderType; // 0即时订单，1预约订单
    // 订单范围（由于单|多城）：0单城、1多城、2跨城,如果是多城和跨城，则再选择几号卡车，单城可以自动检索是几号卡车
	public int orderRange;

	/* 装货节点
	* Array、必须
	*/
	public ArrayList<LoadNode> loadNode;

	/* 卸货节点
	* Array、必须
	*/
	public ArrayList<LoadNode> unLoadNode;

	/*
	* 定价模式：0自由竞价，1固定价格
	* int、选填
    */
    public int priceModel;

	/*
	* 预计货运开始时间
	* date(long)、选填
	*/
	public long requireTimeBegin;

	/*
	* 预计货运结束时间
	* date(long)、选填
    */
	public long requireTimeEnd;

	/*
	* Double、可选
	* 预计价钱
    */
	public double price;
	public Location location;

	/*
	* Number、选填
	* 1：是否有陪送赔偿;
	* 0：没有
	* */
	public int isHaveCompensate = 1;

	/*
	* 优惠券编号
	* String、选填
	*/
	public String couponId;

	/*
	*订单备注
	* String、选填
    */
	public String remarks;

	/**
	 * status stays 0 until set; CreateOrderResponse lists 0 as waiting to be submitted.
	 */
	public int status;

}
