/*
 * Holds one text value for a grid item.
 */
package co.braderia.ping.model;

public class GridViewItemBean {
	public String itemContent;

	public GridViewItemBean(String itemContent) {
		this.itemContent = itemContent;
	}
}
