/*
 * Wraps every content view in a shared layout that puts a TitleBar above a FrameLayout holding the
 * page. Both setContentView overloads go through setView, which uses the inflater created in
 * onCreate, so content must be set after super.onCreate. The title bar's back button calls
 * onTitleBarBackPressed, which subclasses can override.
 */
package co.braderia.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.braderia.cargo.R;

/**
 * 在Activity前面添加一个自定义公共的TitleBar
 *
 */
public abstract class TitleBarFragmentActivity extends FragmentActivity {


    private LayoutInflater inflater;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        View contentView = inflater.inflate(layoutResID, null);
        setView(contentView);
    }

    @Override
    public void setContentView(View view) {
        setView(view);
    }

    private void setView(View contentView) {
        View container = inflater.inflate(R.layout.common_activity_base_title_bar, null);

        FrameLayout rlContent = (FrameLayout) container.findViewById(R.id.fl_base_contnet);
        rlContent.addView(contentView);

        super.setContentView(container);

        titleBar = (TitleBar) findViewById(R.id.tb_title_bar);

        titleBar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarBackPressed();
            }
        });
    }

    /**
     * Returns null until setContentView has run, because titleBar is only looked up in setView.
     */
    public TitleBar getSupportActionBar() {
        return titleBar;
    }

    public void onTitleBarBackPressed() {
        onBackPressed();
    }
}
