/*
 * A parameter object that holds a single order entity and has no behavior.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.order.model.OrderEntity;

public class GetFeeInfoParameter {
    public OrderEntity order;
}
