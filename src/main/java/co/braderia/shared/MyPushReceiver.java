/*
 * Receives push-service callbacks. A successful bind saves the channel and user ids, registers
 * them with the app server through putBPR and, if the server accepts, sets push tags for the
 * current city. A tapped notification carrying code 100 or 101 opens the message screen. Unbinding
 * clears the saved ids, and the bind state is tracked in DataManager and through Utils.setBind.
 */
package co.braderia.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.cargo.MsgShowActivity;
import co.braderia.model.BPR;
import co.braderia.model.Global;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends FrontiaPushMessageReceiver {
	/*
	 * 调用PushManager.startWork 后，sdk 将对push
	 * server 发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id 和user id 上传到应用server中，再调用server 接口用channel id 和user id 给单个手机或者用户推送。
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Builds the full callback text once for the debug log.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		this.context = context;
		DataManager dataManager = new DataManager(context);
		// The ids are saved and sent to the server only when the bind succeeded and a user is
		// logged in. Otherwise the device is marked unbound, so later code sees "binded" as false.
		if (Global.user.ID != null && errorCode == 0) {

			dataManager.saveUnencryptData("userId", userId);
			dataManager.saveUnencryptData("channelId", channelId);
			dataManager.saveBooleanTempData("binded", true);
			putBPR(context, userId, channelId);
		}
		else {
			LogUtil.i("不成功绑定", "测试");
			Utils.setBind(context, false);
			dataManager.saveBooleanTempData("binded", false);
		}

	}
	/**
	 * Sends the device's push ids, linked to the logged-in user, to the app server. Global.user.ID
	 * must already be set, as onBind checks.
	 */
	public void putBPR(final Context context, String userId, String channelId)
	{
		BPR bpr = new BPR();
		bpr.setDeviceUserID(userId);
		bpr.setDeviceChannelID(channelId);
		// 2 marks the user as a cargo owner.
		bpr.setPushUserType(2);//货主
		bpr.setDeviceTag("上海");
		bpr.setUserID(Global.user.ID);
		bpr.setDeviceType(1);
		AppService.createBaiDuRelation(context, bpr).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onFailure(AppService.PostContext c) {
				return false;
			}

			@Override
			public boolean onSuccess(AppService.PostContext c) {
				try {
					if(!c.isNullReturned()){
						// The server reports acceptance as boolean "d". Only then are tags set, so
						// pushes can target the city read from stored data plus the tag "1".
						if (c.jsonResp.getBoolean("d")) {
                            // 按当前城市设置推送tag

							LogUtil.i("成功服务端绑定", "与应用服务器绑定");
							List<String> tags = new ArrayList<String>();
							DataManager dataManager = new DataManager(context);
							String city = dataManager.readUnencryptData("current_city");

							tags.add(city);
							tags.add("1");
							PushManager.setTags(context, tags);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}
	/*
	 * 接收透传消息的函数。
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Only stores the context; pass-through messages are otherwise ignored.
		this.context = context;
	}

	/*
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// customContentString is expected to be JSON: "key1" holds the message id and "key2" a
		// numeric code in string form. A missing key leaves null or 0, and 0 opens nothing.
		if (!StringUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				String msgId_url = null;
				int msg_url_code = 0;
				if (!customJson.isNull("key1")) {
					msgId_url = customJson.getString("key1");
				}
				if (!customJson.isNull("key2")) {
					msg_url_code = Integer.parseInt(customJson.getString("key2"));
				}
				if (msg_url_code == 100) {
					Intent intent = new Intent(context, MsgShowActivity.class);
					intent.putExtra("msgId", msgId_url);
					// NEW_TASK is needed because the activity starts from a receiver rather than
					// from an activity; CLEAR_TOP leaves only the newest message screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 让打开过的页面只保留最新
					context.getApplicationContext().startActivity(intent);
				}
				else if (msg_url_code == 101) {
					Intent intent = new Intent(context, MsgShowActivity.class);
					intent.putExtra("msgId", msgId_url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 让打开过的页面只保留最新
					context.getApplicationContext().startActivity(intent);
				}
				
				
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags()的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		// Once any tag is set, a persistent "flags" preference records that tags are in place.
		if (errorCode == 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"flags", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("flags", true);
			editor.commit();
		}

		Log.d(TAG, responseString);

	}

	/**
	 * delTags()的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * listTags()的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
		// After a successful unbind the stored ids are emptied, so a later bind must save new
		// ones.
		if (errorCode == 0) {
			Utils.setBind(context, false);
			DataManager dataManager = new DataManager(context);
			dataManager.saveUnencryptData("userId", "");
			dataManager.saveUnencryptData("channelId", "");
		}
	}
	
	/**
	 * Set by onBind and onMessage to the most recent callback context.
	 */
	Context context;
    String orderId;
	public static final String TAG = MyPushReceiver.class
			.getSimpleName();

	@Override
	public void onCheckBindState(Context context, int errorCode, String requestId, boolean bound) {
		super.onCheckBindState(context, errorCode, requestId, bound);
		LogUtil.i("这里是测试", "测试绑定状态");
	}
}
