/*
 * Stand-in for the Baidu Kirin update SDK (com.baidu.kirin), not the real library: receives the
 * answer after the user chose about an update.
 */
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {
    void PostUpdateChoiceResponse(JSONObject response);
}
