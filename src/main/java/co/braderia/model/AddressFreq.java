/*
 * Keeps one often used address as a LitePal row (it extends DataSupport) with plain getters and
 * setters; id has a getter only, so callers never set it and it is left to LitePal when the row is
 * saved.
 */
package co.braderia.model;

import org.litepal.crud.DataSupport;

/**
 * 常用地址（本地 LitePal 表）：地址名、地址、坐标和使用次数。下单时每用一次，count 加一。
 */
public class AddressFreq extends DataSupport {
	private long id;
	private String name;
	private String address;
	private double lat;
	private double lon;
	/**
	 * Times the address was used; a new row starts at 0.
	 */
	private int count;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
