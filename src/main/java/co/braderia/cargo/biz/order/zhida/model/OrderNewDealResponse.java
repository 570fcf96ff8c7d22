/*
 * Wraps a deal reply held in d. getData returns the payload only when the reply reports success,
 * and getPay goes one level further to its Pay block.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;

import java.io.Serializable;

public class OrderNewDealResponse implements Serializable {

    public DealResponse d;

    public DealResponse.DealData getData() {
        return isSuccess() ? d.Data : null;
    }

    /**
     * Calls getData twice, so success is checked again on each call; it returns null if either
     * step gives nothing.
     */
    public OrderResponse.Pay getPay() {
        return getData() != null ? getData().Pay : null;
    }

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }
}
