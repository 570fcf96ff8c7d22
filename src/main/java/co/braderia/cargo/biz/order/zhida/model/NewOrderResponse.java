/*
 * Wraps an order-creation reply held in d. When d is null the accessors report failure, error code
 * 1 and an empty message, so they never throw.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.order.list.model.CreateOrderResponse;

import java.io.Serializable;

public class NewOrderResponse implements Serializable {
    public CreateOrderResponse d;

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public int getErrCode() {
        return d != null ? d.ErrCode : 1;
    }

    public String getErrMsg() {
        return d != null ? d.ErrMsg : "";
    }
}
