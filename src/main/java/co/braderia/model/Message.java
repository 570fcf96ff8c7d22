/*
 * Holds one message read from JSON. MsgId, MsgType, Text and Read are all required; a null object
 * or a missing key makes fromJson return false, with the earlier fields already overwritten.
 */
package co.braderia.model;

import co.braderia.shared.IJsonable;

import org.json.JSONObject;

public class Message implements IJsonable {
	public String msgId;
	public String msgType;
	public String text;
	public boolean read;

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		try {
			msgId = json.getString("MsgId");
			msgType = json.getString("MsgType");
			text = json.getString("Text");
			read = json.getBoolean("Read");
			ok = true;
		} catch (Exception x) {
		}
		return ok;
	}
}
