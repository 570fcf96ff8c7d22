/*
 * Re-creation reply carrying the common response fields plus the new order's data, read through
 * ReCreateOrderDResponse.
 */
package co.braderia.cargo.biz.order.list.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

/***
 * 重新创建订单
 *
 */

public class ReCreateOrderResponse extends CommonBean implements Serializable {

    public OrderResponse.OrderData Data;
}
