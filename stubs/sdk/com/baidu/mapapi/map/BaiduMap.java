/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the map behind a
 * MapView without tiles or rendering. It keeps the map status (centre, zoom), the overlays added
 * to it and the info window; a status change is reported to the status listener on the main
 * Looper (start, change, finish), as the real map reports its moves. A shown info window's view is
 * put into the MapView so it shows.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's status, overlays and info window as plain fields and draws nothing. Unlike the
 * SDK map, the map type, the my-location settings and the marker click listener are stored but
 * never read. So no location layer appears, and no marker click ever reaches the listener.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status;
    private float maxZoom = 21f;
    private float minZoom = 3f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        // Starts over the place the location stand-in is set to.
        this.status = new MapStatus(new LatLng(LocationSetting.latitude(), LocationSetting.longitude()), 12f);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = !Float.isNaN(update.zoom) ? update.zoom : status.zoom;
        if (update.bounds != null) {
            zoom = fitZoom(update.bounds, zoom);
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        changeStatus(new MapStatus(target, zoom));
    }

    /** No animation in the stand-in: the map takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        this.maxZoom = max;
        this.minZoom = min;
        float zoom = Math.max(minZoom, Math.min(maxZoom, status.zoom));
        changeStatus(new MapStatus(status.target, zoom));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    /** The stand-in map has nothing to load: the callback comes once, on the main Looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window == null || window.view == null || mapView == null) {
            return;
        }
        View view = window.view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (window.position != null) {
            Point point = projection.toScreenLocation(window.position);
            view.setTranslationX(point.x);
            view.setTranslationY(point.y + window.yOffset);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null && mapView != null
                && infoWindow.view.getParent() == mapView) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    int viewWidth() {
        return mapView == null ? 0 : mapView.getWidth();
    }

    int viewHeight() {
        return mapView == null ? 0 : mapView.getHeight();
    }

    private void changeStatus(final MapStatus next) {
        if (sameStatus(status, next)) {
            return;
        }
        status = next;
        // The SDK reports a move while it goes on. Here start, change and finish all come at once
        // in one posted task, each with the final status. They come not at all when the status did
        // not change.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(next);
                    listener.onMapStatusChange(next);
                    listener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    private static boolean sameStatus(MapStatus a, MapStatus b) {
        return a.zoom == b.zoom && a.target.latitude == b.target.latitude
                && a.target.longitude == b.target.longitude;
    }

    /** The largest zoom at which the bounds fit the view; the current zoom while the view has no size. */
    private float fitZoom(LatLngBounds bounds, float current) {
        int width = viewWidth();
        int height = viewHeight();
        double dx = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
        double dy = Math.abs(Projection.worldY(bounds.northeast.latitude) - Projection.worldY(bounds.southwest.latitude));
        if (width <= 0 || height <= 0 || (dx == 0 && dy == 0)) {
            return current;
        }
        double zx = dx == 0 ? Double.MAX_VALUE : Math.log(width / (256 * dx)) / Math.log(2);
        double zy = dy == 0 ? Double.MAX_VALUE : Math.log(height / (256 * dy)) / Math.log(2);
        return (float) Math.min(zx, zy);
    }
}
