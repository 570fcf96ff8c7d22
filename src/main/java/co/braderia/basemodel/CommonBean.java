/*
 * Holds the server's error code and message, and reads code 0 as success and -100 as disabled.
 */
package co.braderia.basemodel;

import java.io.Serializable;

/**
 * // 数据的基类
 */
public class CommonBean implements Serializable {

	private static final long serialVersionUID = 1l;

	private final int SUCCESS = 0;                            //request success
	private final int DISABLE = -100;

	public int ErrCode;                                       //error code
	public String ErrMsg;                                     //error msg

	/**
	 * Any code other than 0 or -100 makes both checks false.
	 */
	public boolean isSuccess() {
		return ErrCode == SUCCESS;
	}

	public boolean isDisable() {
		return ErrCode==DISABLE;
	}

}
