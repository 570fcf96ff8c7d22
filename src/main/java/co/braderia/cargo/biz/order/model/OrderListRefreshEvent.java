package co.braderia.cargo.biz.order.model;

/**
 * 订单状态改变，刷新订单列表
 */
public class OrderListRefreshEvent {
}
