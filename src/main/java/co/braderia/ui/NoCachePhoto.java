/*
 * Builds image URLs with a random "?t=" query so each call yields a new URL. For example key photo
 * "a.jpg" gives the base plus "a.jpg?t=-1234". A null map, a missing or empty value, or an empty
 * path gives "".
 */
package co.braderia.ui;

import co.braderia.Utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class NoCachePhoto {
	
	static Random r = new Random(new Date().getTime());
	
	public static String make(HashMap<String, String> photos, String key) {
		return (photos == null)
				? ""
				: (StringUtils.isEmpty(photos.get(key))
						? ""
						: ("http://photos.example/" + photos.get(key) + "?t=" + r.nextInt()));
	}

	public static String make(String fullPath) {
		return (StringUtils.isEmpty(fullPath))
				? ""
				: fullPath + "?t=" + r.nextInt();
	}
}
