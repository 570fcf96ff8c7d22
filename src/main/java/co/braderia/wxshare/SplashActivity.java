/*
 * Shows a full-screen splash and initialises the Baidu map SDK, then after two seconds opens
 * either the main cargo screen or the guide screen and finishes itself. The choice comes from a
 * string flag in the my_prefs file: any stored value other than "false" leads to the main screen,
 * while a missing flag or "false" leads to the guide.
 */
package co.braderia.wxshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import co.braderia.Utils.StringUtils;
import co.braderia.cargo.CargoMainActivity;
import co.braderia.cargo.R;

import com.baidu.mapapi.SDKInitializer;

public class SplashActivity extends Activity {

    private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;
	private static final String SHAREDPREFERENCES_NAME = "my_prefs";
	private static final String KEY_GUIDE_ACTIVITY = "SplashGuideActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spash_item);
		initData();
		boolean mFirst = isFirstEnter(this, this.getClass().getName());
		if (mFirst) {
			// The delay is in milliseconds; the handler then picks the target screen from
			// msg.what.
			mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);
		} else {
			mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 2000);
		}
	}

	private void initData() {
		// 其中参数是ApplicationContext上下文
		SDKInitializer.initialize(getApplicationContext());

	}

	Intent mIntent = null;
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SWITCH_MAINACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(SplashActivity.this, CargoMainActivity.class);
				startActivity(mIntent);
				// Finishing removes the splash from the back stack so Back does not return to it.
				finish();
				break;
			case SWITCH_GUIDACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(SplashActivity.this, SplashGuideActivity.class);
				startActivity(mIntent);
				finish();
				break;
			}
			super.handleMessage(msg);
		};
	};

	// True once the guide flag has been stored with a value other than "false".
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || StringUtils.isEmpty(className)) {
			return false;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key yields "false", so a first launch goes to the guide; the comparison
		// ignores case, so "FALSE" also counts as unset.
		String string = preferences.getString(KEY_GUIDE_ACTIVITY, "false");
		String string1 = string;
		String string2 = "false";
		if (!string1.equalsIgnoreCase(string2)) {
			return true;
		}
		return false;
	}
}
