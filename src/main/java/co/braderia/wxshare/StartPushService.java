package co.braderia.wxshare;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.braderia.shared.Utils;

import com.baidu.android.pushservice.PushManager;

/**
 * 旧版启动推送：用清单里的 api_key 开启推送服务（绑定结果由 MyPushReceiver 收到并上报服务端），
 * 做完即停。
 */
public class StartPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(getApplicationContext(), "api_key"));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
