/*
 * Downloads an APK named by the intent's "url" extra into the external cache directory, shows
 * progress in a custom notification, and opens the package installer when the download is done.
 * The preference key "_downLoadApk" records state across runs: "1" while a download is running,
 * some other non-empty value after success, and empty after failure or cancel. The static
 * downloading flag separates a live download in this process from a "1" left over from before.
 * Based on these two, onHandleIntent either deletes a stale file, returns early, installs a
 * finished file, or starts a new download whose callbacks update the key, the flag and
 * notification id 0.
 */
package co.braderia.cargo.biz.center.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ixnevex.common.tools.HttpUtils;

import co.braderia.cargo.R;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.util.MD5;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownService extends IntentService {
	DataManager dataManager;
	Notification notify;
	private NotificationManager manager;
	String urlStr;
	/**
	 * Static, so it is shared by every instance in the process and starts out false again in a new
	 * process, while the preference key persists.
	 */
	private static volatile boolean downloading;

	public DownService(String name) {
		super(name);
	}

	public DownService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		dataManager = new DataManager(this);
		urlStr = intent.getStringExtra("url");
		// Takes the text after the last slash, so a url ending in /cargo.apk gives cargo.apk; with
		// no slash, lastIndexOf gives -1 and the whole string is used.
		String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1,
				urlStr.length());
		String path = getExternalCacheDir().getPath() + "/" + fileName;
		final File file = new File(path);
		if (file != null && file.length() > 0) {
			String key = SharePreferenceUtil.getString(this, "_downLoadApk", "");
			// An empty key means no finished download is recorded, and "1" with no running
			// download means an earlier download was cut off; in both cases the partial file is
			// removed and downloaded again.
			if (TextUtils.isEmpty(key) || (TextUtils.equals("1", key) && !downloading)) {
				file.delete();
			} else {
				// "1" 表示正在下载，否则已下载完成，直接安装
				if (TextUtils.equals("1", key)) {
				} else {
					startActivity(getIntentMy(file));
				}
				return;
			}
		}
		Intent intent1 = getIntentMy(file);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent1, 0);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notify = new Notification();
		notify.icon = R.drawable.icon;
		notify.contentView = new RemoteViews(getPackageName(),R.layout.notify_content_view);// 从XML中设置View
		notify.contentIntent = pi;
		notify.tickerText = "下载中...";
		manager.notify(0, notify);
		final HttpUtils http = new HttpUtils();
		// Set before the request starts, so a later intent that finds the key at "1" treats the
		// download as active and returns early instead of deleting the partial file.
		downloading = true;
		http.download(urlStr, path, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downloading = false;
						// Any non-empty value other than "1" marks the file as complete; a digest
						// of the current time serves as that value.
						SharePreferenceUtil.setString(DownService.this,"_downLoadApk",new MD5().compute("" + System.currentTimeMillis()));
						startActivity(getIntentMy(file));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downloading = false;
						// Clearing the key makes the next request delete any partial file that
						// remains and start over.
						SharePreferenceUtil.setString(DownService.this,"_downLoadApk","");
						manager.cancel(0);
					}

					@Override
					public void onStart() {
						super.onStart();
						SharePreferenceUtil.setString(DownService.this,"_downLoadApk", "1");
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						downloading = false;
						SharePreferenceUtil.setString(DownService.this,"_downLoadApk", "");
						manager.cancel(0);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (total <= 0) {
							return;
						}
						// Multiplies before dividing, in long arithmetic, so the integer percent
						// is not lost to truncation: 512 of 2048 bytes gives 51200 / 2048 = 25.
						int per = (int) ((current * 100) / total);
						notify.contentView.setTextViewText(
								R.id.content_view_text1, per + "%");
						notify.contentView.setProgressBar(
								R.id.content_view_progress, 100, per, false);
						manager.notify(0, notify);
					}
				});
	}

	/**
	 * The APK MIME type lets the system installer handle the file; the new-task flag is needed
	 * because the intent is started from a service rather than an activity.
	 */
	private Intent getIntentMy(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

}
