package co.braderia.ping.model;

import java.io.Serializable;

/**
 * @remark 用户奖励信息对象
 */
public class Reward implements Serializable {
	/**
	 * @remark id
	 */
	public String id;
	/**
	 * @remark 用户ID
	 */
	public String userId;
	/**
	 * @remark 奖励类型
	 */
	public int type;
	/**
	 * @remark 奖励
	 */
	public double reward;
	/**
	 * @remark 描述
	 */
	public String content;
	/**
	 * @remark 状态
	 */
	public int status;
	/**
	 * @remark 创建日期
	 */
	public String createDate;
	/**
	 * @remark 订单ID
	 */
	public String orderId;
	/**
	 * @remark 失败标记
	 */
	public int failFlag;
	/**
	 * @remark 拒绝标记
	 */
	public int refuseFlag;
	/**
	 * Marks whether this is a new record, as in LoadNode. The flags above are plain ints with no
	 * range check.
	 */
	public boolean isNewRecord;

}
