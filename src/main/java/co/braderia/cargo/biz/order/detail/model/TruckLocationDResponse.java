/*
 * Wraps a TruckLocationResponse in the single field d.
 */
package co.braderia.cargo.biz.order.detail.model;

public class TruckLocationDResponse {
    public TruckLocationResponse d;
}
