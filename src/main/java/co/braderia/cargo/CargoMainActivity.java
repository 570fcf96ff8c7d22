/*
 * Runs the shipper's home screen: a Baidu map centred on the device's position, nearby-truck
 * markers, an order-count badge, a news line and an optional promotional web view. On creation it
 * starts push and order services and checks for updates. It then fires several server queries
 * whose callbacks fill fields and views. Location fixes flow through parseLocation into
 * mapToCurrent, reverse geocoding, local storage and a position upload, while map drags re-geocode
 * the centre into the static mLocInfo. Child screens for login, orders and profile come back
 * through onActivityResult, which routes each result by request code and a back-target extra to
 * the next screen.
 */
package co.braderia.cargo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialogWebView;
import co.braderia.Utils.DataManager;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.model.CargoUserProfile;
import co.braderia.model.Global;
import co.braderia.model.LocationInfo;
import co.braderia.model.Order;
import co.braderia.model.OrderSchedule;
import co.braderia.model.TruckLocating;
import co.braderia.model.TruckWhere;
import co.braderia.model.UpgradeInfo;
import co.braderia.model.UrlEntity;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.DownService;
import co.braderia.shared.MapUtil;
import co.braderia.shared.TruckNo1App;
import co.braderia.shared.Utils;
import co.braderia.wxshare.GetTradeService;
import co.braderia.wxshare.StartPushService;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CargoMainActivity extends BaseCargoActivity {
	private static final String TAG = CargoMainActivity.class.getSimpleName();
	/**
	 * Static, so the picked location is shared with other classes and across activity instances;
	 * map moves, reverse-geocode results and mapToCurrent all overwrite it, and the order screens
	 * receive it when launched.
	 */
	public static LocationInfo mLocInfo = MapUtil.getDefaultLocation();
	Order mOrder = null;
	MapView mMapView = null;
	TextView mAddress = null;
	TextView list_history_count; //历史订单数量
	TextView latest_msg;//最新消息

	GeoCoder mGeoCoder = null;
	LocationClient mLocClient = null;
	int mLocationTick = 0;
	BaiduMap map;
	/**
	 * Gates drawing of the nearby-truck markers; when false, fetched trucks are still kept in
	 * listUserNear but are not drawn.
	 */
	boolean showFlags = true;
	ImageView ic_locator;
	ImageView ic_set_locator;
	double default_lat, default_lon;
	ImageView action_title;
	/**
	 * Filled asynchronously by getOrderCount; stays 0 until the server answers, so the order list
	 * opens without the "count" extra until then.
	 */
	int orderCount;
	BitmapDescriptor weihuo;
	ArrayList<TruckWhere> listUserNear;
	ArrayList<UrlEntity> URLlist;
	String pkgName;
	Resources resource;
	/**
	 * False only until the first onResume completes, so the first resume skips the refresh that
	 * onCreate already performed.
	 */
	boolean flag_resume = false;
	DataManager dataManager;
	/**
	 * webVstr holds the last CargoHomePageUrl seen in getADurl; errmsg holds the device-check
	 * message read in queryShebei for the delayed dialog.
	 */
	String webVstr,errmsg;

	WebView web_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_main);
		
		// Push setup runs first so the notification builder is registered before the push and
		// order services below start.
		initBDCM();
		
		startGetOrderService();
		
		list_history_count= (TextView) findViewById(R.id.list_history_count);
		action_title= (ImageView) findViewById(R.id.action_title);
		latest_msg = (TextView) findViewById(R.id.latest_msg);//最新消息

		listUserNear = new ArrayList<TruckWhere>();
		
		initWebView();
		
		
		updateGlobalGotMessageMark();
		// dataManager must exist before initElements and initMap, which read stored coordinates
		// through it, and before any callback that writes to it.
		dataManager=new DataManager(this);
		dataManager.saveBooleanTempData("clickUpdate", true);
		initElements();
		// initMap relies on map and mMapView assigned in initElements, so these two calls cannot
		// be swapped.
		initMap(savedInstanceState);
		getADurl();
		queryShebei(Global.cargoUser.phoneNumber);

		ic_set_locator = (ImageView) findViewById(R.id.ic_set_locator);
		ic_set_locator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocating();
			}
		});
		// The update prompt is shown at most until the user picks "later", which sets this flag
		// and suppresses the check for the rest of the process.
		if (!TruckNo1App.isCheckUpdate) {
			AppService
					.checkUpdates(getApplicationContext(),
							CargoApp.ClientType)
					.invoke(new AppService.WebServiceCallback() {
						UpgradeInfo upgradeInfo = new UpgradeInfo();

						@Override
						public boolean onSuccess(AppService.PostContext result) {
							// The dialog is only shown when the response parses into upgradeInfo;
							// otherwise the callback still reports success and nothing appears.
							if (result.parseJsonable(upgradeInfo)) {

								// Dialog construction is posted to mHandler so the UI work runs
								// through the activity's handler rather than inside the network
								// callback.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												CargoMainActivity.this);
										builder.setIcon(R.drawable.check_update);
										// With no outline text only the fixed question is shown;
										// otherwise the outline is appended on a new line.
										if (StringUtils
												.isEmpty(upgradeInfo.updateOutline)) {
											builder.setMessage("有新版本,是否立即更新?");
										} else {
											builder.setMessage("有新版本,是否立即更新?\n"
													+ upgradeInfo.updateOutline);
										}
										builder.setTitle("自动检查更新");
										builder.setPositiveButton("立即更新",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// The download URL travels to DownService as the
														// "downloadUrl" extra, and clickUpdate is stored
														// false to record that the user accepted.
														Intent intent = new Intent(
																CargoMainActivity.this,
																DownService.class);
														intent.putExtra(
																"downloadUrl",
																upgradeInfo.downloadUrl);
														startService(intent);
														dataManager
																.saveBooleanTempData(
																		"clickUpdate",
																		false);
														Toast.makeText(
																CargoMainActivity.this,
																"正在下载更新,请稍候...",
																Toast.LENGTH_LONG)
																.show();

													}
												});

										builder.setNegativeButton("稍后更新",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														TruckNo1App.isCheckUpdate = true;
														Toast.makeText(
																CargoMainActivity.this,
																"亲,稍后请手动更新",
																Toast.LENGTH_LONG)
																.show();
													}
												});

										builder.show();
									}
								});

							}
							return true;
						}

						@Override
						public boolean onFailure(AppService.PostContext result) {

							return false;
						}
					});
		}
		
		getLatestShow();
		getOrderCount();
	}

	/**
	 * 调用百度推送和得到最新订单
	 */
	private void startGetOrderService() {
		// Both services are started on the application context, so they are not tied to this
		// activity's lifetime.
		Intent tradeIntent = new Intent(this, StartPushService.class);
		this.getApplicationContext().startService(tradeIntent);  
		
		Intent tradeIntent2 = new Intent(this, GetTradeService.class);
		this.getApplicationContext().startService(tradeIntent2);  
	}

	/**
	 * 初始化百度推送
	 */
	private void initBDCM() {
		// 通过代码来启动Service
				PushManager.startWork(getApplicationContext(),
						0,
						Utils.getMetaValue(getApplicationContext(), "api_key"));

				// Push: 设置自定义的通知样式
				Utils.logStringCache = Utils.getLogText(getApplicationContext());
				resource = getResources();
				pkgName = getPackageName();
				// Layout and view ids are looked up by name at run time, so renaming
				// notification_custom_builder or its icon, title and text views breaks this
				// builder without a compile error.
				CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
						getApplicationContext(),
						resource.getIdentifier("notification_custom_builder",
								"layout", pkgName), resource.getIdentifier(
								"notification_icon", "id", pkgName),
						resource.getIdentifier("notification_title", "id",
								pkgName), resource.getIdentifier("notification_text",
								"id", pkgName));
				// Notifications clear themselves when tapped and play the default sound and
				// vibration; the builder is registered under id 1.
				cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
				cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE);
				cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
				cBuilder.setLayoutDrawable(resource.getIdentifier(
						"simple_notification_icon", "drawable", pkgName));
				PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	/**
	 * 获取最新消息
	 */
	private void getLatestShow() {

		CargoService.getLatestShow(this).invoke(
				new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						// The response data is shown as plain text, whatever JSON type it holds.
						latest_msg.setText(result.data.toString());
						return true;
					}
					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}
				});

	}

	/**
	 * 查询手机信息并获得errmsg
	 */
	private void queryShebei(String mobile) {
		// Sends device, version, network and OS details together with the user's phone number; the
		// reply may block use of the app.
		AppService
				.connectNew(getApplicationContext(), CargoApp.IMEI, "", mobile,
						CargoApp.versionName, CargoApp.brand, CargoApp.netString,
						CargoApp.OSVersionName, Global.user, CargoApp.UserType,CargoApp.ClientType)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						JSONObject body=(JSONObject) result.data;
						try {
							// ErrMsg is read before ErrCode is checked, so a reply without ErrMsg
							// throws JSONException, is caught below, and no dialog appears.
							errmsg = body.getString("ErrMsg");
							// Only ErrCode -100 triggers the blocking dialog, shown after a 2000
							// ms delay with the server message as its title and no way to cancel
							// it.
							if(body.has("ErrCode")&&body.getInt("ErrCode") == -100){
								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										new co.braderia.Utils.AlertDialog(CargoMainActivity.this)
										.builder().setCancelable(false)
										.setTitle(errmsg)
							    		.setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												getApplication().onTerminate();
											}
										})
							    		.setPositiveButton("确定", new View.OnClickListener() {
							    			@Override
							    			public void onClick(View v) {
							    				// Confirming opens the dialer with a fixed number
							    				// prefilled and closes this activity; the call
							    				// itself is left to the user.
							    				Intent phoneIntent = new Intent();
												phoneIntent
														.setAction(Intent.ACTION_DIAL);
												phoneIntent.setData(Uri
														.parse("tel:4001234567"));
												startActivity(phoneIntent);
												CargoMainActivity.this.finish();
											}
										}).show();
									}
								}, 2000);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return false;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}
				});
	}

	void initElements() {
		// The marker bitmap is created once here and reused for every nearby-truck marker until
		// onDestroy recycles it.
		weihuo = BitmapDescriptorFactory.fromResource(R.drawable.nearby2);
		ic_locator = (ImageView) findViewById(R.id.ic_locator);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mAddress = (TextView) findViewById(R.id.text_position);
		map = mMapView.getMap();
		
		String default_lat_string = dataManager.readUnencryptData("default_lat");
		String default_lon_string = dataManager.readUnencryptData("default_lon");
		// Falls back to fixed coordinates only when both stored values are empty; after the first
		// fix with an address, parseLocation stores the device's position under these keys.
		if (StringUtils.isEmpty(default_lat_string)
				&& StringUtils.isEmpty(default_lon_string)) {
			this.default_lat = Double
					.parseDouble("31.225881");
			this.default_lon = Double
					.parseDouble("121.491564");
		} else {
			this.default_lat = Double.parseDouble(default_lat_string);
			this.default_lon = Double.parseDouble(default_lon_string);
		}
	}

	void initMap(Bundle savedInstanceState) {
		// Starting the location client here makes the first fix call parseLocation, which centres
		// the map and reports the position.
		getLocClient().start();
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mMapView.removeViewAt(1);
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// NORMAL mode leaves the camera still on fixes, the true flag shows a direction arrow, and
		// null keeps the SDK's default location icon.
		map.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus paramMapStatus) {
			}

			@Override
			public void onMapStatusChange(MapStatus paramMapStatus) {
			}

			// Acts only when a pan or zoom finishes, so one drag issues one reverse-geocode
			// request instead of one per frame.
			@Override
			public void onMapStatusChangeFinish(MapStatus paramMapStatus) {
				updateLocationInfo(paramMapStatus);
			}
		});

	}

	void updateLocationInfo(MapStatus mapStatus) {
		// mLocInfo takes the new map centre first, so the geocode request and the distance filter
		// in showUserNear both use where the user dragged to.
		mLocInfo.updateFromMapStatus(mapStatus);
		getGeoCoder().reverseGeoCode(
				new ReverseGeoCodeOption().location(mLocInfo.getLatLng()));
		// Redraws the cached trucks against the new centre without a new server request.
		if (listUserNear.size() > 0 && listUserNear != null && showFlags) {
			showUserNear(listUserNear);
		}

	}
	
	/**
	 * 开启定位
	 */
	void startLocating() {
		// Recentres on the last stored fix without starting the location client, so the map shows
		// the position from the most recent fix with an address, not a new one.
		map.setMyLocationEnabled(true);
		String lat = dataManager.readUnencryptData("default_lat");
		String lon = dataManager.readUnencryptData("default_lon");
		// If either stored value is missing, the coordinates chosen in initElements are used
		// instead.
		if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lon)) {
			mapToCurrent(default_lat, default_lon);
			return;
		}
		mapToCurrent(Double.parseDouble(lat), Double.parseDouble(lon));
	}

	void stopLocating() {
		mLocClient.stop();
	}

	/**
	 * Creates one GeoCoder lazily and reuses it; every reverse-geocode answer goes to
	 * parseGeoCodeResult, and forward-geocode answers are ignored.
	 */
	GeoCoder getGeoCoder() {
		if (mGeoCoder != null) {
			return mGeoCoder;
		} else {
			mGeoCoder = GeoCoder.newInstance();
			mGeoCoder
					.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult result) {
							parseGeoCodeResult(result);
						}

						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {
						}
					});
			return mGeoCoder;
		}
	}

	void parseGeoCodeResult(ReverseGeoCodeResult result) {
		// A result counts only when it is present, error-free and holds at least one POI; the
		// first POI supplies the address and name, and the zoom is reset to 14.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getPoiList() != null
				&& result.getPoiList().size() > 0) {
			mLocInfo.address = result.getPoiList().get(0).address;
			mLocInfo.addressName = result.getPoiList().get(0).name;
			mLocInfo.latitude = result.getLocation().latitude;
			mLocInfo.longitude = result.getLocation().longitude;
			mLocInfo.set(mLocInfo.latitude, mLocInfo.longitude, 0.0, 14F,
					mLocInfo.address, mLocInfo.addressName);
			ReverseGeoCodeResult.AddressComponent ac = result
					.getAddressDetail();
			mLocInfo.country = "中国";
			mLocInfo.province = ac.province;
			mLocInfo.city = ac.city;
			mLocInfo.area = ac.district;
		} else {
			mLocInfo.address = "";
			mLocInfo.addressName = "";
			mLocInfo.country = "中国";
			mLocInfo.province = "";
			mLocInfo.city = "";
			mLocInfo.area = "";
		}
		// With a POI name the label reads address followed directly by name, for example "Road 1"
		// plus "Plaza" gives "Road 1Plaza"; otherwise it shows the address alone.
		if (StringUtils.isNotEmpty(mLocInfo.addressName)) {
			mAddress.setText((mLocInfo.address + mLocInfo.addressName));
		} else if (mLocInfo.address != null) {
			mAddress.setText(mLocInfo.address);
		} else {
			mAddress.setText("");
		}

		// Only a non-empty address is backed up, and MapUtil.mLocated is seeded from the first
		// such result and never overwritten here.
		if (StringUtils.isNotEmpty(mLocInfo.address)) {
			mLocInfo.backupAddress();
			if (MapUtil.mLocated == null) {
				MapUtil.mLocated = mLocInfo.copy(mLocInfo.address,
						mLocInfo.addressName);
			}
		}
	}

	LocationClient getLocClient() {
		if (mLocClient != null) {
			return mLocClient;
		} else {
			mLocClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			// bd09ll returns coordinates in the same system the Baidu map draws in, so fixes can
			// be placed on the map without conversion.
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Address lookup must be on for hasAddr, getCity and the district and province fields
			// that parseLocation stores.
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					parseLocation(location);
				}
			});
			return mLocClient;
		}
	}

	/**
	 * 显示附近货车
	 */
	private void showUserNear(final ArrayList<TruckWhere> listUserNear) {
		// Markers are added through mHandler, and only trucks within 5000 metres of mLocInfo are
		// drawn; a truck 6 km away is kept in the list but not shown.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listUserNear.size(); i++) {
					TruckWhere TW = listUserNear.get(i);
					LatLng locBDNear = new LatLng(TW.latitude, TW.longitude);
					if (DistanceUtil.getDistance(locBDNear,
							mLocInfo.getLatLng()) < 5000) {
						map.addOverlay(new MarkerOptions().icon(weihuo)
								.position(locBDNear));
					}
				}
			}
		});
	}

	void parseLocation(BDLocation location) {
		if (location != null && mMapView != null) {
			//显示服务器定位的点
			showTruck(location.getLatitude(), location.getLongitude());
			
			mapToCurrent(location.getLatitude(), location.getLongitude());
			// Without a city the fix still moves the map, but nothing is stored or uploaded.
			if (StringUtils.isEmpty(location.getCity())) {
				return;
			}
			MapUtil.DefaultCity = location.getCity();
			if (location.hasAddr()) {
				dataManager.saveUnencryptData("current_city",
						location.getCity());
				dataManager.saveUnencryptData("current_area",
						location.getDistrict());
				dataManager.saveUnencryptData("current_province",
						location.getProvince());
				
				// These stored coordinates are what startLocating and the next initElements use as
				// the default position.
				dataManager.saveUnencryptData("default_lat",
						String.valueOf(location.getLatitude()));
				dataManager.saveUnencryptData("default_lon",
						String.valueOf(location.getLongitude()));
				
				LocationInfo info = new LocationInfo();
				info.city = location.getCity();
				info.address = location.getAddrStr(); 
				info.addressName = null; 
				info.area = location.getDistrict();
				info.longitude = location.getLongitude();
				info.latitude = location.getLatitude();
				info.province = location.getProvince();
				// The uploaded location has no POI name, only the SDK's full address string.
				putCargoLocation(info);
			}
		}
	}

	/**
	 * 从服务器获取附近货车位置
	 * @param lat
	 * @param lon
	 */
	private void showTruck(double lat, double lon) {
		String city = dataManager.readUnencryptData("current_city");
		CargoService
				.getRadiusTruckUserRandom(this, city, lon,
						lat)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						// The response must contain a non-null "d" and a JSON array of data;
						// anything else leaves the previous truck list untouched.
						if (result.jsonResp.has("d")&&!result.jsonResp.isNull("d")) {
							if (result.data instanceof JSONArray) {
								JSONArray data = (JSONArray) result.data;
								// The list is cleared only once a valid array has arrived, so a
								// failed request keeps the last known trucks for redrawing.
								listUserNear.clear();
								for (int i = 0; i < data.length(); i++) {
									TruckWhere truckWhere = new TruckWhere();
									try {
										truckWhere.fromJson(data
												.getJSONObject(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									listUserNear.add(truckWhere);

								}
								if (showFlags) {
									showUserNear(listUserNear);
								}
							}
						}
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}
				});
	}

	private void mapToCurrent(double lat,double lon) {
		// The geocode request goes out before the camera moves; its answer arrives later and fills
		// mLocInfo's address and the text label.
		getGeoCoder().reverseGeoCode(
				new ReverseGeoCodeOption().location(new LatLng(lat, lon)));
		// Sets the coordinates at once, so an order started before the geocode answer still
		// carries the right position.
		mLocInfo.set(lat, lon, 0F);
		map.setMyLocationEnabled(true);
		// Zoom 17 gives a close street view; onMapStatusChangeFinish then fires and geocodes the
		// same point again.
		MapStatus mapStatus2 = new MapStatus.Builder()
				.target(new LatLng(lat, lon)).zoom(17F).build();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus2));
		ic_locator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick_titleBack(View sender) {
		// A logged-in user opens the user centre directly; otherwise validation runs first,
		// carrying UserCenter as the action to resume.
		if (Global.user.isLogined()) {
			startActivityForResult(UserCenterActivity.newIntent(this),
					RequestCodes.UserCenter);
		} else {
			startActivityForResult(new ValidationActivity.Input(this)
					.put(RequestCodes.UserCenter), RequestCodes.Validation);
		}
	}

	@Override
	public void onClick_titleAction(View sender) {
		if (!Global.user.isLogined()) {
			startActivityForResult(
					new ValidationActivity.Input(this)
							.put(RequestCodes.OrderList),
					RequestCodes.Validation);
		} else {
			// The count extra is passed only when it is positive, so the list screen gets no count
			// before getOrderCount has answered.
			if (orderCount > 0) {
				startActivityForResult(new OrderListActivity.Input(this).put(
						mOrder).putExtra("count", orderCount),
						RequestCodes.OrderList);
			} else {
				startActivityForResult(new OrderListActivity.Input(this)
						.put(mOrder), RequestCodes.OrderList);
			}
		}
	}

	public void onClick_launch(View v) {// 立即发货
		onClickLaunch(true);
	}

	public void onClick_schedule(View v) {// 预约发货
		onClickLaunch(false);
	}

	/**
	 * Shared by both send buttons: now chooses the immediate or scheduled order mode and the
	 * matching request code.
	 */
	void onClickLaunch(boolean now) {
		if (!Global.user.isLogined()) {
			// The chosen action travels through validation and returns via onValidationSuccess,
			// which calls this method again once logged in.
			startActivityForResult(new ValidationActivity.Input(this).put(now ? RequestCodes.OrderNow
                    : RequestCodes.OrderSchedule), RequestCodes.Validation);
		} else {
			// A logged-in user without a stored name gets a profile load instead of the order
			// screen and must press the button again.
			if (StringUtils.isEmpty(Global.cargoUser.name)) {
				load();
			} else {
				if(now){
					startActivityForResult(
							new OrderActivity.Input(this).put(
									OrderSchedule.Immediate, mLocInfo),
							RequestCodes.OrderNow);
				}else{
					startActivityForResult(
							new OrderActivity.Input(this).put(
									OrderSchedule.Schedule, mLocInfo),
							RequestCodes.OrderSchedule);
				}
			}
		}
	}

	public void load() {
		dialogTools.showModelessLoadingDialog();
		CargoService.loadProfile(this).invoke(
				new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						dialogTools.dismissLoadingdialog();
						// The profile fields are copied only when the data is a JSON object that
						// profile.fromJson accepts; the loading dialog is dismissed in both
						// callbacks.
						CargoUserProfile profile = new CargoUserProfile();
						if (result.data instanceof JSONObject
								&& profile.fromJson((JSONObject) result.data)) {
							Global.user.name = profile.name;
							Global.cargoUser.enterprise = profile.enterprise;
							Global.cargoUser.freqCargoes = profile.freqCargoes;
							Global.user.save(CargoMainActivity.this);
							// If the server profile also has no name, the completion screen opens
							// with request code 2015, which onActivityResult passes on to the base
							// class.
							if (StringUtils.isEmpty(Global.user.name)) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										startActivityForResult(new Intent(CargoMainActivity.this,UserProfileDoneActivity.class),2015);
									}
								});
							} 
						}
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						dialogTools.dismissLoadingdialog();
						return true;
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every result, whether or not the child screen succeeded.
		updateGlobalGotMessageMark();
		UpdateMarkTruck();

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCodes.Order:
			case RequestCodes.OrderSchedule:
			case RequestCodes.OrderNow:
			case RequestCodes.OrderSpecified:
				returnFromOrder(data);
				break;
			case RequestCodes.UserCenter:
				// The user centre reports where to go next through the BackTarget extra,
				// defaulting to 0, which matches neither case.
				switch (data.getIntExtra("BackTarget", 0)) {
				case RequestCodes.OrderList:
					startActivityForResult(new Intent(this,
							OrderListActivity.class), RequestCodes.OrderList);
					break;
				case RequestCodes.OrderSpecified:
					int target = getBackTarget(data);
					if (target == RequestCodes.OrderSpecified) {
						startActivityForResult(
								new OrderActivity.Input(this).replay((Order) data
										.getParcelableExtra("OrderSpecified")),
								RequestCodes.OrderSpecified);
					}
					break;
				}
				break;
			case RequestCodes.OrderList:
				returnFromOrderList(data);
				break;
			case RequestCodes.MyProfileChange:
				returnFromProfile(data);
				break;
			case RequestCodes.Validation:
				// Validation reports the action the user was trying to do, with OrderNow as the
				// default, and that action is replayed.
				onValidationSuccess(data.getIntExtra(
						"Action",
						RequestCodes.OrderNow));
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void UpdateMarkTruck() {
		if (!AppService.isNetworkConnected(this)) {
			return;
		}
		;

	}

	void returnFromProfile(Intent data) {
		int target = getBackTarget(data);
		switch (target) {
		case RequestCodes.UserCenter:
			startActivityForResult(UserCenterActivity.newIntent(this),
					RequestCodes.UserCenter);
			break;
		}
	}

	/**
	 * A back target of OrderList opens the list; any other value parses the returned order and
	 * routes it by type, Composite to bidding and OwnerPricing to rushing, while other types open
	 * nothing.
	 */
	void returnFromOrder(Intent data) {
		int target = getBackTarget(data);
		switch (target) {
		case RequestCodes.OrderList:
			startActivityForResult(
					new OrderListActivity.Input(this).data,
					RequestCodes.OrderList);
			break;
		default:
			mOrder = OrderActivity.parseResult(data).getOrder();
			switch (mOrder.invar.orderType) {
			case Composite:
				startActivityForResult(
						new ChooseBidingActivity.Input(this).put(mOrder),
						RequestCodes.ChooseBiding);
				break;
			case OwnerPricing:
				startActivityForResult(
						new ChooseRushingActivity.Input(this).put(mOrder),
						RequestCodes.ChooseRushing);
				break;
			}
			break;
		}
	}

	void returnFromOrderList(Intent data) {
		// The result is parsed up front because both choose-screen cases open the order it names.
		OrderListActivity.Output oldData = OrderListActivity.parseResult(data);
		switch (getBackTarget(data)) {
		case RequestCodes.OrderReplay:
			mOrder = null;
			startActivityForResult(
					new OrderActivity.Input(this).replay(data
							.getStringExtra("OrderToReplay")),
					RequestCodes.OrderNow);
			break;
		case RequestCodes.ChooseBiding:
			startActivityForResult(
					new ChooseBidingActivity.Input(this).put(oldData
							.getOrderToOpen()),
					RequestCodes.ChooseBiding);
			break;
		case RequestCodes.ChooseRushing:
			startActivityForResult(
					new ChooseRushingActivity.Input(this).put(oldData
							.getOrderToOpen()),
					RequestCodes.ChooseRushing);
			break;
		// Composited orders reuse the bidding screen but under a separate request code, so their
		// results can be told apart.
		case RequestCodes.ChooseComposited:
			startActivityForResult(
					new ChooseBidingActivity.Input(this).put(oldData
							.getOrderToOpen()), RequestCodes.ChooseComposited);
			break;
		}
	}

	void onValidationSuccess(final int aim) {
		// The 10 ms delay lets onActivityResult return before the original action restarts another
		// activity.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (aim) {
				case RequestCodes.Order:
				case RequestCodes.OrderNow:
					onClickLaunch(true);
					break;
				case RequestCodes.OrderSchedule:
					onClickLaunch(false);
					break;
				case RequestCodes.OrderList:
					onClick_titleAction(null);
					break;
				}
			}
		}, 10);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		/* 释放图片 */
		weihuo.recycle();
		weihuo = null;

		if (mGeoCoder != null) {
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
		stopLocating();
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		Utils.setLogText(getApplicationContext(), Utils.logStringCache);

		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map view must receive the activity's resume and pause calls.
		mMapView.onResume();
		// Later resumes refresh the news line and order count and restart the location client that
		// onPause stopped.
		if (flag_resume) {
			getLatestShow();
			getOrderCount();
			getLocClient().start();
		}
		flag_resume = true;
		// Push setup is repeated whenever the stored push userId or channelId is empty.
		if("".equals(dataManager.readUnencryptData("userId"))||"".equals(dataManager.readUnencryptData("channelId"))||StringUtils.isEmpty(dataManager.readUnencryptData("userId"))||StringUtils.isEmpty(dataManager.readUnencryptData("channelId"))){
			initBDCM();
		}
	}

	private void getOrderCount() {
		CargoService.GetOrderCount(CargoMainActivity.this).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext result) {
						// The count is parsed from the response text, so non-numeric data throws
						// NumberFormatException inside the callback.
						orderCount = Integer.parseInt(result.data.toString());
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// 判断历史订单信息是否有数据
								if (orderCount > 0) {
									action_title.setVisibility(View.VISIBLE);
									action_title.setBackgroundResource(R.drawable.new_draw);
									// Counts above 9 are shown as they are, smaller ones with a
									// trailing space: 12 shows "12", 3 shows "3 ".
									if (orderCount>9) {
										list_history_count.setVisibility(View.VISIBLE);
										list_history_count.setText(orderCount+"");
									}else {
										list_history_count.setVisibility(View.VISIBLE);
										list_history_count.setText(orderCount+" ");
									}
								}  else{
									list_history_count.setVisibility(View.GONE);
									action_title.setBackgroundResource(R.drawable.ic_order_list);
								} 
							}
						});
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}

				});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		// Location updates stop while the screen is hidden and restart in onResume.
		stopLocating();
		super.onPause();
	}
	
	/**
	 * 上报位置
	 * @param location
	 */
	void putCargoLocation(LocationInfo location) {
		TruckLocating traceLocating = new TruckLocating();
		// Speed is reported as 0 and time as null because this is the shipper's position, not a
		// moving truck's trace.
		traceLocating.mSpeed = 0d;
		traceLocating.mTime = null;
		traceLocating.mLoc = location;
		CargoService.putLocation(this, traceLocating).invoke(
				new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						// Success is logged only when the server answers the literal text "true".
						if (result.data.toString().equals("true")) {
							LogUtil.i("上报成功", "位置上报成功");
						}
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}
				});
	}

	@Override
	public void onBackPressed() {
		new co.braderia.Utils.AlertDialog(CargoMainActivity.this).builder().setCancelable(false)
				.setTitle("确定要退出一号货车吗？")
	    		.setNegativeButton("否", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
				}
			})
	    		.setPositiveButton("是", new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
						CargoMainActivity.this.finish();
				
				}
		}).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean r = true;  
		    // Back and Home on key-down send the whole task to the background and return true so
		    // the event is consumed; other keys go to the default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
		    	moveTaskToBack(true);
		    } else if (keyCode == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN){  
		        moveTaskToBack(true);
		    } else {  
		        r = super.onKeyDown(keyCode, event);  
		    }  
		    return r;  

	}
	
	private void getADurl() {

		// Requests the advertised URLs for this user, version and current city; the reply's "Data"
		// field is a JSON array string parsed with fastjson into UrlEntity objects.
		CargoService
				.GetADUrl(this, Global.user.phoneNumber, 1, "", CargoApp.versionName, TruckNo1App.current_city, 2)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext result) {
						JSONObject jsonObject=(JSONObject) result.data;
						URLlist = new ArrayList<UrlEntity>();
							try {
								List<UrlEntity> List = JSON.parseArray(jsonObject.getString("Data"),UrlEntity.class);
								URLlist.addAll(List); 
								// Each known URL type is stored under its own name; if
								// CargoHomePageUrl appears more than once, the last one wins for
								// webVstr.
								for (int i = 0; i < URLlist.size(); i++) {
									if(URLlist.get(i).getUrlType().equals("OrderFinishUrl")){
										dataManager.saveUnencryptData("OrderFinishUrl", URLlist.get(i).getUrl());
									}
									if(URLlist.get(i).getUrlType().equals("CargoHomePageUrl")){
										dataManager.saveUnencryptData("CargoHomePageUrl", URLlist.get(i).getUrl());
										webVstr=URLlist.get(i).getUrl();
									}
									if(URLlist.get(i).getUrlType().equals("CargoHomePageOpenUrl")){
										dataManager.saveUnencryptData("CargoHomePageOpenUrl", URLlist.get(i).getUrl());
										// The popup is only attempted for open URLs of at least 8
										// characters, and displayWebUrl limits it further to once
										// a day.
										if(URLlist.get(i).getUrl().length()>=8) {
											
										displayWebUrl(URLlist.get(i).getUrl());}
										
									}
								}
								// The embedded page is shown only when a home-page URL arrived;
								// setWebView and the visibility change run through mHandler.
								if(!StringUtils.isEmpty(webVstr)){
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										web_url.setVisibility(View.VISIBLE);
										setWebView(webVstr);
									}
								});}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						
							LogUtil.i("o", jsonObject);
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext result) {
						return false;
					}

				});
	}

	private void displayWebUrl(final String url) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd"); 
		final String dateStr = df.format(date);
		// The last popup day is stored as a yyMMdd number, defaulting to "1" so the first check
		// always passes.
		String ago=StringUtils.isEmpty(dataManager.readUnencryptData("ago")) ? "1" : dataManager.readUnencryptData("ago");
		// Any later day gives a larger six-digit number and a positive difference, while a second
		// call the same day gives 0 and shows nothing.
		int JinnianPan=Integer.parseInt(dateStr)-Integer.parseInt(ago.trim());
			// 每天最多弹出一次
			if(JinnianPan>0){
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The day is recorded just before the dialog opens, so a dismissed popup
						// still counts for that day.
						dataManager.saveUnencryptData("ago", dateStr);
						final AlertDialogWebView dialog = new AlertDialogWebView(CargoMainActivity.this);
						dialog.builder();
						dialog.setWebUrl(url);
						dialog.show();
					}
				});
				
				
			}
	}

	 
	@SuppressLint("JavascriptInterface") private void setWebView(String home_url) {
		final String homeUrl = home_url;
		// Pages get a JavaScript object named "demo" whose toChouj opens a URL in BrowserActivity;
		// it is called on a non-UI thread, so the work is posted to mHandler.
		web_url.addJavascriptInterface(new Object()
		{
			@JavascriptInterface
            public void toChouj(final String url){  
				mHandler.post(new Runnable() {
					
					@Override
					public void run() { 
						
						// The browser opens only for a non-empty URL while the web view still
						// shows a page on the same host as the home URL.
						if (!StringUtils.isEmpty(url) && isSameHost(web_url.getUrl(), homeUrl)) {
							startActivity(new Intent(CargoMainActivity.this, BrowserActivity.class).putExtra("Uri", url).putExtra("flag", false));
						} 
					}
				});  
			}  
		}, "demo");
		 // An empty home URL hides the web view instead of loading nothing.
		 if (!StringUtils.isEmpty(home_url)) {
			 web_url.loadUrl(home_url); 
		}else {
			web_url.setVisibility(View.GONE);
		}
		
	}
	private static boolean isSameHost(String pageUrl, String homeUrl) {
		if (pageUrl == null || homeUrl == null) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		String homeHost = Uri.parse(homeUrl).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(homeHost);
	}

	private void initWebView() {
		web_url = (WebView) findViewById(R.id.web_url);
		// Wide viewport with overview mode scales pages to the view's width; JavaScript must be on
		// for the "demo" interface to be callable.
		web_url.getSettings().setUseWideViewPort(true);
		web_url.getSettings().setLoadWithOverviewMode(true);
		web_url.getSettings().setJavaScriptEnabled(true);
		web_url.requestFocus();
		web_url.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web_url.setBackgroundColor(0xFF000000);
	}
}
