/*
 * Row holder whose constructor fills the title, class and name strings.
 */
package co.braderia.ping.model;

public class GradItemBean {
	public String tv_title;
	public String tv_class;
	public String tv_name;

	public GradItemBean(String tv_title, String tv_class, String tv_name) {
		this.tv_title = tv_title;
		this.tv_class = tv_class;
		this.tv_name = tv_name;
	}
}
