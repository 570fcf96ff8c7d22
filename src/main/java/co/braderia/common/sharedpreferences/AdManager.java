/*
 * Saves and reads three URL strings through the shared DataManager instance, which keeps them in
 * its "config" preferences file under the fixed keys below. Any getter returns "" when its URL was
 * never saved. An AdManager holds no state of its own, so every instance sees the same values.
 */
package co.braderia.common.sharedpreferences;

public class AdManager {
	public final static String HOME_OPEN_URL = "CargoHomePageOpenUrl";
	public final static String HOME_URL = "CargoHomePageUrl";
	public final static String ORDER_URL = "OrderFinishUrl";

	public void saveOrderUrl(String url) {
		DataManager.getInstance().saveUnencryptData(ORDER_URL, url);
	}

	public void saveHomeUrl(String url) {
		DataManager.getInstance().saveUnencryptData(HOME_URL, url);
	}

	public void saveHomeOpenUrl(String url) {
		DataManager.getInstance().saveUnencryptData(HOME_OPEN_URL, url);
	}

	public String getHomeUrl() {
		return DataManager.getInstance().readUnencryptData(HOME_URL);
	}

	public String getHomeOpenUrl() {
		return DataManager.getInstance().readUnencryptData(HOME_OPEN_URL);
	}

	public String getOrderUrl() {
		return DataManager.getInstance().readUnencryptData(ORDER_URL);
	}
}
