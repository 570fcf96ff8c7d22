/*
 * Envelope whose field d carries the GetRushDynamicNewResponse payload.
 */
package co.braderia.cargo.biz.home.model;

public class GetRushDynamicDResponse {
    public GetRushDynamicNewResponse d;
}
