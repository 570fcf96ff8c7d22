/*
 * Stand-in for the Baidu Kirin update SDK (com.baidu.kirin), not the real library: receives the
 * answer of an update check.
 */
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {
    void checkUpdateResponse(KirinCheckState state, HashMap<String, String> dataContainer);
}
