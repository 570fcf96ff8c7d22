/*
 * Wraps a DealResponse in the single field d.
 */
package co.braderia.cargo.biz.order.detail.model;

public class DealDResponse {
    public DealResponse d;
}
