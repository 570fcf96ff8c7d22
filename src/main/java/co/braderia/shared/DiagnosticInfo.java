/*
 * Builds a JSON object holding the device maker, model, Android release and SDK level. A JSON
 * error is passed to Diagnostic, and the partly filled object is still returned.
 */
package co.braderia.shared;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断信息：这台设备的型号和系统，随 AppService.reportDiagnosticInfo 上报
 */
public class DiagnosticInfo {

    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("Manufacturer", Build.MANUFACTURER);
            j.put("Model", Build.MODEL);
            j.put("OSVersion", Build.VERSION.RELEASE);
            j.put("SDK", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Diagnostic.onException(e, "DiagnosticInfo.toJson");
        }
        return j;
    }
}
