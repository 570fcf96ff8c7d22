/*
 * Holds one text value for a volume grid item.
 */
package co.braderia.ping.model;

/**
 * @remark 车的体积的
 */
public class GridViewVolumeBean {
	public String itemContent;

	public GridViewVolumeBean(String itemContent) {
		this.itemContent = itemContent;
	}
}
