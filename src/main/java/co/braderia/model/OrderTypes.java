/*
 * Enumerates the order types an OrderInvariant carries; new invariants start at Default.
 */
package co.braderia.model;

public enum OrderTypes {
	Default, 
	OwnerPricing, // 看货定价
	Biding, 
	Composite
}
