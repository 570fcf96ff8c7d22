/*
 * Event telling listeners an order was cancelled, with a flag that stays false unless set through
 * the one-argument constructor.
 */
package co.braderia.cargo.biz.order.model;

public class CancelOrderEvent {
    public boolean isOnlyOneDriver = false;

    public CancelOrderEvent() {}

    public CancelOrderEvent(boolean isOnlyOneDriver) {
        this.isOnlyOneDriver = isOnlyOneDriver;
    }
}
