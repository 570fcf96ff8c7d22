/*
 * Creation reply carrying the common response fields plus the created order; isData reports
 * whether that order is present.
 */
package co.braderia.cargo.biz.order.list.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

/***
 * 创建订单
 *
 */

public class CreateOrderResponse extends CommonBean implements Serializable {

    public OrderResponse.OrderData Data;

    public boolean isData() {
        return Data != null;
    }

}
