/*
 * Holds a BackhaulResponse one level down, under the field d.
 */
package co.braderia.cargo.biz.center.backhaul.model;

public class BackhaulDResponse {
	public BackhaulResponse d;

}
