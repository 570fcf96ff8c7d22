/*
 * Holds a title string and a name string, both set by the constructor.
 */
package co.braderia.ping.model;

/**
 * @remark 订单详细信息装货的
 */
public class OrderDetailZhuangBean {
	public String tv_title;
	public String tv_name;

	public OrderDetailZhuangBean(String tv_title, String tv_name) {
		this.tv_title = tv_title;
		this.tv_name = tv_name;
	}
}
