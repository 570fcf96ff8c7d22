/*
 * Data model for one page of invitation records returned by the server: a list of entries, each
 * with a prize, an activation flag, a remark, a user type, a phone number and a creation date kept
 * as text.
 */
package co.braderia.cargo.biz.center.invitefrends.model;

import co.braderia.cargo.biz.base.CommonPagedBean;

import java.io.Serializable;
import java.util.List;

public class InvitationResponse  extends CommonPagedBean implements Serializable
{
    public List<InvitationPersonBean> Data;


	public class InvitationPersonBean implements Serializable
    {
        public String Prize;
		/**
		 * 是否使用
		 */
		public boolean Actived;
		/**
		 * 备注
		 */
		public String Remark;
		/**
		 * 用户类型
		 */
		public int UserType;
		/**
		 * 手机号
		 */
		public String PhoneNumber;
		/**
		 * 创建时间
		 */
		public String CreateDate;
	
    }
}
