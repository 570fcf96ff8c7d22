/*
 * Wraps the re-creation reply under d. Every accessor checks d first and otherwise falls back to
 * false, an empty message or a null order.
 */
package co.braderia.cargo.biz.order.list.model;

public class ReCreateOrderDResponse {

    public ReCreateOrderResponse d;

    /** 是否有返回结果 */
    public boolean isResultSuccess() {
        return d != null;
    }

    /** 是否请求成功 */
    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public String getErrMsg() {
        return isResultSuccess() ? d.ErrMsg : "";
    }

    public OrderResponse.OrderData getData() {
        return isResultSuccess() ? d.Data : null;
    }

}
