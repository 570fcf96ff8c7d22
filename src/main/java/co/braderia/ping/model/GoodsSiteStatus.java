/*
 * Serializable site record holding contact details, an address, a flag, a phone, a remark and a
 * current-time string.
 */
package co.braderia.ping.model;

import java.io.Serializable;

public class GoodsSiteStatus implements Serializable {
	public String contactName;
	public String contact;
	public String addressName;
	public int flag;
	public String phone;
	public String remark;
	public String curTime;
}
