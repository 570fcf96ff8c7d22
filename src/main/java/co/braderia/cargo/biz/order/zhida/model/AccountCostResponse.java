/*
 * Wraps an account-cost reply held in d, and every accessor reads a null d as failure, giving zero
 * available or false.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.order.pay.model.GetAccountCostResponse;

import java.io.Serializable;

public class AccountCostResponse implements Serializable {
    public GetAccountCostResponse d;

    public double getTotalAvailable() {
        return d != null ? d.TotalAvailable : 0.0;
    }

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }
}
