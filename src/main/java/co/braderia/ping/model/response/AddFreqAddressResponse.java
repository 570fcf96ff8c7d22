/*
 * Add-frequent-address result whose error code and message sit inside the nested d object, not at
 * top level.
 */
package co.braderia.ping.model.response;

import java.io.Serializable;

/**
 * @describe 添加常用地址响应参数
 */
public class AddFreqAddressResponse implements Serializable {

    public DEntity d;

    public class DEntity {
        public int ErrCode;
        public String ErrMsg;
    }
}
