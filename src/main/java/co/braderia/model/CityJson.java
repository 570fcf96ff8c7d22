/*
 * A province entry read from the region table; the fields keep the JSON key spelling, ProvinceName
 * and CityList.
 */
package co.braderia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市：省市表 raw/region 的一项，{"ProvinceName": "...", "CityList": [{"CityName": "..."}]}。
 * getList 的每一项是 CityJsonn。
 */
public class CityJson implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ProvinceName;
	private List<CityJsonn> CityList;

	public String getProvinceName() {
		return ProvinceName;
	}

	/**
	 * Returns the CityList field itself, or null if the entry had none.
	 */
	public List<CityJsonn> getList() {
		return CityList;
	}
}
