/*
 * Holds a shared intent-extra key, so the sender and receiver of a boolean flag use one name.
 */
package co.braderia.base;

public class IntentExtra {

	public static final String BOOLEAN_IS_JUMP_TO_HOME = "BOOLEAN_IS_JUMP_TO_HOME";
}
