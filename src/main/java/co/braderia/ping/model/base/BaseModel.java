/*
 * Serializable base holding a server error code and message; isSuccess and isDisable compare
 * ErrCode with 0 and -100.
 */
package co.braderia.ping.model.base;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码
     */
    public int ErrCode;
    /**
     * 错误信息
     */
    public String ErrMsg;


    private final int SUCCESS;
    private final int DISABLE;
    /**
     * 0:成功
     * -100：账户被停用
     */

    public BaseModel() {
        SUCCESS = 0;
        DISABLE = -100;
    }

    /**
     * A newly built instance reports success, because ErrCode starts at 0 until it is set.
     */
    public boolean isSuccess() {
        return ErrCode == SUCCESS;
    }

    public boolean isDisable() {
        return ErrCode == DISABLE;
    }


}
