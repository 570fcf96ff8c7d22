package co.braderia.wxshare;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.braderia.cargo.CargoMainActivity;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.welcome.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 首次启动的引导页（旧版）：翻过引导图后点 "开始体验" 进入地图首页。
 * 看过后在 my_prefs 里记下 SplashGuideActivity，启动页以后直接进首页。
 */
public class SplashGuideActivity extends Activity {

	private static final String SHAREDPREFERENCES_NAME = "my_prefs";
	private static final String KEY_GUIDE_ACTIVITY = "SplashGuideActivity";

	private ArrayList<View> views;
	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_guide);

		LayoutInflater inflater = getLayoutInflater();
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.view_welcome_1, null));
		views.add(inflater.inflate(R.layout.view_welcome_2, null));

		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_splash_guide);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		btnStart = (Button) findViewById(R.id.btn_splash_guide_start);
		btnStart.setVisibility(views.size() > 1 ? View.INVISIBLE : View.VISIBLE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The start button shows on the last page only.
				btnStart.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGuided();
				startActivity(new Intent(SplashGuideActivity.this, CargoMainActivity.class));
				finish();
			}
		});
	}

	/**
	 * Any value other than "false" tells the splash screen the guide was seen.
	 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		preferences.edit().putString(KEY_GUIDE_ACTIVITY, "true").commit();
	}
}
