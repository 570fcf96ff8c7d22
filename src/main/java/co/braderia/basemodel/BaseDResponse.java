/*
 * Wraps a CommonBean in d; getErrMsg returns its ErrMsg, or "" when d is null.
 */
package co.braderia.basemodel;

import co.braderia.cargo.biz.base.CommonBean;

public class BaseDResponse<T> {
    public CommonBean d;

    public String getErrMsg() {
        return d != null ? d.ErrMsg : "";
    }
}
