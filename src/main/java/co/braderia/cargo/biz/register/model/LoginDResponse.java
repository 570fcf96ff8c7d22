/*
 * Wraps login data in field d. Success comes from d's CommonBean state, and a result counts only
 * when d holds non-null Data, which getData returns or null.
 */
package co.braderia.cargo.biz.register.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

//客户端登陆 OR 验证
public class LoginDResponse implements Serializable {

    public LoginDData d;

    public boolean isSuccess(){
        return d != null ? d.isSuccess() : false;
    }

    public boolean isResultSuccess(){
        return getData() != null;
    }

    public LoginResponse.LoginData getData(){
        return d != null ? d.Data : null;
    }

    public class LoginDData extends CommonBean implements Serializable {
        public LoginResponse.LoginData Data;
    }

}
