/*
 * Base activity that wraps every layout passed to setContentView inside a shared title-bar layout
 * and routes the title bar's back button to an overridable hook that defaults to onBackPressed. It
 * also provides a loading overlay: initLoadingPopupWindow inflates it once and adds it above the
 * window's decor view. After that, the show methods make it visible and start its spinner, and
 * dismiss hides it and stops the spinner. Overlay calls made before initialisation do nothing,
 * because each checks for the null overlay.
 */
package co.braderia.cargo.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.braderia.Utils.DialogTools;
import co.braderia.cargo.BaseCargoActivity;
import co.braderia.cargo.R;
import co.braderia.base.view.CircleLoadingView;

/**
 * <p>
 * 标题栏
 */
public abstract class BaseTitleBarActivity extends BaseCargoActivity {

    // =============================================================================================
    // special properties of title bar window
    // =============================================================================================

    private LinearLayout llytPopupView;

    /**
     * Assigned only in setContentView, so it is null until a layout has been set.
     */
    private TitleBar titleBar;

    private CircleLoadingView loadImageView;

    public DialogTools dialogTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int resId) {
        // The base layout is inflated first and the caller's layout is nested into its frame; the
        // title bar can only be found after super.setContentView installs the combined view.
        LayoutInflater inflater = LayoutInflater.from(this);
        View vw = inflater.inflate(R.layout.activity_base_title_bar, null);
        FrameLayout rlContent = (FrameLayout) vw.findViewById(R.id.fl_base_contnet);
        View content = inflater.inflate(resId, null);
        rlContent.addView(content);
        super.setContentView(vw);
        titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTitleBarBackPressed();
            }
        });
    }

    /**
     * Returns the custom title bar, not a platform action bar; it is null before setContentView.
     */
    public TitleBar getSupportActionBar() {
        return titleBar;
    }

    /**
     * Subclasses override this to change what the title bar's back button does.
     */
    public void onTitleBarBackPressed() {
        onBackPressed();
    }

    // =============================================================================================
    // common operation of titled layout
    // =============================================================================================

    @Override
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

    @Override
    public void showLoadingPopupWindow() {
        showLoadingPopupWindow(true);
    }

    @Override
    public void showLoadingPopupWindow(boolean cancelable) {
        if (llytPopupView != null) {
            llytPopupView.setBackgroundColor(Color.TRANSPARENT);
            llytPopupView.setClickable(false);
            if (!cancelable) {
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

    @Override
    public void showModalLoadingPopupWindow() {
        if (llytPopupView != null) {
            // Modal variant: a black fill with alpha 0x33 dims the screen, and making the overlay
            // clickable lets it take touches meant for the views beneath.
            llytPopupView.setBackgroundColor(0x33000000);
            llytPopupView.setClickable(true);
            llytPopupView.setVisibility(View.VISIBLE);
            startLoadImageView();
        }
    }

    @Override
    public void dismissLoadingdialog() {
        if (dialogTools != null)
            dialogTools.dismissLoadingdialog();
    }

    @Override
    public void showInfo(String msg) {
        // A null or empty message falls back to the network warning text.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.net_warning) : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetWarning() {
        showInfo(getString(R.string.net_warning));
    }

    /**
     * Closes the DialogTools dialog rather than the overlay, then shows the network warning.
     */
    @Override
    public void responseFailed() {
        this.dismissLoadingdialog();
        this.showNetWarning();
    }

    @Override
    public void initLoadingPopupWindow() {
        // A new DialogTools is created on every call, while the overlay is built only on the
        // first.
        dialogTools = new DialogTools(this);
        if (llytPopupView == null) {
            // A throwaway LinearLayout parent with attachToRoot false lets the XML layout params
            // resolve without attaching the view anywhere.
            llytPopupView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.common_loading_view, new LinearLayout(
                    getApplicationContext()), false);
            loadImageView = (CircleLoadingView) llytPopupView.findViewById(R.id.view_loading);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            llytPopupView.setVisibility(View.GONE);
            llytPopupView.setClickable(false);
            // Added to the decor view at full size, so the overlay covers the whole window, title
            // bar included, while visible.
            final ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();
            viewGroup.addView(llytPopupView, params);
        }
    }
}
