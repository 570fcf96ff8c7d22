/*
 * Startup screen with two paths chosen by DataManager.isFirstTime(). When it returns false, a
 * three-page guide with dot indicators is shown and storeIsFirstTime is recorded. When it returns
 * true, a translucent theme is applied and a 3-second timer runs; a cached splash picture, if the
 * file exists, then stays up for another 3 seconds. Both paths end in goToActivity, which opens
 * CargoMainActivity and closes this screen. A Baidu location request starts on create and only
 * logs its result.
 */
package co.braderia.cargo.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.welcome.adapter.ViewPagerAdapter;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.FileUtils;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class WelcomeActvitiy extends Activity {
	private ArrayList<ImageView> points;
	private ArrayList<View> views;
	private MyViewPageWelcome pgWelcome;
	private Button btnStart;

	DataManager dataManager;
	private CountDownTimer splashTimer;
	private CountDownTimer splashPicTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setTheme has to come before setContentView to take effect.
		if (DataManager.getInstance().isFirstTime()) {
			setTheme(R.style.TranslucentThemeActivity);
			LogsPrinter.debugError("_____welcome");
		}
		setContentView(R.layout.activity_welcome_welcome);
		dataManager = new DataManager();
		BaiduLocationManager.getInstance(this).getLocation(new BaiduLocationManager.OnLocationChangedListener() {
			@Override
			public void onLocationChanged(BDLocation locationy) {
				LogsPrinter.debugInfo("====== locationy: "+ locationy);
			}
		});
		
		// Same flag as the theme check. false builds the guide, and true runs the splash timers.
		if (!DataManager.getInstance().isFirstTime()) {
			initFirstTimeView();
			DataManager.getInstance().storeIsFirstTime();
		} else {
			// 3000 ms in total with 1000 ms ticks. onTick is empty, so only onFinish matters.
			splashTimer = new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					File file = new File(FileUtils.CACHE_PATH
							+ "/Splash_Pic.jpg");
					// The splash picture is optional. If it is missing, the app moves on as soon
					// as the first timer ends.
					if (file.exists()) {
						new BitmapUtils(WelcomeActvitiy.this).display(
								WelcomeActvitiy.this
										.findViewById(R.id.rlyt_content),
								FileUtils.CACHE_PATH + "/Splash_Pic.jpg");
						BitmapUtils bitmapUtils =new BitmapUtils(WelcomeActvitiy.this);
						// Clearing this path's cache before the second display makes the loader
						// read the file rather than reuse a bitmap cached for the same path.
						bitmapUtils.clearCache(FileUtils.CACHE_PATH
								+ "/Splash_Pic.jpg");
						bitmapUtils.display(
								WelcomeActvitiy.this
										.findViewById(R.id.rlyt_content),
								FileUtils.CACHE_PATH + "/Splash_Pic.jpg");
						// A second 3000 ms timer keeps the picture up, so navigation comes about 6
						// seconds after create.
						splashPicTimer = new CountDownTimer(3000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}

							@Override
							public void onFinish() {
								goToActivity();
							}
						}.start();
					} else {
						goToActivity();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that JPush is told of every pause and resume of this screen.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	private void initFirstTimeView() {
		findViewById(R.id.llyt_guide_points).setVisibility(View.VISIBLE);

		pgWelcome = (MyViewPageWelcome) findViewById(R.id.viewpager);

		// Dot order must match page order, because onPageSelected indexes points by page number.
		points = new ArrayList<ImageView>();
		points.add((ImageView) findViewById(R.id.iv_welcome_point_1));
		points.add((ImageView) findViewById(R.id.iv_welcome_point_2));
		points.add((ImageView) findViewById(R.id.iv_welcome_point_3));

		LayoutInflater lf = getLayoutInflater();
		views = new ArrayList<View>();
		View v1 = lf.inflate(R.layout.view_welcome_1, null);
		views.add(v1);

		View v2 = lf.inflate(R.layout.view_welcome_2, null);
		views.add(v2);

		View v3 = lf.inflate(R.layout.view_welcome_3, null);
		views.add(v3);
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
		pgWelcome.setAdapter(viewPagerAdapter);

		btnStart = (Button) findViewById(R.id.btn_start);

		pgWelcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				// Resets every dot and then highlights the selected one. For example, selecting
				// index 2 (size 3 minus 1) also reveals the start button.
				for (int i = 0; i < points.size(); i++) {
					ImageView image = points.get(i);
					image.setBackgroundResource(R.drawable.welcome_circleb);
				}
				ImageView image = points.get(arg0);
				image.setBackgroundResource(R.drawable.welcome_circle);

				if (arg0 == points.size() - 1) {
					btnStart.setVisibility(View.VISIBLE);
				} else {
					btnStart.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToActivity();
			}
		});
	}

	private void goToActivity() {
		// Calling finish means Back from the main screen does not return here.
		startActivity(new Intent(this, CargoMainActivity.class));
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// views and points are null on the splash path, because initFirstTimeView never ran there.
		if (views != null) {
			views.clear();
		}
		if (points != null) {
			points.clear();
		}
		// Cancelling the timers stops a pending onFinish from opening CargoMainActivity after this
		// screen is destroyed.
		if (splashTimer != null) {
			splashTimer.cancel();
		}
		if (splashPicTimer != null) {
			splashPicTimer.cancel();
		}
		super.onDestroy();
	}
}
