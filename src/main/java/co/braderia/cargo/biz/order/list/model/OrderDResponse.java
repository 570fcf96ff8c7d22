/*
 * Wraps an order-list reply under d; isSuccess is false when d is missing, otherwise d's own flag.
 */
package co.braderia.cargo.biz.order.list.model;

/***
 * 订单数组
 * 
 */

public class OrderDResponse {

    public OrderResponse d;

    /** 是否有返回结果 */
    public boolean isResultSuccess() {
        return d != null;
    }

    /** 是否请求成功 */
    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

}
