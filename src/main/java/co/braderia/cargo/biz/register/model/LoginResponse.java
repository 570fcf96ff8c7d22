/*
 * Holds a decoded login reply. CommonBean supplies the shared status, and the user record arrives
 * either at the top level in Data or nested as d.data; isD tells the two shapes apart. LoginData
 * keeps the user fields behind getters and setters, which LoginModel.saveMsg reads, while its
 * photo list stays public so getCargoHead can pick the avatar. PhotoBean is one key-value entry in
 * that list.
 */
package co.braderia.cargo.biz.register.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.util.GenericUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class LoginResponse extends CommonBean implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public LoginData Data;
	public LoginD d;

	public boolean isD(){
		return d != null;
	}

	/**
	 * LoginD, LoginData and PhotoBean are inner (non-static) classes, so each instance belongs to
	 * an enclosing LoginResponse instance.
	 */
	public class LoginD implements Serializable{
		private static final long	serialVersionUID	= 1L;
		public LoginData data;
	}

	public class LoginData implements Serializable
	{
		private static final long	serialVersionUID	= 1L;
		private String				Name;
		public List<PhotoBean> Photos;
		private String				AgentID;
		private String				CreateAt;
		private String				LastUpdate;
		private String				Password;
		private String				PhoneNumber;
		private String				Remark;
		private String				UserCatalog;
		private String				UserGroup;
		private String				UserID;
		private String				UserType;
		private String				Enterprise;
		private String				FreqCargoes;
		private String				Rating;

		/**
		 * Scans the photos in list order and returns the value of the first entry whose key equals
		 * Cargohead exactly, case included. With no match it returns an empty string, and a
		 * matching entry with a null value returns null.
		 */
		public String getCargoHead(){
			if(!GenericUtil.isEmpty(Photos)){
				for(PhotoBean bean : Photos){
					if(TextUtils.equals("Cargohead", bean.Key)){
						return bean.Value;
					}
				}
			}
			return "";
		}

		public String getName()
		{
			return Name;
		}

		public void setName(String name)
		{
			this.Name = name;
		}

		public String getAgentID()
		{
			return AgentID;
		}

		public void setAgentID(String agentID)
		{
			this.AgentID = agentID;
		}

		public String getCreateAt()
		{
			return CreateAt;
		}

		public void setCreateAt(String createAt)
		{
			this.CreateAt = createAt;
		}

		public String getLastUpdate()
		{
			return LastUpdate;
		}

		public void setLastUpdate(String lastUpdate)
		{
			this.LastUpdate = lastUpdate;
		}

		public String getPassword()
		{
			return Password;
		}

		public void setPassword(String password)
		{
			this.Password = password;
		}

		public String getPhoneNumber()
		{
			return PhoneNumber;
		}

		public void setPhoneNumber(String phonenumber)
		{
			this.PhoneNumber = phonenumber;
		}

		public String getRemark()
		{
			return Remark;
		}

		public void setRemark(String remark)
		{
			this.Remark = remark;
		}

		public String getUserCatalog()
		{
			return UserCatalog;
		}

		public void setUserCatalog(String userCatalog)
		{
			this.UserCatalog = userCatalog;

		}

		public String getUserGroup()
		{
			return UserGroup;
		}

		public void setUserGroup(String userGroup)
		{
			this.UserGroup = userGroup;
		}

		public String getUserID()
		{
			return UserID;
		}

		public void setUserID(String userId)
		{
			this.UserID = userId;
		}

		public String getUserType()
		{
			return UserType;
		}

		public void setUserType(String usertype)
		{
			this.UserType = usertype;
		}

		public String getEnterprise()
		{
			return Enterprise;
		}

		public void setEnterprise(String enterprise)
		{
			this.Enterprise = enterprise;
		}

		public String getFreqCargoes()
		{
			return FreqCargoes;
		}

		public void setFreqCargoes(String FreqCargoes)
		{
			this.FreqCargoes = FreqCargoes;
		}
		
		public String getRating()
		{
			return Rating;
		}

		public void setRating(String rating)
		{
			this.Rating = rating;
		}
	}
	public class PhotoBean {
		public String Key;
		public String Value;
	}
}
