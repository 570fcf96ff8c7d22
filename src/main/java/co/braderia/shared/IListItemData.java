/*
 * Contract for objects that turn themselves into a key/value map for one list row.
 */
package co.braderia.shared;

import java.util.HashMap;

public interface IListItemData {
	public abstract HashMap<String, Object> toListItemData();
}
