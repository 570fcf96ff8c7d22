/*
 * Shows a map and, ten seconds after setup, moves a car marker along a fixed list of points on a
 * background thread. Each segment is walked in small latitude steps along the straight line
 * between its end points. The marker's position and rotation are posted to the main thread, and
 * each segment's step count is appended to a text view. onDestroy sets mDestroyed to stop the
 * worker and nulls mMapView so that any queued posts do nothing.
 */
package co.braderia.cargo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.ping.ui.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    private Handler mHandler;
    List<LatLng> latLngs;
    /**
     * Step length along a segment; the latitude step is derived from it.
     */
    private static final double DISTANCE = 0.0001;
    /**
     * Milliseconds the worker sleeps after each step.
     */
    private static final int TIME_INTERVAL = 50;
    private BaiduMap mBaiduMap;
    private Marker mMoveMarker;
    private MapView mMapView;
    /**
     * Set on the main thread and polled by the worker thread.
     */
    private volatile boolean mDestroyed;
    TextView tvTestC;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        mMapView = (MapView) findViewById(R.id.bmapView);
        tvTestC = (TextView) findViewById(R.id.tvTestC);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        mBaiduMap = mMapView.getMap();

        // Bound to the main looper so that runnables posted from the worker update the map on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        initList();
        // initList must run first: it fills latLngs and needs mBaiduMap, and initMoveMarker reads
        // the first two points.
        initMoveMarker(latLngs.get(0));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveLists();
            }
        }, 10000);
    }

    public void initList() {
        latLngs = new ArrayList<LatLng>();
        // Equal consecutive points form zero-length segments, which moveItem skips.
        latLngs.add(new LatLng(31.209225675927, 121.27034677757));
        latLngs.add(new LatLng(31.209225675927, 121.27034677757));
        latLngs.add(new LatLng(31.209224047905, 121.27034677594));
        latLngs.add(new LatLng(31.209222413839, 121.27034514827));
        latLngs.add(new LatLng(31.209220779776, 121.27034352059));
        latLngs.add(new LatLng(31.209220779776, 121.27034352059));
        latLngs.add(new LatLng(31.209220779776, 121.27034352059));
        latLngs.add(new LatLng(31.209220779776, 121.27034352059));
        latLngs.add(new LatLng(31.209220779776, 121.27034352059));
        latLngs.add(new LatLng(31.209092742009, 121.26996857197));
        latLngs.add(new LatLng(31.208991640592, 121.26975028328));
        latLngs.add(new LatLng(31.208966537681, 121.26970526393));
        latLngs.add(new LatLng(31.208991640592, 121.26975028328));
        latLngs.add(new LatLng(31.20897494913, 121.26970527236));
        latLngs.add(new LatLng(31.20885787125, 121.26957179569));
        latLngs.add(new LatLng(31.208638902158, 121.26947833014));

        // Centres the camera on the first point, then sets zoom 14.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLngs.get(0)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
    }

    private void moveLists() {
        new Thread() {
            @Override
            public void run() {
                // Replays the whole path until destroyed; the inner condition also stops a path
                // midway.
                while (!mDestroyed) {
                    for (int i = 0; i < latLngs.size() - 1 && !mDestroyed; i++) {
                        LatLng startPoint = latLngs.get(i);
                        LatLng endPoint = latLngs.get(i + 1);

                        moveItem(startPoint, endPoint);

                    }
                }
            }
        }.start();
    }

    private void initRoadData() {
        List<LatLng> trackList = new ArrayList<LatLng>();
        initMoveMarker(trackList.get(0));
    }

    /**
     * The marker is flat and anchored at its centre. Its rotation comes from the first segment;
     * here points 0 and 1 are equal, so getSlope returns MAX_VALUE and getAngle gives 180.
     */
    private void initMoveMarker(LatLng latLng) {
        // 添加 Marker 点
        OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)).position(latLng).rotate((float) getAngle(0));

        // 添加标注
        mMoveMarker = (Marker) mBaiduMap.addOverlay(markerOptions);

        LogsPrinter.debugError("____________________getAngle1=" + getAngle(0));
        LogsPrinter.debugError("____________________getAngle2=" + getAngle(latLng, latLng));
    }


    /**
     * Throws when startIndex is the last index, since no next point exists.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= latLngs.size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = latLngs.get(startIndex);
        LatLng endPoint = latLngs.get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        double angle = 0;
        // Equal longitudes give a 0 angle when latitude rises and 180 otherwise, including for
        // identical points.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                angle = 000.0;
            } else {
                angle = 180.0;
            }
            return angle;
        }
        float deltAngle = 0;
        // The product is negative only when longitude decreases, since slope = dLat/dLon; those
        // segments get 180 added.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // atan in degrees, plus the correction, minus 90. A slope of 1 moving south-west gives 45
        // + 180 - 90 = 135; moving north-east it gives 45 - 90 = -45.
        angle = 180 * (radio / Math.PI) + deltAngle - 90;
        LogsPrinter.debugError("1_____________________________________________________"+fromPoint.latitude+","+fromPoint.longitude
                +";"+toPoint.latitude+","+toPoint.longitude);
        LogsPrinter.debugError("1________________we=1=" + slope);
        LogsPrinter.debugError("1________________we=2=" + deltAngle);
        LogsPrinter.debugError("1________________we=3=" + radio);
        LogsPrinter.debugError("1________________we=4=" + angle);
        return angle;
    }

    /**
     * 根据点和斜率算出截距
     */
    private double getInterception(double slope, LatLng point) {

        // Treats longitude as x and latitude as y, so the line is lat = slope * lon + intercept.
        return point.latitude - point.longitude * slope;
    }

    /**
     * 算出斜率
     */
    private double getSlope(int startIndex) {
        if ((startIndex + 1) >= latLngs.size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = latLngs.get(startIndex);
        LatLng endPoint = latLngs.get(startIndex + 1);
        return getSlope(startPoint, endPoint);
    }

    /**
     * 算出斜率
     */
    private double getSlope(LatLng startPoint, LatLng endPoint) {
        // MAX_VALUE is the vertical-segment sentinel checked by getAngle, getXMoveDistance and
        // moveItem.
        if (endPoint.longitude == startPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return ((endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude));

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set first so the worker stops, and queued posts are then dropped; any post
        // already dispatched sees mMapView as null.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mBaiduMap.clear();
        mMapView = null;
    }

    /**
     * 根据斜率和已经知道的距离(不变)算出X坐标的距离.
     */
    private double getXMoveDistance(double slope) {
        // Despite the name, this returns the latitude change per step. It is DISTANCE *
        // |sin(atan(slope))|, so a slope of 1 gives 0.0001 / √2 ≈ 0.0000707.
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 循环进行移动逻辑
     */
    public void moveLooper() {
        new Thread() {

            public void run() {

                while (true) {
                    moveList();
                }
            }
        }.start();

    }

    /**
     * 多个 points 点的移动
     */
    private void moveList() {
        for (int i = 0; i < latLngs.size() - 1; i++) {
            LatLng startPoint = latLngs.get(i);
            LatLng endPoint = latLngs.get(i + 1);
            moveItem(startPoint, endPoint);
        }
    }

    /**
     * 单个点位 points 点的移动
     */
    private void moveItem(LatLng startPoint, LatLng endPoint) {
        LogsPrinter.debugError("_______________we=" + startPoint.latitude + "," + startPoint.longitude + ";" + endPoint.latitude + "," + endPoint.longitude);
        // Identical points need no move, so nothing is posted and no time is spent.
        if (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude) {
            LogsPrinter.debugError("_______________we=same");
            return;
        }
        // Jumps the marker to the segment start and turns it toward the end before stepping.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMapView == null) {
                    return;
                }
                mMoveMarker.setPosition(startPoint);
                // refresh marker's rotate
                mMoveMarker.setRotate((float) getAngle(startPoint, endPoint));
            }
        });
        double slope = getSlope(startPoint, endPoint);
        // 是正向显示的,东(+,+),南(+,-),西(-,-),北(-,+) ,需要纠正
        boolean isReverse = (startPoint.latitude > endPoint.latitude);
        double intercept = getInterception(slope, startPoint);

        double xMoveDistance;
        if (isReverse) {
            xMoveDistance = getXMoveDistance(slope);
        } else {
            xMoveDistance = -1 * getXMoveDistance(slope);
        }
        count = 0;
        // 移动逻辑
        LogsPrinter.debugError("__________________________" + (startPoint.latitude - endPoint.latitude) + "," + (startPoint.longitude - endPoint.longitude));
        // Southward it loops while j > end latitude; northward it loops while j <= end latitude.
        for (double j = startPoint.latitude; !(((j > endPoint.latitude ^ isReverse) ));
             j -= xMoveDistance) {
            count++;
        }
        // Integer division that is shown only in the text view. For example, 200 steps give 200.
        limit = 40000 / count;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTestC.setText(tvTestC.getText().toString() + "\n" + count + "," + limit);
            }
        });
        LogsPrinter.debugError("__________________________" + (startPoint.latitude - endPoint.latitude) + "," + (startPoint.longitude - endPoint.longitude));
        // Same walk as the counting loop, so it takes about count * 50 ms; 200 steps take about 10
        // s.
        for (double j = startPoint.latitude; !(((j > endPoint.latitude ^ isReverse) ));
             j -= xMoveDistance) {
            if (mDestroyed) {
                return;
            }
            final LatLng finalLatLng;
            if (slope != Double.MAX_VALUE) {
                // Solves the line equation for longitude at latitude j.
                finalLatLng = new LatLng(j, (j - intercept) / slope);
            } else {
                // A vertical segment keeps the start longitude, and the intercept is not used.
                finalLatLng = new LatLng(j, startPoint.longitude);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // After onDestroy, queued updates skip the released map.
                    if (mMapView == null) {
                        return;
                    }
                    mMoveMarker.setPosition(finalLatLng);
                }
            });


            // An interrupt only prints the stack trace, and the walk continues with the next step.
            try {
                Thread.sleep(TIME_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Step count of the current segment. It is written by the worker and read later by the
     * runnable posted to the main thread.
     */
    int count = 0;
    int limit = 0;
}
