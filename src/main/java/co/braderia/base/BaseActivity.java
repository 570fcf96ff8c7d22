/*
 * Base activity that reads navigation extras from the launching intent, reports lifecycle events
 * to the statistics service, checks for updates on creation and manages an in-window loading
 * overlay. initLoadingPopupWindow must run before the show and dismiss methods, which do nothing
 * until the overlay has been inflated and attached. The overlay is one view switched between a
 * transparent mode and a dimmed modal mode. dismissLoadingdialog closes the separate DialogTools
 * dialog instead.
 */
package co.braderia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ixnevex.base.AbsBaseActivity;
import cn.ixnevex.common.tools.ActivityManagerTool;

import co.braderia.base.view.CircleLoadingView;
import co.braderia.base.view.DialogTools;
import co.braderia.cargo.R;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

public abstract class BaseActivity extends AbsBaseActivity {
    private final String TAG = this.getClass().getSimpleName();

    private LinearLayout llytPopupView;
    public DialogTools dialogTools;
    private CircleLoadingView loadImageView;
    /** 源activity */
    protected Class<Activity> sourceActivity;
    /** 来源activity */
    protected String fromActivity;
    /** 目标intent */
    protected Intent targetIntent;
    /** remove 是否为临时的activity, 这样就可以在getIntent()不为空时,知道它是临时性的 */
    protected boolean removeTemporary;
    /** 是否走跳转逻辑 */
    protected boolean jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after the framework's onCreate, so the navigation fields are filled before a
        // subclass's own onCreate code reads them.
        jumpActivity();
        StatUpdateAgent.checkUpdate(this, true, new CheckUpdateListener() {
            @Override
            public void checkUpdateResponse(KirinCheckState kirinCheckState, HashMap<String, String> hashMap) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Hides the overlay and stops its animation before the window is torn down.
        dismissLoadingPopupWindow();
        super.onDestroy();
    }

    @Override
    public void handlerErrorProcess() {
    }

    @Override
    public void initLoadingPopupWindow() {
        dialogTools = new DialogTools(this);
        // The null check stops repeated calls from stacking a second overlay, though dialogTools
        // is recreated on every call.
        if (llytPopupView == null) {
            // A throwaway parent lets the layout params resolve without attaching the view; it is
            // then added to the decor view so it covers the whole window.
            llytPopupView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_loading_view, new LinearLayout(getApplicationContext()), false);
            loadImageView = (CircleLoadingView) llytPopupView.findViewById(R.id.view_loading);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Starts hidden and non-clickable, so it neither shows nor takes touches until a show
            // method runs.
            llytPopupView.setVisibility(View.GONE);
            llytPopupView.setClickable(false);
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.addView(llytPopupView, params);
        }
    }

    /**
     * 获取要跳转的intent
     */
    public void jumpActivity() {
        if (getIntent() == null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // Each extra is optional: a missing key leaves the field null, or false for the two
        // booleans.
        sourceActivity = (Class<Activity>) bundle.getSerializable("sourceActivity");
        fromActivity = bundle.getString("fromActivity");
        targetIntent = (Intent) bundle.getParcelable("targetIntent");
        removeTemporary = bundle.getBoolean("removeTemporary", false);
        jump = bundle.getBoolean("jump", false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resume here and pause below are reported in pairs for page statistics.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void errorProcess() {
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread,
                                          Throwable ex) {
                Log.e(TAG, "", ex);
            }
        });
    }

    /**
     * Calls ActivityManagerTool's exit before killing the current process and exiting the VM.
     */
    public void exitApp() {
        ActivityManagerTool.getActivityManager().exit();
        Process.killProcess(Process.myPid());
        finish();
        System.exit(0);
    }

    public void dismissLoadingPopupWindow() {
        if (llytPopupView != null) {
            llytPopupView.setVisibility(View.GONE);
            stopLoadImageView();
        }
    }

    private void stopLoadImageView() {
        if (loadImageView.isRunning()) {
            loadImageView.stop();
        }
    }

    public void showLoadingPopupWindow() {
        showLoadingPopupWindow(true);
    }

    public void showLoadingPopupWindow(boolean canTouchBottom) {
        if (llytPopupView != null) {
            // Color 0 is fully transparent, so the spinner shows without dimming the content.
            llytPopupView.setBackgroundColor(0);
            llytPopupView.setClickable(false);// 阻止遮罩层可点击
            if (!canTouchBottom) {
                // Setting any click listener, even null, marks a View clickable, so with
                // canTouchBottom false the overlay swallows touches instead of letting them reach
                // the content beneath.
                llytPopupView.setOnClickListener(null);
            }
            llytPopupView.setVisibility(View.VISIBLE);
            startLoadImageView();
        }
    }

    private void startLoadImageView() {
        if (!loadImageView.isRunning()) {
            loadImageView.start();
        }
    }

    public void showModalLoadingPopupWindow() {
        if (llytPopupView != null) {
            // ARGB 0x33000000 is black at alpha 0x33 (51 of 255, about 20%), and clickable true
            // makes the overlay absorb every touch.
            llytPopupView.setBackgroundColor(0x33000000);
            llytPopupView.setClickable(true);
            llytPopupView.setVisibility(View.VISIBLE);
            startLoadImageView();
        }
    }

    public void dismissLoadingdialog() {
        if (dialogTools != null) {
            dialogTools.dismissLoadingdialog();
        }
    }


    public void showInfo(String info) {
        // A null or empty message falls back to the net_warning string resource.
        Toast.makeText(BaseActivity.this, TextUtils.isEmpty(info) ? getString(R.string
                .net_warning) : info, Toast.LENGTH_SHORT).show();
    }

    public void showNetWarning() {
        showInfo(getString(R.string.net_warning));
    }

    /**
     * Closes the DialogTools loading dialog, not the overlay, and then shows the network warning
     * toast.
     */
    public void responseFailed() {
        dismissLoadingdialog();
        showNetWarning();
    }

}
