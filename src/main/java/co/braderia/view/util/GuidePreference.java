/*
 * Stores and reads a flag saying the home guide was shown, in a private preferences file whose
 * file name and boolean key are both HOME_KEY; one shared instance comes from a holder class.
 */
package co.braderia.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GuidePreference {
	
	final String HOME_KEY = "home_guide_01";
	
	private GuidePreference() {
		
	}
	
	public static GuidePreference getInstance() {
		return GuidePreferenceHolder.INSTANCE;
	}
	
	public void saveHomeGuide(Activity activity) {
		if (activity != null) {
			SharedPreferences settings = activity.getSharedPreferences(HOME_KEY, Context.MODE_PRIVATE);
			settings.edit().putBoolean(HOME_KEY, true).commit();
		}
	}
	
	public boolean isInitHomeGuide(Activity activity) {
		if (activity != null) {
			SharedPreferences settings = activity.getSharedPreferences(HOME_KEY, Context.MODE_PRIVATE);
			// Defaults to false, so a fresh install or a null activity reads as not shown.
			return settings.getBoolean(HOME_KEY, false);
		} else {
			return false;
		}
	}
	
	private static class GuidePreferenceHolder {
		public static GuidePreference INSTANCE = new GuidePreference();
	}
}
