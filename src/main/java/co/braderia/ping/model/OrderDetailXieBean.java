/*
 * Holds six display strings for a detail entry: title, name-time, class, tear-open, agency-fund
 * and message. All six come from the constructor in that order, and since every parameter is a
 * String, a misordered call still compiles.
 */
package co.braderia.ping.model;

/**
 * @remark 订单详细信息卸货的
 */
public class OrderDetailXieBean {
	public String tv_title;
	public String tv_name_time;
	public String tv_class;
	public String tv_tear_open;
	public String tv_agency_fund;
	public String tv_message;

	public OrderDetailXieBean(String tv_title, String tv_name_time,
			String tv_class, String tv_tear_open, String tv_agency_fund,
			String tv_message) {
		this.tv_title = tv_title;
		this.tv_name_time = tv_name_time;
		this.tv_class = tv_class;
		this.tv_tear_open = tv_tear_open;
		this.tv_agency_fund = tv_agency_fund;
		this.tv_message = tv_message;
	}

}
