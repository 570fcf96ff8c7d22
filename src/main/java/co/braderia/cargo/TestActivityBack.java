/*
 * Animates a car marker along a fixed route on a Baidu map. process builds the route points, draws
 * them as a red polyline, places the marker on the first point, and then starts a worker thread
 * that walks the polyline's segments over and over until the activity is destroyed. For each
 * segment the worker works out the line's slope and intercept and steps the latitude by a fixed
 * amount. At each step it posts the new marker position to a main-looper handler and sleeps 380
 * ms. onDestroy sets a volatile flag and clears pending posts, which stops the loop.
 */
package co.braderia.cargo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import co.braderia.ping.ui.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TestActivityBack extends BaseActivity {


    private Marker mMoveMarker;
    private Polyline mVirtureRoad;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Milliseconds the worker sleeps between steps, so a segment of n steps takes about n × 380
     * ms.
     */
    private static final int TIME_INTERVAL = 380;
    /**
     * Step length in degrees, measured along a segment; getXMoveDistance turns it into the
     * latitude part of a step.
     */
    private static final double DISTANCE = 0.0001;
    private Handler mHandler;
    /**
     * Written by onDestroy on the main thread and read by the worker loops; volatile so the worker
     * sees the change and stops.
     */
    private volatile boolean mDestroyed;
    /**
     * Holds the same 17 points as the start of the polyline; moveLists uses only its size.
     */
    List<LatLng> latLngs;
    TextView tvTestC;
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        mMapView = (MapView)findViewById(R.id.bmapView);
        tvTestC = (TextView)findViewById(R.id.tvTestC);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        mBaiduMap = mMapView.getMap();
        // Main-looper handler, so the worker thread can hand marker and TextView updates to the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());

        // Order matters: initRoadData needs mBaiduMap, and the thread started by moveLists reads
        // mVirtureRoad and mHandler, so both must exist before it starts.
        initList();
        initRoadData();
        moveLists();

    }



    public void initList(){
        latLngs = new ArrayList<>();

        latLngs.add(new LatLng(31.206283, 121.270128));
        latLngs.add(new LatLng(31.206205,121.269844));
        latLngs.add(new LatLng(31.206066,121.269817));
        latLngs.add(new LatLng(31.206001,121.269840));
        latLngs.add(new LatLng(31.205943,121.269867));
        latLngs.add(new LatLng(31.205881,121.269902));
        latLngs.add(new LatLng(31.205792,121.269938));
        latLngs.add(new LatLng(31.205696,121.269997));
        latLngs.add(new LatLng(31.205630,121.270037));
        latLngs.add(new LatLng(31.205526,121.270087));
        latLngs.add(new LatLng(31.205402,121.269952));
        latLngs.add(new LatLng(31.205283,121.269597));
        latLngs.add(new LatLng(31.205190,121.269346));
        latLngs.add(new LatLng(31.205159,121.269063));
        latLngs.add(new LatLng(31.205009,121.268793));
        latLngs.add(new LatLng(31.204889,121.268515));
        latLngs.add(new LatLng(31.204692,121.267931));


    }


    private void moveLists(){
        new Thread(){
            @Override
            public void run() {
                while (!mDestroyed){
                    // The bound comes from latLngs, with 17 points, while the points come from the
                    // 18-point polyline, so segments 0 to 15 are walked and the segment to the
                    // appended last point is not.
                    for (int i=0;!mDestroyed && i<latLngs.size()-1;i++){
                        LatLng startPoint =  mVirtureRoad.getPoints().get(i);
                        LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
                        moveItem(startPoint,endPoint);
                    }
                }
            }
        }.start();
    }


    private void initRoadData(){

        double mRadius=0.02;
        double mLatitude= 39.916049;
        double mLongtitude = 116.399792;
        List<LatLng> polylines = new ArrayList<LatLng>();

        polylines.add(new LatLng(31.206283, 121.270128));
        polylines.add(new LatLng(31.206205,121.269844));
        polylines.add(new LatLng(31.206066,121.269817));
        polylines.add(new LatLng(31.206001,121.269840));
        polylines.add(new LatLng(31.205943,121.269867));
        polylines.add(new LatLng(31.205881,121.269902));
        polylines.add(new LatLng(31.205792,121.269938));
        polylines.add(new LatLng(31.205696,121.269997));
        polylines.add(new LatLng(31.205630,121.270037));
        polylines.add(new LatLng(31.205526,121.270087));
        polylines.add(new LatLng(31.205402,121.269952));
        polylines.add(new LatLng(31.205283,121.269597));
        polylines.add(new LatLng(31.205190,121.269346));
        polylines.add(new LatLng(31.205159,121.269063));
        polylines.add(new LatLng(31.205009,121.268793));
        polylines.add(new LatLng(31.204889,121.268515));
        polylines.add(new LatLng(31.204692,121.267931));

        // With angle 0, cos is 1 and sin is 0, so the appended point is (39.916049 - 0.02,
        // 116.399792) = (39.896049, 116.399792), rounded through float.
        float x = (float) (-Math.cos(0)*mRadius+mLatitude) ;
        float y = (float) (Math.sin(0)*mRadius+mLongtitude);

        polylines.add(new LatLng(x,y));

        OverlayOptions overlayOptions = new PolylineOptions().points(polylines).width(10).color(Color.RED);
        // The cast relies on PolylineOptions producing a Polyline overlay; getAngle and getSlope
        // later read its points.
        mVirtureRoad = (Polyline) mBaiduMap.addOverlay(overlayOptions);
        // initMoveMarker calls getAngle(0), which reads mVirtureRoad, so the assignment above must
        // come first.
        initMoveMarker(polylines.get(0));
    }


    /**
     * 初始化开始的marker
     */
    private void initMoveMarker(LatLng latLng){
        // Flat with a centred anchor, so the icon lies on the map and turns about its middle,
        // rotated to segment 0's heading.
        OverlayOptions markerOptions = new MarkerOptions()
                .flat(true).anchor(0.5f,0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                .position(latLng).rotate((float) getAngle(0));
        mMoveMarker = (Marker) mBaiduMap.addOverlay(markerOptions);

    }

    /**
     * 计算移动的角度
     * @param startIndex
     * @return
     */
    private double getAngle(int startIndex){
        // Valid start indices run from 0 to size - 2, because each segment needs the following
        // point; with 18 points the last is 16.
        if(startIndex+1 >= mVirtureRoad.getPoints().size()){
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex+1);
        return getAngle(startPoint,endPoint);
    }

    /**
     * 根据点获取图标转的角度
     * @param fromPoint
     * @param toPoint
     * @return
     */
    private double getAngle(LatLng fromPoint,LatLng toPoint){
        double slope = getSlope(fromPoint,toPoint);
        // A vertical move, with equal longitudes, points the icon to 0 when heading north and to
        // 180 when heading south.
        if(slope == Double.MAX_VALUE){
            if(toPoint.latitude > fromPoint.latitude){
                return 0;
            }else{
                return 180;
            }
        }
        float deltAngle = 0;
        // The product is negative when the longitude delta is negative, which adds 180. Example:
        // slope 1 to the northeast gives 45 - 90 = -45; slope 1 to the southwest gives 45 + 180 -
        // 90 = 135.
        if((toPoint.latitude - fromPoint.latitude)*slope<0){
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180*(radio/Math.PI)+deltAngle-90;
    }

    /**
     * 根据点和斜率算出截距
     * @param slope
     * @param point
     * @return
     */
    private double getInterception(double slope,LatLng point){

        // Follows from latitude = slope × longitude + intercept; moveItem uses it to recover the
        // longitude for each stepped latitude.
        return point.latitude - slope* point.longitude;
    }


    /**
     * 算出斜率
     * @param startIndex
     * @return
     */
    private double getSlope(int startIndex){
        if(startIndex+1 >= mVirtureRoad.getPoints().size()){
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex+1);
        return getSlope(startPoint,endPoint);
    }

    /**
     * 根据点算斜率
     * @param fromPoint
     * @param toPoint
     * @return
     */
    private double getSlope(LatLng fromPoint,LatLng toPoint){
        // Equal longitudes would divide by zero, so Double.MAX_VALUE marks a vertical line, and
        // callers test for that value.
        if(toPoint.longitude == fromPoint.longitude){
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude)/(toPoint.longitude - fromPoint.longitude));

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Set first so the worker stops stepping; queued marker updates are then dropped from the
        // handler.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mMapView.onDestroy();
        mBaiduMap.clear();
        // Runnables posted after the removal find this null and return without touching the
        // marker.
        mMapView = null;
    }

    /**
     * 根据斜率算出每一步在纬度方向上移动的距离
     */
    private double getXMoveDistance(double slope){
        if (slope ==Double.MAX_VALUE ){
            return DISTANCE;
        }
        // DISTANCE × |slope| / sqrt(1 + slope²) is the latitude part of a step of length DISTANCE
        // along the line; for slope 1 that is 0.0001 / √2 ≈ 0.0000707.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1+slope*slope));
    }



    /**
     * Starts a thread that calls moveList in a loop with no exit and no check of mDestroyed.
     */
    public void moveLooper(){
        new Thread(){

            @Override
            public void run() {
                while (true){

                        moveList();

                }

            }
        }.start();

    }

    /**
     * Step count for the current segment; the worker writes it, and the posted runnable reads the
     * field whenever it runs.
     */
    int count = 0;

    private void moveList(){
        // Bound taken from the polyline itself, so every segment is walked, including the one to
        // the appended point.
        for(int i=0; i < mVirtureRoad.getPoints().size()-1 ;i++){

                LatLng startPoint =  mVirtureRoad.getPoints().get(i);
                LatLng endPoint = mVirtureRoad.getPoints().get(i+1);
                moveItem(startPoint,endPoint);

        }
    }



    /**
     * 动态移动的关键代码，利用线程不断的改变marker的坐标位置
     * @param startPoint
     * @param endPoint
     */
    private void moveItem(final LatLng startPoint, final LatLng endPoint){
        // Marker position, rotation and view updates are posted to the main-looper handler rather
        // than run on this worker thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if(mMapView == null){
                    return;
                }
                // Puts the marker on the segment start and turns it to the segment's heading
                // before stepping begins.
                mMoveMarker.setPosition(startPoint);
                mMoveMarker.setRotate((float) getAngle(startPoint,endPoint));
            }
        });
        double slope = getSlope(startPoint, endPoint);
        //是不是正向的标示（向上设为正向）
        boolean isReverse = (startPoint.latitude > endPoint.latitude);

        double intercept = getInterception(slope, startPoint);

        // Heading south the step is positive, so j decreases; heading north it is negative, so j
        // increases.
        double xMoveDistance = isReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);

        count = 0;
        // Dry run that only counts steps; it continues while j > end when heading south and while
        // j <= end when heading north. Example, segment 0: the latitude drops 0.000078, slope ≈
        // 0.2746, step ≈ 0.0000265, so it counts 3 steps.
        for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
            count++;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTestC.setText(tvTestC.getText().toString()+"\n"+count);
            }
        });

        // Same bound as the counting loop, plus the destroy flag; each step posts a position and
        // then sleeps for TIME_INTERVAL.
        for (double j = startPoint.latitude; !mDestroyed && !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
            LatLng latLng = null;
            if (slope != Double.MAX_VALUE) {
                // The longitude on the line through startPoint for latitude j.
                latLng = new LatLng(j, (j - intercept) / slope);
            } else {
                // A vertical segment keeps the start longitude.
                latLng = new LatLng(j, startPoint.longitude);
            }

            final LatLng finalLatLng = latLng;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMapView == null) {
                        return;
                    }
                    mMoveMarker.setPosition(finalLatLng);
                }
            });


            try {
                Thread.sleep(TIME_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }



}
