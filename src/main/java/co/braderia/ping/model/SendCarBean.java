/*
 * Row holder whose constructor fills the title, time and state strings.
 */
package co.braderia.ping.model;

public class SendCarBean {
	public String tv_title;
	public String tv_time;
	public String tv_state;

	public SendCarBean(String tv_title, String tv_time, String tv_state) {
		this.tv_title = tv_title;
		this.tv_time = tv_time;
		this.tv_state = tv_state;
	}

}
