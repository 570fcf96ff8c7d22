/*
 * Declares an empty class with only a do-nothing constructor.
 */
package co.braderia.cargo.biz.order.detail;

public class OrderDetailViewHolder {
    public OrderDetailViewHolder() {

    }
}
