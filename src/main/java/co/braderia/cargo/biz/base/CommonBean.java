/*
 * Base server result: ErrCode 0 means success and -100 means service paused, while ErrMsg holds
 * the returned message.
 */
package co.braderia.cargo.biz.base;

import java.io.Serializable;

/**
 * 基础类型
 */
public class CommonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int SUCCESS = 0;		// 成功返回
	public final int DISABLE = -100;	// 暂停服务
	
	public String ErrMsg;
	public int ErrCode; // 返回代码
	
	/**
	 * 是否成功返回。
	 */
	public boolean isSuccess() {
		return this.ErrCode == SUCCESS;
	}

	/**
	 * 是否暂停服务返回。
	 */
	public boolean isDisable() {
		return this.ErrCode == DISABLE;
	}
}
