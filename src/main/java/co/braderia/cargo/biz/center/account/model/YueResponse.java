/*
 * Serializable model of an account balance response: the outer object's field d carries a YueList
 * with the record count, error code and message, the list of AccountEntity rows and several
 * totals. AccountEntity is one history entry with getters and setters over its private fields.
 * AccountAdapter reads its remark, Ready2, status name, money, operation, cash flag, trade ID and
 * order ID to build each row.
 */
package co.braderia.cargo.biz.center.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YueResponse implements Serializable
{
	public YueList d;

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing YueResponse,
	 * and serializing it also serializes that outer object; AccountEntity is nested the same way
	 * inside YueList.
	 */
	public class YueList implements Serializable
	{
		public int RecordCount;
		public int ErrCode;
		public String ErrMsg;
		public ArrayList<AccountEntity> Data;
		public double TotalAvailable;

		public double TotalCoupons;

		public double TotalPhoneFee;

		public double TotalPoints;

		/**
		 * Checks only that Data is present, while isSuccess checks only that ErrCode is 0, so the
		 * two can disagree: for example, ErrCode 0 with no Data list gives isSuccess true and
		 * isResultSuccess false.
		 */
		public boolean isResultSuccess()
		{
			return Data != null;
		}
		public boolean isSuccess()
		{
			return ErrCode == 0;
		}

		/**
		 * Operation decides whether AccountAdapter shows Money as an outflow (0) or an inflow, and
		 * IsGetCash and OrderID decide which screen a row opens.
		 */
		public class AccountEntity implements Serializable
		{
			private String Ready1;
			private String Source;
			private int UserType;
			private String OrderID;
			private String SourceName;
			private double CurrentBalance;
			private String Remark;
			private String CreateDate;
			private double Money;
			private int Operation;
			private String Ready3;
			private String UserID;
			private String TradeID;
			private String Ready2;
			private String StatusName;
			private int Status;
			private boolean IsGetCash;
			private boolean Verified;

			public double getCurrentBalance()
			{
				return CurrentBalance;
			}

			public void setCurrentBalance(double currentBalance)
			{
				CurrentBalance = currentBalance;
			}

			/**
			 * IsGetCash has no setter in this class, unlike most other fields.
			 */
			public boolean isGetCash()
			{
				return IsGetCash;
			}

			public int getStatus()
			{
				return Status;
			}

			public String getStatusName()
			{
				return StatusName;
			}

			public double getMoney()
			{
				return Money;
			}

			public void setMoney(double money)
			{
				Money = money;
			}

			public int getOperation()
			{
				return Operation;
			}

			public void setOperation(int operation)
			{
				Operation = operation;
			}

			public String getRemark()
			{
				return Remark;
			}

			public void setRemark(String remark)
			{
				Remark = remark;
			}

			public String getReady2()
			{
				return Ready2;
			}

			public void setReady2(String ready2)
			{
				Ready2 = ready2;
			}

			public boolean isVerified()
			{
				return Verified;
			}

			public void setVerified(boolean verified)
			{
				Verified = verified;
			}

			/**
			 * This int overload writes the same double field as setCurrentBalance(double),
			 * widening the value; a call with an int argument resolves here.
			 */
			public void setCurrentBalance(int currentBalance)
			{
				CurrentBalance = currentBalance;
			}

			public String getSourceName()
			{
				return SourceName;
			}

			public void setSourceName(String sourceName)
			{
				SourceName = sourceName;
			}

			public String getReady1()
			{
				return Ready1;
			}

			public void setReady1(String ready1)
			{
				Ready1 = ready1;
			}

			public String getSource()
			{
				return Source;
			}

			public void setSource(String source)
			{
				Source = source;
			}

			public String getTradeID()
			{
				return TradeID;
			}

			public void setTradeID(String tradeID)
			{
				TradeID = tradeID;
			}

			public String getCreateDate()
			{
				return CreateDate;
			}

			public void setCreateDate(String createDate)
			{
				CreateDate = createDate;
			}

			public String getReady3()
			{
				return Ready3;
			}

			public void setReady3(String ready3)
			{
				Ready3 = ready3;
			}

			public String getUserID()
			{
				return UserID;
			}

			public void setUserID(String userID)
			{
				UserID = userID;
			}

			public String getOrderID()
			{
				return OrderID;
			}

			public void setOrderID(String orderID)
			{
				OrderID = orderID;
			}

			public int getUserType()
			{
				return UserType;
			}

			public void setUserType(int userType)
			{
				UserType = userType;
			}

		}	
	}

}
