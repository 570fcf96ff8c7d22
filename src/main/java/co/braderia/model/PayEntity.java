/*
 * Holds one payment record: amounts split by coupon, account balance and online payment, plus
 * type, source, status, gateway and coupon identifiers. fromJson fills the fields from a server
 * object key by key. toJson produces nothing, so the class is only read from JSON, never written
 * back through it.
 */
package co.braderia.model;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 
 * (Description) 支付动作实体类
 */

public class PayEntity implements Serializable,IJsonable{
	/**
	 * Has no field comment, and its key in fromJson is "PayVerify"; it is kept exactly as
	 * received.
	 */
	private String payVerify;
	private int truckAward;			//司机分成
	private String gateWayID;       //第三方单号
	private String createDate;      //创建时间
	private double couPonCost;      //优惠券花费
	private double accountCost;     //账户金额花费
	private String lastUpdate;      //最后更新时间
	private int paySource;          //支付来源
	private double OrderCost;       //订单金额
	private int payType;      		//支付方式
	private String couPonID;        //优惠券ID
	private int payStatus;          //支付状态
	private double onlineCost;		//网上支付金额
	private String Remark;          //备注

	public String getPayVerify() {
		return payVerify;
	}
	public void setPayVerify(String payVerify) {
		this.payVerify = payVerify;
	}
	public String getGateWayID() {
		return gateWayID;
	}
	public void setGateWayID(String gateWayID) {
		this.gateWayID = gateWayID;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public double getCouPonCost() {
		return couPonCost;
	}
	public void setCouPonCost(double couPonCost) {
		this.couPonCost = couPonCost;
	}
	public double getAccountCost() {
		return accountCost;
	}
	public void setAccountCost(double accountCost) {
		this.accountCost = accountCost;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public int getPaySource() {
		return paySource;
	}
	public void setPaySource(int paySource) {
		this.paySource = paySource;
	}
	public double getOrderCost() {
		return OrderCost;
	}
	public void setOrderCost(double orderCost) {
		OrderCost = orderCost;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getTruckAward() {
		return truckAward;
	}
	public void setTruckAward(int truckAward) {
		this.truckAward = truckAward;
	}
	public String getCouPonID() {
		return couPonID;
	}
	public void setCouPonID(String couPonID) {
		this.couPonID = couPonID;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public double getOnlineCost() {
		return onlineCost;
	}
	public void setOnlineCost(double onlineCost) {
		this.onlineCost = onlineCost;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Always returns null.
	 */
	@Override
	public JSONObject toJson() {
		
		return null;
	}
	@Override
	public boolean fromJson(JSONObject j) {
		// Each key is copied only when it is present and carries a non-zero or non-empty value. A
		// 0 or "" in the JSON leaves the field as it was, so an entity reused across calls keeps
		// stale values. For example, a field set earlier to payType 2 stays 2 when the JSON has
		// "PayType":0.
		try {
			// This is the only string key gated on non-null alone. An empty "PayVerify" is
			// therefore still copied, unlike GateWayID, CreateDate, LastUpdate and CouponID.
			if(j.has("PayVerify")&&j.getString("PayVerify")!=null){
				setPayVerify(String.valueOf(j.get("PayVerify")));
			}
			if(j.has("TruckAward")&&j.getInt("TruckAward")!=0){
				setTruckAward(j.getInt("TruckAward"));
			}
			if(j.has("GateWayID")&&!StringUtils.isEmpty(j.getString("GateWayID"))){
				setGateWayID(String.valueOf(j.get("GateWayID")));
			}
			if(j.has("CreateDate")&&!StringUtils.isEmpty(j.getString("CreateDate"))){
				setCreateDate(String.valueOf(j.get("CreateDate")));
			}
			// The JSON keys spell "Coupon" while the fields and setters use "CouPon"; keep both
			// spellings when renaming.
			if(j.has("CouponCost")&&j.getDouble("CouponCost")!=0){
				setCouPonCost(j.getDouble("CouponCost"));
			}
			if(j.has("PayStatus")&&j.getInt("PayStatus")!=0){
				setPayStatus(j.getInt("PayStatus"));
			}
			if(j.has("AccountCost")&&j.getDouble("AccountCost")!=0){
				setAccountCost(j.getDouble("AccountCost"));
			}
			if(j.has("LastUpdate")&&!StringUtils.isEmpty(j.getString("LastUpdate"))){
				setLastUpdate(j.getString("LastUpdate"));
			}
			if(j.has("OnlineCost")&&j.getDouble("OnlineCost")!=0){
				setOnlineCost(j.getDouble("OnlineCost"));
			}
			if(j.has("CouponID")&&!StringUtils.isEmpty(j.getString("CouponID"))){
				setCouPonID(j.getString("CouponID"));
			}
			if(j.has("PaySource")&&j.getInt("PaySource")!=0){
				setPaySource(j.getInt("PaySource"));
			}
			if(j.has("OrderCost")&&j.getDouble("OrderCost")!=0){
				setOrderCost(j.getDouble("OrderCost"));
			}
			if(j.has("PayType")&&j.getInt("PayType")!=0){
				setPayType(j.getInt("PayType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}


}
