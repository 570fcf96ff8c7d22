/*
 * Holds one text value for a list item.
 */
package co.braderia.ping.model;

/**
 * @remark 开通城市的ListView的JavaBean
 */
public class ListViewOpenBean {
	public String itemContent;

	public ListViewOpenBean(String itemContent) {
		this.itemContent = itemContent;
	}
}
