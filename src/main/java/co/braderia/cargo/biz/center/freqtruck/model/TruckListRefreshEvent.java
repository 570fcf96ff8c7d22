/*
 * Empty type with no fields; only its class carries meaning.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

public class TruckListRefreshEvent {
}
