/*
 * Lists who may take an order: all trucks, frequently used trucks, or one specified truck.
 */
package co.braderia.model;

public enum OrderRanges {
	AllTrucks, FrequentlyUsed, Specified
}
