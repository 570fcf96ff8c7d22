/*
 * List row holding seven display strings: start, finish, payment, and a value and price pair for
 * both start and further. The constructor takes them in field order, so callers must pass the
 * arguments in exactly that sequence.
 */
package co.braderia.ping.model;

public class ListViewItemBean {
	public String tv_start;

	public String tv_finish;

	public String tv_payment;

	public String tv_start_value;

	public String tv_start_price;

	public String tv_further_value;

	public String tv_further_price;

	public ListViewItemBean(String tv_start, String tv_finish,
			String tv_payment, String tv_start_value, String tv_start_price,
			String tv_further_value, String tv_further_price) {
		this.tv_start = tv_start;
		this.tv_finish = tv_finish;
		this.tv_payment = tv_payment;
		this.tv_start_value = tv_start_value;
		this.tv_start_price = tv_start_price;
		this.tv_further_value = tv_further_value;
		this.tv_further_price = tv_further_price;
	}
}
