/*
 * Downloads a file named by the "downloadUrl" extra into an "app" folder on external storage and,
 * if the write succeeds, opens the system package installer on it. Work runs on the IntentService
 * worker thread, one intent at a time. Before the installer starts, a guide flag is written to
 * preferences, and when the service is destroyed a "clickUpdate" flag is saved.
 */
package co.braderia.shared;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.FileUtils;
import co.braderia.Utils.LogUtils;
import co.braderia.Utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownService extends IntentService{
	/**
	 * Kept across intents: an intent without the extra reuses the URL left by the previous one.
	 */
	String downloadUrl;
	private static final String SHAREDPREFERENCES_NAME="my_prefs";
	private static final String KEY_GUIDE_ACTIVITY="SplashGuideActivity";

	public DownService() {
		super("zhan");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.hasExtra("downloadUrl")) {
			downloadUrl = intent.getStringExtra("downloadUrl");

		}
		if (StringUtils.isEmpty(downloadUrl)) {
			Log.i("fileUtils", "url空");
		} else {
			Log.i("fileUtils", "写入成功");
			String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
			LogUtils.logi("测试",downloadUrl+"____"+fileName);
			try {
				URL url=new URL(downloadUrl);
				InputStream in= HttpUtils.doGet(url);
				try {
				// Nothing is written unless external storage is mounted; the stream is still
				// closed in the finally block.
				if ("mounted".equals(Environment.getExternalStorageState())) {
					File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/app");
					if (!filePath.exists()) {
						filePath.mkdir();
					}

					final File file = new File(filePath.getAbsolutePath() + "/" + fileName);
					if (file.exists()) {
						// An old copy is removed first so the new download replaces it.
						file.delete();
					}
					boolean istrue=FileUtils.writeFile(file.getAbsolutePath(), in);
					if(istrue){
						LogUtils.logi("测试写", fileName + "成功");
						installApk(file.getAbsolutePath());
					}

				}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 安装Apk文件
	 */
	private void installApk(String filename) {
		File file = new File(filename);
		// Marks the guide screen as already seen before the installer starts.
		setGuided();
		Intent intent = new Intent();
		// A Service has no activity task, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs when the service stops after its queue drains, whether or not the download
		// succeeded.
		new DataManager(DownService.this).saveBooleanTempData("clickUpdate", true);
	}
	/**
	 * 不是第一次启动
	 */
	private void setGuided()
	{
		SharedPreferences settings=getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		SharedPreferences.	Editor editor = settings.edit();
		editor.putString(KEY_GUIDE_ACTIVITY,"false");
		//提交修改
		editor.commit();
	}
}
