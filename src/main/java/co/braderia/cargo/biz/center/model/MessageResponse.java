/*
 * Serializable model of a message reply: ErrCode and ErrMsg status, paging counts and a single
 * MessageInfo with text, link, click and read flags.
 */
package co.braderia.cargo.biz.center.model;

import java.io.Serializable;

public class MessageResponse implements Serializable {

	public int ErrCode;
	public String ErrMsg;
	public MessageInfo Data;
	public int PageSize;
	public int PageCount;
	public int RecordCount;
	
	public class MessageInfo implements Serializable {
		public String ID;
		public String Title;  
		public String Content;
		public String CreateDateStr;
		public String Url;
		public Boolean CanClick;
		public Boolean IsReaded;	//消息状态
	}

}
