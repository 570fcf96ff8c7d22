/*
 * Broadcast receiver that creates a WeChat API handle from the given context and registers the app
 * id string with it whenever it receives a broadcast. The intent's contents are ignored.
 */
package co.braderia.cargo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信客户端广播，注册应用
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Creation is passed a null app id; the id is given only to registerApp.
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}
}
