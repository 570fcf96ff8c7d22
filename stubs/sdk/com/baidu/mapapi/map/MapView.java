/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the map view. A plain
 * FrameLayout in a map-like colour (works inflated from a layout and made in code) holding a
 * BaiduMap stand-in; it draws no tiles, only shows the info window view the map puts in it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int MAP_COLOUR = 0xFFE9E5DC;

    private final BaiduMap map;
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(MAP_COLOUR);
        // As in the SDK: child 0 is the map surface, child 1 the maker's logo (callers remove it).
        addView(new android.view.View(context));
        addView(new android.widget.TextView(context));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
