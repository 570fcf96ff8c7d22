/*
 * Wraps a payment reply held in d. A missing d reads as failure, with error code 1 and an empty
 * message.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.order.pay.model.PayResponse;

import java.io.Serializable;

public class PayV2Response implements Serializable {
    public PayResponse d;

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public int getErrCode() {
        return isResultSuccess() ? d.ErrCode : 1;
    }

    public String getErrMsg() {
        return isResultSuccess() ? d.ErrMsg : "";
    }
}
