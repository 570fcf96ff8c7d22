/*
 * Holds account-entry fields (order, trade, source, money, balance, type, operation, verification
 * and three Ready strings) behind plain getters and setters, and is Serializable so the whole
 * object can be passed as one value. Its JSON form is much narrower: toJson sends only the ID of
 * Global.user and the page number.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class AccontBean implements Serializable,IJsonable {
	private String OrderID;
	private String Remark;
	private int UserType;
	private int CurrentBalance;
	private String SourceName;
	/**
	 * Money and the Ready fields are text while CurrentBalance is an int, so any arithmetic
	 * between them needs the caller to parse Money first.
	 */
	private String Money, Ready1, Source,TradeID,CreateDate,Ready2;
	private String Ready3,UserID;
	/**
	 * pageno is the only field of this bean that toJson sends.
	 */
	private int Operation,pageno;
	private boolean Verified;
	public int getPageno() {
		return pageno;
	}
	public boolean isVerified() {
		return Verified;
	}
	public void setVerified(boolean verified) {
		Verified = verified;
	}
	public int getCurrentBalance() {
		return CurrentBalance;
	}
	public void setCurrentBalance(int currentBalance) {
		CurrentBalance = currentBalance;
	}
	public String getSourceName() {
		return SourceName;
	}
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	
	public String getReady1() {
		return Ready1;
	}
	public void setReady1(String ready1) {
		Ready1 = ready1;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getTradeID() {
		return TradeID;
	}
	public void setTradeID(String tradeID) {
		TradeID = tradeID;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getReady3() {
		return Ready3;
	}
	public void setReady3(String ready3) {
		Ready3 = ready3;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// The user ID comes from Global.user, not from the UserID field, so Global.init must
			// have run first; if Global.user is still null, the NullPointerException is caught,
			// passed to Diagnostic.onException, and null is returned.
			json = new JSONObject().put("userid", Global.user.ID).put("pageno",pageno);
		} catch (Exception x) {
			Diagnostic.onException(x, "CargoUserProfile.toJson");
		}
		return json;
	}
	public void setPageno(int pageno) {
		this.pageno = pageno;
	}
	@Override
	public boolean fromJson(JSONObject json) {
		return false;
	}

	public String getReady2() {
		return Ready2;
	}

	public void setReady2(String ready2) {
		Ready2 = ready2;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public int getOperation() {
		return Operation;
	}

	public void setOperation(int operation) {
		Operation = operation;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
