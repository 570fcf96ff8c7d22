/*
 * Adds to the push binding fields a toJson that packs six of them under the key names the older
 * service call expects.
 */
package co.braderia.model;

import co.braderia.cargo.service.model.BaiduPushRelation;
import co.braderia.shared.Diagnostic;

import org.json.JSONObject;

/**
 * 推送设备与用户的绑定关系（旧版 AppService.createBaiDuRelation 的 "bpr"），
 * 字段与新版 BaiduPushRelation 相同，这里加上旧版服务调用要的 JSONObject 形式。
 */
public class BPR extends BaiduPushRelation {
	private static final long serialVersionUID = 1L;

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// If any put fails, the exception goes to Diagnostic and json stays null, because it
			// is assigned only after the whole chain; callers must check for null.
			json = new JSONObject().put("DeviceUserID", DeviceUserID).put("DeviceChannelID", DeviceChannelID)
					.put("PushUserType", PushUserType).put("UserID", UserID).put("DeviceTag", DeviceTag)
					.put("DeviceType", DeviceType);
		} catch (Exception x) {
			Diagnostic.onException(x, "BPR.toJson");
		}
		return json;
	}
}
