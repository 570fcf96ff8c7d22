package cn.ixnevex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the page activities: onCreate sets the layout that initPageLayoutID names, then runs the
 * hooks in order, so views exist before listeners are set and listeners before process starts.
 */
public abstract class AbsBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerErrorProcess();
        setContentView(initPageLayoutID());
        initLoadingPopupWindow();
        initPageView();
        initPageViewListener();
        process(savedInstanceState);
    }

    // get layout id
    protected abstract int initPageLayoutID();

    // initial subclass components
    protected abstract void initPageView();

    // initial subclass listeners
    protected abstract void initPageViewListener();

    // in order to start subclass actions and logic
    protected abstract void process(Bundle savedInstanceState);

    public abstract void handlerErrorProcess();

    public abstract void initLoadingPopupWindow();
}
