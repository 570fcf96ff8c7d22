package co.braderia.ping.model;

import java.io.Serializable;

/**
 * Serializable site record with contact details. GoodsSiteStatus repeats these fields and adds
 * curTime.
 */
public class GoodsSite implements Serializable{
	/**   
	 * @Fields contactName : 联系人
	 */ 
	public String contactName;
	/**   
	 * @Fields contact : 联系方式
	 */ 
	public String contact;
	/**   
	 * @Fields addressName : 地点
	 */ 
	public String addressName;
	/**   
	 * @Fields flag : 记录标志
	 */ 
	public int flag;
	/**   
	 * @Fields phone : 手机
	 */ 
	public String phone;
	/**   
	 * @Fields remark : 简介
	 */ 
	public String remark;		
}
