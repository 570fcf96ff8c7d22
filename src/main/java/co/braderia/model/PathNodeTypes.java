/*
 * Tags a route node's role: start, destination, a pass node between them, or unspecified.
 */
package co.braderia.model;

public enum PathNodeTypes{
	Unspecified, StartPoint, Destination, PassNode
}
