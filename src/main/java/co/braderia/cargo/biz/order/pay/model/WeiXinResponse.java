/*
 * Holds the WeChat Pay parameters as public strings, including timestamp.
 */
package co.braderia.cargo.biz.order.pay.model;

public class WeiXinResponse {

	public String appid;
	public String noncestr;
	public String packages;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;

}
