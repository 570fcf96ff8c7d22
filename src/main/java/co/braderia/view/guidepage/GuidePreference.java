/*
 * Lazily created singleton, through the holder class, that records whether the home and order
 * guides have been seen. Each flag is a boolean stored in its own private SharedPreferences file
 * whose name equals its key. A save writes true with commit, which returns only after the write
 * finishes. A read returns false when nothing was saved. Every method does nothing for a null
 * Activity, and both checks then return false.
 */
package co.braderia.view.guidepage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GuidePreference {
	final String HOME_KEY = "home_guide_01";
	final String ORDER_KEY = "order_guide_01";
	
	
	public static GuidePreference getInstance(){
		return GuidePreferenceHolder.INSTANCE;
	}
	
	private static class GuidePreferenceHolder{
		public static GuidePreference INSTANCE = new GuidePreference();
	}
	
	private GuidePreference() {
	}
	
	
	
	public void saveHomeGuide(Activity context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(HOME_KEY,
					Context.MODE_PRIVATE);
			sp.edit().putBoolean(HOME_KEY, true).commit();
		}
	}

	public boolean isInitHomeGuide(Activity context) {
		boolean isflag = false;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(HOME_KEY,
					Context.MODE_PRIVATE);
			isflag = sp.getBoolean(HOME_KEY, false);
		}
		return isflag;
	}

	public void saveOrderGuide(Activity context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(ORDER_KEY,
					Context.MODE_PRIVATE);
			sp.edit().putBoolean(ORDER_KEY, true).commit();
		}
	}

	public boolean isInitOrderGuide(Activity context) {
		boolean isflag = false;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(ORDER_KEY,
					Context.MODE_PRIVATE);
			isflag = sp.getBoolean(ORDER_KEY, false);
		}
		return isflag;
	}
	
}
