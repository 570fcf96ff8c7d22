package co.braderia.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws a driving route line on a BaiduMap as one polyline through the way points
 * of its steps. The start and end markers are drawn by the screens themselves, so the overlay has
 * no markers of its own and lets every marker click pass.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int LINE_COLOR = Color.argb(178, 0, 78, 255);
    private static final int LINE_WIDTH = 10;

    private final BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.mRouteLine = line;
    }

    /** Replaces what this overlay drew before with the current route line. */
    public void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = getPoints();
        if (points.size() >= 2) {
            mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions()
                    .points(points).width(LINE_WIDTH).color(LINE_COLOR)));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        mOverlayList.clear();
    }

    /** Moves and zooms the map so that the whole route line shows. */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return points;
        }
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            if (step == null || step.getWayPoints() == null) {
                continue;
            }
            for (LatLng point : step.getWayPoints()) {
                // A step starts where the one before it ended; that point is kept once.
                if (point != null && (points.isEmpty() || !samePoint(points.get(points.size() - 1), point))) {
                    points.add(point);
                }
            }
        }
        return points;
    }

    private static boolean samePoint(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }
}
