/*
 * Wraps every layout passed to setContentView(int) in a shared title-bar frame, wires the bar's
 * back button to onTitleBarBackPressed and shows a toast when no network is available. It also
 * reports pause and resume to the push service. It provides a shared focus listener that hides an
 * EditText's hint while the field has focus.
 */
package co.braderia.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import co.braderia.cargo.R;
import co.braderia.util.CommonUtil;

public abstract class BaseTitleBarActivity extends BaseActivity {
    private TitleBar titleBar;
    public Handler mHandler = new Handler();

    @Override
    public void setContentView(int layoutResID) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The page layout is inflated separately and added into the frame's FrameLayout.
            // titleBar is only looked up after super.setContentView attaches the frame, so
            // getSupportActionBar, setGoneTitleBar and setVisualTitleBar depend on this method
            // having run.
            View container = inflater.inflate(R.layout.common_activity_base_title_bar, null);
            FrameLayout rlContent = (FrameLayout) container.findViewById(R.id.fl_base_contnet);
            View contnet = inflater.inflate(layoutResID, null);
            rlContent.addView(contnet);
            super.setContentView(container);
            titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
            titleBar.setBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBarBackPressed();
                }
            });
            // 提示网络情况
            if (!CommonUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, "您的网络好像有些问题~~", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any inflation or lookup failure is rethrown unchecked, crashing the activity rather
            // than leaving it without a title bar.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    public TitleBar getSupportActionBar() {
        return titleBar;
    }

    public void setGoneTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setVisualTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses override this to change what the title bar's back button does; by default it acts
     * like the system back key.
     */
    public void onTitleBarBackPressed() {
        onBackPressed();
    }

    public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Saves the hint in the view's tag when focus arrives and restores it from the tag
            // when focus leaves, so it must be attached only to EditText views and relies on a
            // gain coming before a loss.
            EditText et = (EditText) v;
            if (hasFocus) {
                String hint = et.getHint().toString();
                et.setTag(hint);
                et.setHint("");
            } else {
                String hint = et.getTag().toString();
                et.setHint(hint);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
