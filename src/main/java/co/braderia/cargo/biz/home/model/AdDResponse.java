/*
 * Envelope whose single field d carries the AdResponse payload.
 */
package co.braderia.cargo.biz.home.model;

public class AdDResponse {
    public AdResponse d;
}
