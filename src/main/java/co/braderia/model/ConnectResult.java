/*
 * Parses a connect reply: a required Authentication string, then the optional Upgrade, Server and
 * Messages sections, each read only when its key exists and is not JSON null.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectResult implements IJsonable {
	public String authentication;
	public UpgradeInfo upgrade;
	public ServerListUpdates server;
	public Message[] messages;

	@SuppressWarnings("unused")
	public class ServerListUpdates {
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	/**
	 * A missing Authentication throws before any optional part is read, so upgrade and messages
	 * stay as they were, and false is returned after the exception is logged.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		try {
			authentication = json.getString("Authentication");

			if (json.has("Upgrade") && !json.isNull("Upgrade")) {
				upgrade = new UpgradeInfo();
				upgrade.fromJson(json.getJSONObject("Upgrade"));
			}

			if (json.has("Server") && !json.isNull("Server")) {
				server = new ServerListUpdates();
				json.getJSONObject("Server");
			}

			if (json.has("Messages") && !json.isNull("Messages")) {
				JSONArray ary = json.getJSONArray("Messages");
				// The array is sized to the JSON array, so an empty Messages array gives a
				// zero-length array rather than null; each element's fromJson result is ignored.
				messages = new Message[ary.length()];
				for (int i = 0; i < ary.length(); i++) {
					messages[i] = new Message();
					messages[i].fromJson(ary.getJSONObject(i));
				}
			}

			ok = true;
		} catch (Exception x) {
			Diagnostic.onException(x, "ConnectResult.fromJson");
		}
		return ok;
	}
}
