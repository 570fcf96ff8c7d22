/*
 * Wraps a DoRedPacketResponse in the single field d.
 */
package co.braderia.cargo.biz.order.detail.model;

public class DoRedPacketDResponse {
    public DoRedPacketResponse d;
}
