/*
 * Holds a goods name and two car values as strings, set and read only through setters and getters.
 * Each field stays null until its setter runs.
 */
package co.braderia.ping.model;

public class GoodsType {

	private String CarLong;
	private String CarLoad;
	private String GoodsName;

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public void setCarLong(String carLong) {
		CarLong = carLong;
	}

	public void setCarLoad(String carLoad) {
		CarLoad = carLoad;
	}

	public String getCarLong() {
		return CarLong;
	}

	public String getCarLoad() {
		return CarLoad;
	}

	public String getGoodsName() {
		return GoodsName;
	}

}
