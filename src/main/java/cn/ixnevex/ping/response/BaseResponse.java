/*
 * Shared reply fields; isSuccess is true only when errorCode equals REQUEST_SUCCESS, which is 0.
 */
package cn.ixnevex.ping.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public static final int REQUEST_SUCCESS = 0;

    public int errorCode;
    public String errorMsg;

    /**
     * 判断返回的结果是否成功<br>
     *
     * @return
     */
    public boolean isSuccess() {
        return errorCode == REQUEST_SUCCESS;
    }

}
