/*
 * Database-mapped share entry keyed by ID, holding a title, content, order and user ids, and a
 * shared flag.
 */
package co.braderia.ping.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * @remark 分享信息的model
 */
public class OrderShare implements Serializable {
	@Id
	public int ID;
	public String title;
	public String content;
	public String orderId;
	public String userId;
	public boolean isShare;
}
