/*
 * Collects payout details (user type, bank, branch, real name, card, AliPay account, city,
 * province, default choice and amount) through setters. toJson sends them together with the ID of
 * Global.user as UserID.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class CommitUserAccount implements Serializable,IJsonable {
	/**
	 * DefaultBank is the only field with a starting value, so it appears in the JSON even when the
	 * caller never sets it.
	 */
	private String UserType,BankName,BranchName,DefaultBank = "bank",RealName,
	BankCard,AliPay,City,Province;
	/**
	 * Money is a BigDecimal, so the amount keeps its exact decimal digits instead of binary
	 * floating-point rounding.
	 */
	private BigDecimal Money;
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getAliPay() {
		return AliPay;
	}
	public void setAliPay(String aliPay) {
		AliPay = aliPay;
	}
	public String getDefaultBank() {
		return DefaultBank;
	}
	public void setDefaultBank(String defaultBank) {
		DefaultBank = defaultBank;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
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

	public BigDecimal getMoney() {
		return Money;
	}

	public void setMoney(BigDecimal money) {
		Money = money;
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// In org.json, put with a null value stores no key, so any field left unset is left
			// out of the object rather than sent as null. Global.init must have run first;
			// otherwise the NullPointerException is logged through Diagnostic.onException and null
			// is returned.
			json = new JSONObject().put("UserID", Global.user.ID)
					.put("UserType", getUserType())
					.put("BankName", getBankName())
					.put("BranchName", getBranchName())
					.put("RealName", getRealName())
					.put("BankCard", getBankCard())
					.put("AliPay", getAliPay())
					.put("City", getCity())
					.put("Province", getProvince())
					.put("DefaultBank", getDefaultBank())
					.put("Money", getMoney());
		} catch (Exception x) {
			Diagnostic.onException(x, "CargoUserProfile.toJson");
		}
		return json;
	}
	@Override
	public boolean fromJson(JSONObject json) {
		return false;
	}
}
