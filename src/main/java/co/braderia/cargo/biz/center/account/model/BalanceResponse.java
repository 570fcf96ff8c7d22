/*
 * Models an account-balance reply. It carries an error code and message, a record count, four
 * wallet totals and a list of AccountEntity rows. isResultSuccess checks that a list arrived, and
 * isSuccess checks the error code. The two checks are independent, so a caller must check both to
 * know that a reply succeeded and carries data.
 */
package co.braderia.cargo.biz.center.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceResponse implements Serializable{
	public ArrayList<AccountEntity> Data;
	public int ErrCode;
	public String ErrMsg;
	public int RecordCount;
	public double TotalAvailable;
	public double TotalCoupons;
	public double TotalPhoneFee;
	public double TotalPoints;
	
	/**
	 * Returns true whenever Data is non-null, even if the list is empty. ErrCode is not consulted,
	 * so a reply can pass this check and still fail isSuccess.
	 */
	public boolean isResultSuccess(){
		return Data != null;
	}
	
	/**
	 * Only ErrCode 0 counts as success, and ErrMsg is ignored. A freshly constructed object also
	 * has ErrCode 0, so it reports success before any field is filled.
	 */
	public boolean isSuccess(){
		return ErrCode == 0;
	}


	/**
	 * This is a non-static inner class, so each entry keeps a hidden reference to its enclosing
	 * BalanceResponse. Serializing a single entry therefore also serializes that outer object,
	 * including its whole Data list.
	 */
	public class AccountEntity implements Serializable {
		private String CreateDate;
		private double Money;


		private double CurrentBalance;
		private int Operation;
		private String Remark ;
		private String Ready1;
		private String Ready2;
		private String Ready3;
		private String Source;
		private String SourceName;
		private String TradeID;
		private String UserID;
		private String OrderID ;
		private int Status ; //9 审核中
		private String StatusName;
		private boolean IsGetCash;
		private boolean Verified;
		private int UserType; // 2 代表货运宝
		
		public double getCurrentBalance() {
			return CurrentBalance;
		}



		public void setCurrentBalance(double currentBalance) {
			CurrentBalance = currentBalance;
		}



		public boolean isGetCash() {
			return IsGetCash;
		}



		public int getStatus() {
			return Status;
		}



		public String getStatusName() {
			return StatusName;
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

		public double getMoney() {
			return Money;
		}

		public void setMoney(double money) {
			Money = money;
		}

		public String getReady2() {
			return Ready2;
		}

		public void setReady2(String ready2) {
			Ready2 = ready2;
		}

		public boolean isVerified() {
			return Verified;
		}

		public void setVerified(boolean isVerified) {
			Verified = isVerified;
		}

		/**
		 * This overload takes an int and widens it into the double field, so setCurrentBalance(5)
		 * stores 5.0. When the argument is an int, Java picks this overload rather than the double
		 * one.
		 */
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

	}
	
}
