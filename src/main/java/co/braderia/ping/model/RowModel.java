package co.braderia.ping.model;

import java.io.Serializable;

/**
 * @remark 行对象
 */
public class RowModel implements Serializable {
	/**
	 * @remark title
	 */
	public String text;
	/**
	 * @remark number
	 */
	public int number;
	/**
	 * @remark resourceId
	 */
	public int resId;
}
