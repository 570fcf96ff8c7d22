/*
 * Shows where a truck driver is on a Baidu map and labels the truck marker with the driver's
 * address, two driving distances and the report time. The work is a chain of async callbacks:
 * onCreate reads the intent, getTruckLoc fetches a "lon|lat|time" string from CargoService,
 * mapToCurrent centres the map and starts a reverse geocode, the geocoder listener adds the marker
 * and calls getRoute, and getRoute runs two driving searches one after the other before showing
 * the info window. The parsed lat, lon and time fields are shared state that every later stage
 * reads, so they are set before mapToCurrent is posted.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.TimeUtils;
import co.braderia.model.LocationInfo;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

public class TruckLocationActivity extends BaseCargoActivity {

	MapView mMapView;
	BaiduMap map;
	GeoCoder mGeoCoder;
	/**
	 * Marker bitmap is created with the activity and recycled in onDestroy, after the map view is
	 * destroyed.
	 */
	BitmapDescriptor truckIcon = BitmapDescriptorFactory.fromResource(R.drawable.dw_qh);
	private InfoWindow mInfoWindow;
	LocationInfo mTruckLoc;
	
	/**
	 * lat1/lon1 and lat2/lon2 are the two route targets taken from the intent; lat/lon is the
	 * truck position parsed from the server reply.
	 */
	double lat1, lon1, lat2, lon2, lat, lon;
	String mUserID, truckType;
	int distance;
	long time;
	String mPhoneNumber;

	@Override
	protected boolean parseIntent(Intent intent) {
		// Keys must match those written by Input.put; missing coordinates default to 0, and since
		// this always returns true, onCreate always goes on to getTruckLoc.
		this.lat1 = intent.getDoubleExtra("lat1", 0);
		this.lon1 = intent.getDoubleExtra("lon1", 0);
		this.lat2 = intent.getDoubleExtra("lat2", 0);
		this.lon2 = intent.getDoubleExtra("lon2", 0);
		// The fallback is the field's own current value, which is 0 on a fresh activity.
		this.distance = intent.getIntExtra("distance", distance);
		this.mUserID=intent.getStringExtra("UserID");
		this.truckType=intent.getStringExtra("truckType");
		this.mPhoneNumber=intent.getStringExtra("PhoneNumber");
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truck_location);
		mMapView = (MapView) findViewById(R.id.bbmapView);
		map = mMapView.getMap();
		// 显示/隐藏缩放按钮
		mMapView.showZoomControls(false);
		// 显示/隐藏比例尺
		mMapView.showScaleControl(false);
		// 移除地图内部的第二个子视图
		mMapView.removeViewAt(1);
		// 设置地图类型
		map.setMapType(1);
		// 设置定位图层配置
		map.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// The map is configured before the fetch starts, so the later callbacks find it ready.
		if (parseIntent(getIntent()))
			getTruckLoc();
	}

	private void getTruckLoc() {
		// The loading dialog is dismissed in both onSuccess and onFailure.
		dialogTools.showModelessLoadingDialog();
		CargoService.getTruckUserLocation(this, mUserID).invoke(new AppService.WebServiceCallback() {
			
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				// Only a reply whose JSON has a non-null "d" entry is parsed; otherwise the map is
				// left untouched and the call still returns true.
				if (postContext.jsonResp.has("d") && !postContext.jsonResp.isNull("d")) {
					// 返回格式：经度|纬度|时间
					String data = postContext.data.toString();
					data.toCharArray();
					// Splits on a literal pipe; index 0 is longitude and index 1 latitude, so
					// "116.4|39.9|1500" gives lat 39.9, lon 116.4, time 1500. Fewer than three
					// parts or a non-numeric part throws out of onSuccess.
					String s[] = data.split("\\|");
					lat = Double.parseDouble(s[1]);
					lon = Double.parseDouble(s[0]);
					time = Long.parseLong(s[2]);
					// Map work is posted to mHandler rather than run inside the service callback.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mapToCurrent(lat, lon);
						}
					});
					
				}
				return true;
			}
			
			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});
	}
	/**
	 * Opens the dialer prefilled with the driver's number; nothing happens when no PhoneNumber
	 * extra was given.
	 */
	public void onClick_contact(View v) {
		if(!StringUtils.isEmpty(mPhoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber));
			startActivity(intent);
		}
	}
	@Override
	public void onClick_titleBack(View v) {
		super.onClick_titleBack(v);
	}
	/**
	 * The reverse geocode result arrives later through the listener set in getGeoCoder, while the
	 * map is centred on the truck at zoom 17 right away.
	 */
	private void mapToCurrent(double geoBLat, double geoBLng) {
		mGeoCoder = getGeoCoder();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(new LatLng(geoBLat, geoBLng)));
		map.setMyLocationEnabled(true);
		MapStatus mMapStatus = new MapStatus.Builder().target((new LatLng(geoBLat, geoBLng))).zoom(17).build();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

	}

	/**
	 * Creates the geocoder once and reuses it; the listener is attached only at creation, so every
	 * reverse geocode ends in the handler below.
	 */
	GeoCoder getGeoCoder() {
		if (mGeoCoder != null)
			return mGeoCoder;
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// A null result ends the chain, so no marker, route or info window
						// appears.
						if (result != null) {
							
							List<PoiInfo> ans = result.getPoiList();
							
							// Prefers the first POI's address and falls back to the result's own
							// address when the POI list is null or empty.
							final String address = (ans != null && !ans.isEmpty()) ? ans.get(0).address : result.getAddress();
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									MarkerOptions markerOptions = new MarkerOptions();
									// The marker uses the lat/lon fields, not the position
									// returned by the geocoder.
									markerOptions.position(new LatLng(lat, lon));
									markerOptions.icon(truckIcon);
									markerOptions.visible(true);
									map.addOverlay(markerOptions);
									LogUtil.i("time", time);
									// time is multiplied by 1000 before formatting, so a time of
									// 1500 is passed on as 1500000.
									final String stime = TimeUtils.formatTimeToString(time * 1000);
									// First leg: truck to lat2/lon2, with dis 0 and flag false.
									getRoute(new LatLng(lat2, lon2), new LatLng(lat, lon), 0, false, stime, address);
									
								}
							});
							
						}
					}
				});
		return mGeoCoder;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view, the marker bitmap and the geocoder if one was ever created.
		mMapView.onDestroy();
		truckIcon.recycle();
		if (mGeoCoder != null)
			mGeoCoder.destroy();
	}
	/**
	 * Runs a driving search from the truck to the target and takes the first route's length in
	 * whole kilometres. It is called twice: the first call (flag false, dis 0) measures truck to
	 * lat2/lon2 and recurses with that value as dis, and the second (flag true) measures truck to
	 * lat1/lon1 and builds the label. For example, legs of 12500 m and 3400 m give dis 12 and
	 * endToNow 3, shown as 3 km to the start and 12 km to the end.
	 */
	private void getRoute(LatLng lat2, final LatLng lat, final int dis,
			final boolean flag,final String time, final String addresss) {

		final RoutePlanSearch rps = RoutePlanSearch.newInstance();
		rps.drivingSearch(new DrivingRoutePlanOption()
				.from(PlanNode.withLocation(lat))
				.to(PlanNode.withLocation(lat2)));
		rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// Each search object is destroyed as soon as its driving result arrives; every
				// call makes a fresh one.
				rps.destroy();
				// With no route lines the chain stops here and no info window is shown.
				if (result != null && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {

					final int endToNow = result
							.getRouteLines().get(0).getDistance() / 1000;
					if (!flag) {
						getRoute(new LatLng(lat1, lon1), new LatLng(
								TruckLocationActivity.this.lat,
								TruckLocationActivity.this.lon), endToNow, true, time, addresss);
					} else {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// The Button serves only as a view that
								// BitmapDescriptorFactory.fromView turns into the info window
								// bitmap.
								Button button = new Button(
										getApplicationContext());
								button.setBackgroundResource(R.drawable.popu);
								button.setPadding(10, 10, 20, 50);
								button.setTextSize(14);
								button.setText("司机在" + addresss + "\n距起始地" + endToNow
										+ "公里," + "距终点" + dis + "公里\n"+time+"前");
								button.setTextColor(Color.BLACK);
								LatLng latlngPop = new LatLng(
										TruckLocationActivity.this.lat,
										TruckLocationActivity.this.lon);
								BitmapDescriptor bd = BitmapDescriptorFactory
										.fromView(button);
								// Anchored at the truck position with a fixed vertical offset and
								// no click listener.
								mInfoWindow = new InfoWindow(
										bd,
										latlngPop,
										-65,
										null);
								map.showInfoWindow(mInfoWindow);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Builds the launch intent; its extra keys are the ones parseIntent reads, so renaming a key
	 * on one side breaks the other.
	 */
	public static class Input extends BaseCargoActivity.InputMakerBase {
		public Input(Context thisActivity) {
			super(new Intent(thisActivity, TruckLocationActivity.class));
		}

		public Intent put(String ID, String phoneNumber, double lat1, double lon1, double lat2, double lon2,
				String truckType, int distance) {
			return data
					.putExtra("lat1", lat1)
					.putExtra("lon1", lon1)
					.putExtra("lat2", lat2)
					.putExtra("lon2", lon2)
					.putExtra("distance", distance)
					.putExtra("UserID", ID)
					.putExtra("PhoneNumber", phoneNumber)
					.putExtra("truckType", truckType);

		}

	}

}
