/*
 * Wraps an Integer-to-RowModel map in a Serializable holder. The map is stored and returned by
 * reference, not copied.
 */
package co.braderia.ping.model;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
	private Map<Integer, RowModel> map;

	public Map<Integer, RowModel> getMap() {
		return map;
	}

	public void setMap(Map<Integer, RowModel> map) {
		this.map = map;
	}
}
