/*
 * Launch screen that shows either a two-page guide or a timed splash, then opens the main screen
 * or the no-location screen. onCreate resolves a location first: the saved one, then the checked
 * one, then a live request whose callback may fill it in later. goToActivity reads that shared
 * info field at the moment it runs. The guide path builds the pager after a one-second delay and
 * leaves only through its start button. The splash path waits three seconds, plus three more if a
 * cached splash picture exists, and onDestroy cancels the current timer.
 */
package co.braderia.cargo.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.NoLocationActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.welcome.adapter.ViewPagerAdapter;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.util.FileUtils;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

//开机欢迎页
public class WelcomeActivity extends Activity {

    private ArrayList<View> views;

    private Button btnStart;

    private MyViewPageWelcome pgWelcome;

    DataManager dataManager;

    private LocationInfo info;

    /**
     * Reassigned when the second countdown starts, so it refers to the latest timer, which
     * onDestroy cancels.
     */
    private CountDownTimer splashTimer;

    /**
     * Created with the no-argument constructor on the main thread when the activity is built, so
     * runnables posted to it run on the UI thread.
     */
    Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用从后台被带回前台时直接关闭，不再重复显示欢迎页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        else {
            // The theme must be set before setContentView below to affect the inflated layout.
            if (DataManager.getInstance()
                    .isFirstTime()) {
                setTheme(R.style.TranslucentThemeActivity);
                LogsPrinter.debugError("_____welcome");
            }
            setContentView(R.layout.activity_welcome_welcome);
            // Turns off Umeng's automatic per-activity duration tracking.
            MobclickAgent.openActivityDurationTrack(false);
            dataManager = new DataManager();

            // The saved preference is tried first, and the checked preference only if the saved
            // location is unusable.
            info = LocationPreference.getLocationInfo(this);
            if(LocationMapUtil.locationNotAvailable(info))
            {
                info = LocationPreference.getCheckLocationInfo(this);
            }
            if(LocationMapUtil.locationNotAvailable(info))
            {
                // A live fix is requested only when both stored locations are unusable. The
                // listener overwrites info only with a usable result, so an unusable fix leaves
                // the old value in place.
                LocationMapUtil.getInstance(this)
                        .getLocation(new LocationMapUtil.OnLocationListener() {
                            @Override
                            public void onLocationChangerListener(LocationInfo locating) {
                                if(!LocationMapUtil.locationNotAvailable(locating))
                                {
                                    info = locating;
                                }
                            }
                        }, true);
            }

            // When isFirstTime() reports false, the guide key is removed, the guide pager is built
            // one second later, and storeIsFirstTime records the visit at once, before the pager
            // appears.
            if (!DataManager.getInstance()
                    .isFirstTime()) {
                DataManager.getInstance()
                        .removeUnencryptData("GUIDE_PREFERENCES_KEY");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initFirstTimeView();
                    }
                }, 1000);
                DataManager.getInstance()
                        .storeIsFirstTime();
            } else {
                // Splash path: after 3000 ms (the 1000 ms ticks do nothing), onFinish checks for
                // the cached splash picture. If it exists, the user sees it for another 3000 ms,
                // about 6 seconds in all; without it, the screen leaves after about 3 seconds.
                splashTimer = new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        File file = new File(FileUtils.CACHE_PATH
                                + "/Splash_Pic2.jpg");
                        if (file.exists()) {
                            BitmapUtils bitmapUtils = new BitmapUtils(
                                    WelcomeActivity.this);
                            // The picture is displayed, its cache entry is cleared, and it is
                            // displayed again through a new BitmapUtils before the second timer
                            // starts.
                            bitmapUtils.display(findViewById(R.id.rlyt_content),
                                    FileUtils.CACHE_PATH + "/Splash_Pic2.jpg");
                            bitmapUtils = new BitmapUtils(WelcomeActivity.this);
                            bitmapUtils.clearCache(FileUtils.CACHE_PATH
                                    + "/Splash_Pic2.jpg");
                            bitmapUtils.display(findViewById(R.id.rlyt_content),
                                    FileUtils.CACHE_PATH
                                            + "/Splash_Pic2.jpg");
                            splashTimer = new CountDownTimer(3000, 1000) {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to JPush, keeping it in step with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Shows the page indicator, fills the pager with two inflated pages, and ties the start
     * button's visibility to the selected page.
     */
    private void initFirstTimeView() {
        findViewById(R.id.llyt_guide_points).setVisibility(
                View.VISIBLE);
        pgWelcome = (MyViewPageWelcome) findViewById(R.id.viewpager);

        LayoutInflater inflater = getLayoutInflater();

        views = new ArrayList<View>();

        View v1 = inflater.inflate(R.layout.view_welcome_1, null);
        views.add(v1);
        View v2 = inflater.inflate(R.layout.view_welcome_2, null);
        views.add(v2);

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);

        pgWelcome.setAdapter(adapter);

        btnStart = (Button) findViewById(R.id.btn_start);

        pgWelcome
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // With two pages the last index is 1, so selecting page 1 shows the button
                        // and page 0 hides it; INVISIBLE keeps the button's space, so the layout
                        // does not shift.
                        if (position == views.size() - 1) {
                            btnStart.setVisibility(View.VISIBLE);
                        } else {
                            btnStart.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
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
        // Tests info as it stands now, so a live fix that has not arrived yet still leads to the
        // no-location screen, which the isWelcome extra tells it was opened from here. Both
        // branches finish this activity, so pressing back does not return to the launch screen.
        if (LocationMapUtil.locationNotAvailable(info)) {
            startActivity(new Intent(this, NoLocationActivity.class).putExtra("isWelcome", true));
            finish();
        } else {
            startActivity(new Intent(this, CargoMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from opening the next screen after this activity is
        // destroyed.
        if (splashTimer != null)
            splashTimer.cancel();
        if (views != null)
            views.clear();
        super.onDestroy();
    }

}
