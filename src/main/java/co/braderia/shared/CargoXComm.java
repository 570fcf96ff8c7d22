/*
 * Adds no members of its own beyond those of XCommClient.
 */
package co.braderia.shared;

public class CargoXComm extends XCommClient
{
	
}
