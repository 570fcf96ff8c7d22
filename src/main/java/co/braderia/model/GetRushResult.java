/*
 * Extends OrderDealOutline with Countdown and PushCount, which are read only after the parent
 * parse succeeds; if either key is missing or is not a number, the result turns false.
 */
package co.braderia.model;

import org.json.JSONObject;

public class GetRushResult extends OrderDealOutline {
	public long countdown;
	public long pushCount;

	public boolean fromJson(JSONObject json) {
		boolean ok = super.fromJson(json);
		if (ok) {
			try {
				countdown = json.getLong("Countdown");
				pushCount = json.getLong("PushCount");
			} catch (Exception x) {
				ok = false;
			}
		}
		return ok;
	}
}
