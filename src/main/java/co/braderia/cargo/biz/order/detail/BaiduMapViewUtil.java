/*
 * Static helpers for the Baidu map in the order detail view: they set up and enable the map
 * widget, move or zoom the camera, draw a track polyline, and prepare recorded track points by
 * sorting and filtering them by time. A small geometry group treats longitude as x and latitude as
 * y. getSlope feeds getAngle, and its Double.MAX_VALUE result stands for a vertical line, which
 * getAngle and getXMoveDistance both test for. No state is kept beyond the DISTANCE constant.
 */
package co.braderia.cargo.biz.order.detail;

import android.graphics.Color;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.model.zhida.order.detail.HistoryTrackData;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BaiduMapViewUtil {
	/**
	 * Base step for getXMoveDistance: it is returned unchanged for a vertical slope and scales the
	 * result otherwise.
	 */
	private static final double DISTANCE = 0.0001;

	/**
	 * 隐藏缩放控件和比例尺，并移除地图的第二个子视图
	 * 
	 * @param mapView
	 */
	public static void initMapView(MapView mapView) {

		if (mapView != null) {
			mapView.showZoomControls(false);
			mapView.removeViewAt(1);
			mapView.showScaleControl(false);
		}
	}
	/**
	 * Takes a slope as produced by getSlope and returns a non-negative step; e.g. mk = 1 gives
	 * 0.0001 / sqrt(1 + 2830) ≈ 1.88e-6, mk = 0 gives 0, and as |mk| grows the result approaches
	 * DISTANCE.
	 */
	public static double getXMoveDistance(double mk){

		if(mk==Double.MAX_VALUE){
			return DISTANCE;
		}
		double temp=mk*DISTANCE/(Math.sqrt((mk*mk+3000-170)));
		return Math.abs(temp);
	}
	/**
	 * 获取与y轴交点
	 * 
	 * @param slopRate
	 * @param gp1
	 * @return
	 */
	public static double getInterception(double slopRate, LatLng gp1) {
		
		// Solves lat = k·lon + b for b; a vertical slope (the Double.MAX_VALUE marker) has no
		// finite intercept, so callers must not pass it.
		return (gp1.latitude - slopRate * gp1.longitude);
	}

	/**
	 * 根据点获取斜率
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static double getSlope(LatLng p1, LatLng p2) {
		// Equal longitudes would mean dividing by zero, so Double.MAX_VALUE is returned as a
		// marker for a vertical line.
		if (p2.longitude == p1.longitude) {
			return Double.MAX_VALUE;
		} else {
			double k1 = (p2.latitude - p1.latitude);
			double k2 = (p2.longitude - p1.longitude);
			return k1 / k2;
		}
	}

	/**
	 * 根据点和斜率算取角度
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static double getAngle(LatLng p1, LatLng p2) {
		double k1 = getSlope(p1, p2);
		// For a vertical line the result is 0 when p2 lies north of p1 and 180 otherwise, which
		// includes two equal points.
		if (k1 == Double.MAX_VALUE) {
			
			if(p2.latitude > p1.latitude){
				return 0;
			}else{
				return 180;
			}
		} else {
			float angDeta = 0;
			// When dlat is non-zero, dlat·k has the sign of dlon, so 180 is added when p2 lies
			// west of p1; when dlat is 0 nothing is added.
			if((p2.latitude - p1.latitude) * k1 < 0){

				angDeta = 180;
			}
			double mk3 = Math.atan(k1);
			// The atan result is turned into degrees and 90 is taken off; e.g. p2 north-east with
			// equal deltas gives k = 1 and 45 − 90 = −45, while south-west gives 180 + 45 − 90 =
			// 135.
			double mk4 = angDeta+180*(mk3/Math.PI)-90;
			LogsPrinter.debugError("________________mk1="+k1);
			LogsPrinter.debugError("________________mk2="+angDeta);
			LogsPrinter.debugError("________________mk3="+mk3);
			LogsPrinter.debugError("________________mk4="+mk4);
			return mk4;
		}
	}

	protected static void unEnableMap(BaiduMap baiduMap) {

	}
	/**
	 * 可用地图
	 * @param baiduMap
	 */
	protected static void enableMap(BaiduMap baiduMap) {
		if(baiduMap != null){
			UiSettings settings = baiduMap.getUiSettings();
			settings.setZoomGesturesEnabled(true);
			settings.setScrollGesturesEnabled(true);
			settings.setRotateGesturesEnabled(true);
			settings.setOverlookingGesturesEnabled(true);
			settings.setAllGesturesEnabled(true);
		}
	}

	public static void setMapStatusAndType(BaiduMap baiduMap) {
	}
	/**
	 * 设置地图定位图层是否可用
	 * @param baiduMap
	 * @param b
	 */
	public static void setMapLocationEnabled(BaiduMap baiduMap, boolean b) {

		if(baiduMap != null){
			baiduMap.setMyLocationEnabled(b);
		}
	}
	/**
	 * A null update is skipped, and any exception from applying it is logged and swallowed, so the
	 * caller never sees a failure; baiduMap itself must be non-null.
	 */
	public static void setMapStatus(BaiduMap baiduMap, MapStatusUpdate statusUpdate) {
		if(statusUpdate != null){
			try{
				baiduMap.setMapStatus(statusUpdate);
			}catch(Exception ex){
				LogsPrinter.debugError("______________change order status exception");
				ex.printStackTrace();
			}
		}

	}
	/**
	 * 按时间大小排序
	 * 
	 * @param orderHistoryRoute
	 */
	public static void sort(List<HistoryTrackData.Points> orderHistoryRoute) {

		// Sorts the list in place, ascending by loc_time, so the earliest point comes first.
		Collections.sort(orderHistoryRoute,
				new Comparator<HistoryTrackData.Points>() {

					@Override
					public int compare(HistoryTrackData.Points lhs, HistoryTrackData.Points rhs) {
						return (int) (lhs.loc_time - rhs.loc_time);
					}

				});
	}

	/**
	 * 提取时间比较大的列表
	 * 
	 * @param orderHistoryRoute
	 * @param timeLong
	 * @return
	 */
	public static List<HistoryTrackData.Points> getResult(
			List<HistoryTrackData.Points> orderHistoryRoute, long timeLong) {

		// Filters in place through the iterator, so the list must support removal; points whose
		// loc_time equals timeLong are kept, and the same list object is returned.
		Iterator<HistoryTrackData.Points> it = orderHistoryRoute.iterator();
		while (it.hasNext()) {
			HistoryTrackData.Points p = it.next();
			if (p.loc_time < timeLong) {
				it.remove();
				LogsPrinter.debugError("___________________>>=size=C");
			}
		}
		return orderHistoryRoute;
	}

	public static void zoomeTo(BaiduMap baiduMap) {
		// Jumps straight to level 24 with no animation, unlike the two-argument overload.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(24));
	}

	/**
	 * 缩放到指定的级别
	 */
	public static void zoomeTo(BaiduMap mBaiduMap, float leve) {

		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(leve));
	}

	public static void setCenterInMapStatus(BaiduMap mBaiduMap, LatLng first) {
		if(mBaiduMap != null){

			// A bounds built from one point has that point as its centre, so this animates the
			// camera onto first.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLngBounds.Builder()
							.include(first).build()
							.getCenter()));		
		}

	}

	public static void setCenterInMapStatus(BaiduMap mBaiduMap, LatLng first,
			LatLng end) {
		if (mBaiduMap != null) {
			// Centres on the middle of the box spanning both points, e.g. (30, 120) and (32, 122)
			// give (31, 121); the order of the include calls does not change the box.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLngBounds.Builder()
					.include(end).include(first).build()
					.getCenter()));
					
		}
	}

	public static void setCenterInMapStatus(BaiduMap mBaiduMap, LatLng first,
			LatLng end, LatLng other) {
		if (mBaiduMap != null) {
			// Unlike the two smaller overloads, this one moves the camera at once with
			// setMapStatus instead of animating.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLngBounds.Builder()
					.include(end).include(first).include(other).build()
					.getCenter()));
					
					
		}
	}
	public static void addPolyline(BaiduMap baiduMap, List<LatLng> pointList) {
		// Empty input returns early; a single point or more than 10000 points draws nothing, and
		// otherwise one red line of width 10 is added through the points in list order.
		if(GenericUtil.isEmpty(pointList)){
			return;
		}
		if(pointList.size()>=2&&pointList.size()<=10000){
			PolylineOptions polylineOptions =new PolylineOptions()
			.width(10).color(Color.RED).points(pointList);
			baiduMap.addOverlay(polylineOptions);
		}
	}
}
