/*
 * Holds one text value for a weight grid item.
 */
package co.braderia.ping.model;

/**
 * @remark 重量的model
 */
public class GridViewWeightBean {
	public String itemContent;

	public GridViewWeightBean(String itemContent) {
		this.itemContent = itemContent;
	}
}
