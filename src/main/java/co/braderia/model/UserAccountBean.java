/*
 * A serializable bean for a user's account record: type, phone, balance, ID card, bank and
 * payment-service fields, dates and a remark, each with a plain getter and setter. Its JSON
 * conversion ignores these fields. toJson emits only the ID of the shared Global.user, and
 * fromJson reads nothing.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAccountBean implements Serializable,IJsonable {

	private String UserID;
	private int UserType;
	private String Phone;
	/**
	 * Stored as a double, so amounts can carry binary rounding error in arithmetic.
	 */
	private double Money;
	private String IDCard;
	private String DefaultBank;
	/**
	 * Dates are plain strings kept in whatever format the caller sets.
	 */
	private String CreateDate;
	private String TenPay;
	private String AliPay;
	private String BaiDuPay;
	private String LastUpdateDate;
	private String Remark;
	private String BankName;
	private String BankCard;
	private String BranchName;
	private String RealName;

	public String getAliPay() {
		return AliPay;
	}

	public void setAliPay(String alipay) {
		this.AliPay = alipay;
	}
	

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}


	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getDefaultBank() {
		return DefaultBank;
	}

	public void setDefaultBank(String defaultBank) {
		DefaultBank = defaultBank;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getTenPay() {
		return TenPay;
	}

	public void setTenPay(String tenPay) {
		TenPay = tenPay;
	}

	public String getBaiDuPay() {
		return BaiDuPay;
	}

	public void setBaiDuPay(String baiDuPay) {
		BaiDuPay = baiDuPay;
	}

	public String getLastUpdateDate() {
		return LastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		LastUpdateDate = lastUpdateDate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBranchName() {
		return BranchName;
	}

	public void setBranchName(String branchName) {
		BranchName = branchName;
	}


	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getBankCard() {
		return BankCard;
	}

	public void setBankCard(String bankCard) {
		BankCard = bankCard;
	}
	/**
	 * Output is {"userid": Global.user.ID} whatever this bean holds; with org.json, a null ID
	 * removes the key and gives an empty object. An exception is reported to Diagnostic and null
	 * is returned.
	 */
	@Override
	public JSONObject toJson() {
		try {
			return new JSONObject()
					.put("userid", Global.user.ID);
		} catch (Exception ex) {
			Diagnostic.onException(ex, "CargoUserProfile.toJson");
		}
		return null;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		return false;

	}
}
