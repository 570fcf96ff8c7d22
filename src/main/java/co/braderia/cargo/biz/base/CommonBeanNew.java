/*
 * Same result check as CommonBean, but Gson reads ErrCode from the JSON key code and ErrMsg from
 * msg; Index keeps its own name.
 */
package co.braderia.cargo.biz.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 基础类型
 */
public class CommonBeanNew implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int SUCCESS = 0;		// 成功返回
	public final int DISABLE = -100;	// 暂停服务
	
	@SerializedName("msg")
	public String ErrMsg;
	@SerializedName("code")
	public int ErrCode; // 返回代码
	public int Index;
	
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
