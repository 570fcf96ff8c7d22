package co.braderia.wxshare;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;

/**
 * 旧版的新消息服务：登录后每隔 AppService.tradingInterval 向服务端查一次未读消息数
 * （Shared.svc/GetUnreadCount），数目增加时置 Global.hasGotMessage，各页面据此显示新消息标记。
 */
public class GetTradeService extends Service {

	private final Handler mHandler = new Handler();
	private int lastUnreadCount = 0;
	private boolean running = false;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			queryUnreadCount();
			mHandler.postDelayed(this, AppService.tradingInterval);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started again by each caller; only one polling loop runs.
		if (!running) {
			running = true;
			mHandler.post(poll);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		mHandler.removeCallbacks(poll);
		super.onDestroy();
	}

	private void queryUnreadCount() {
		if (Global.user == null || !Global.user.isLogined())
			return;
		AppService.PostContext ctx = CargoService.GetUnreadCount(getApplicationContext(), Global.user.ID, 1);
		if (ctx == null)
			return;
		ctx.invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext p) {
				if (p.data instanceof Integer) {
					final int count = (Integer) p.data;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (count > lastUnreadCount) {
								Global.hasGotMessage = true;
								Global.notifyGotMessage();
							} else if (count == 0) {
								Global.hasGotMessage = false;
							}
							lastUnreadCount = count;
						}
					});
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext p) {
				return true;
			}
		});
	}
}
