/*
 * Lets the user pick a location plus an optional contact name and phone, by typing a keyword that
 * runs a city-scoped Baidu POI search, by dragging the map so its centre is reverse-geocoded, or
 * by choosing an entry from the history and common-address pages. These paths end in changeAddress
 * or convert, which write into the shared chAddr record and put its name and address into the
 * keyword box. addrLength and isDragMapOrSelectAddress let the text watcher tell such code-written
 * text from typing, so it does not search again. When no city is known yet, typing first runs
 * startLocation, which finds the city and then issues the search. Submitting either posts chAddr
 * to the server as a frequent address (add mode) or stores it locally and returns it in the result
 * extras.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lidroid.xutils.DbUtils;
import cn.lidroid.xutils.exception.DbException;
import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.CleanableEditText;
import co.braderia.base.view.NewButton;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.usedaddress.model.AddressBuilder;
import co.braderia.cargo.biz.home.view.MyViewPager;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.adapter.ShowAddrAdapter;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements SelectAddressListener so the history and common-address fragments can hand a picked
 * record to onAddressChanged; clicks on submit, the tabs and the locate button all route through
 * onClick.
 */
public class SearchAddressNewActivity extends BaseTitleBarActivity implements
		View.OnClickListener, SelectAddressListener {
	private DbUtils db;
	private CommonNetHelper netHelper;
	/**
	 * Currently chosen address: set by list picks, fragment picks and changeAddress, rewritten in
	 * place by convert after map moves, and the record that submit checks and sends.
	 */
	private LocationInfo chAddr = null;
	/**
	 * True when launched through addAddressInstance; it switches submit to the server request and
	 * hides the tab pages.
	 */
	private boolean isAddAddress = false;
	private ImageView ivLocation;
	private ImageView locationMy;
	/**
	 * Set only after the server accepts the new address; onBackPressed then reports RESULT_OK.
	 */
	private boolean isAddAddressSuccess = false;
	/**
	 * Length of the text last written into the keyword box by code; the text watcher compares the
	 * typed length against it to recognise that text and skip a search. Zero means no such text.
	 */
	private int addrLength = 0;
	private MyViewPager addressViewPager;
	private String keyWord;
	/**
	 * Echoed back in finishThis; stays 0 when the launching intent carries no index extra.
	 */
	private int index;
	private TextView tvHistoryAddress;
	private TextView tvCommonAddress;
	private View layoutSearchTop;
	private HistoryAddressFragment hisFragment;
	private ListView search_from_net;
	private EditText search_keyword;
	/**
	 * City that scopes POI searches; while it is empty, typing triggers startLocation instead of a
	 * search.
	 */
	private String currentCity;
	/**
	 * Device or passed-in location that onGetPoiResult puts first in each result list.
	 */
	private LocationInfo currentLoc = null;
	private PoiSearch poiSearch;

	/**
	 * Working record for startLocation, seeded from the cached JSON under the BDL key and written
	 * back there once completed.
	 */
	private LocationInfo lif = null;
	private DataManager dataManager;
	private CleanableEditText search_contact_name;
	private CleanableEditText search_contact_phone;
	private NewButton search_address_submit;
	/**
	 * Reverse geocoder created lazily by convert and reused for later map moves; destroyed in
	 * onDestroy.
	 */
	GeoCoder coder;
	private MapView bMapView;
	private BaiduMap map;
	private ArrayList<LocationInfo> searchList;
	private ShowAddrAdapter addrAdapter;
	/**
	 * When true, the next reverse-geocode result in convert keeps chAddr's name and address and
	 * only fills city, district and province; convert clears it afterwards.
	 */
	private boolean isGeoPoi = false;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_search_address_new;
	}

	/**
	 * Builds the launch intent for add mode; process reads isAddAddress, relabels the submit
	 * button and hides the search tabs and pager.
	 */
	public static Intent addAddressInstance(Context context) {
		Intent intent = new Intent(context, SearchAddressNewActivity.class);
		intent.putExtra("isAddAddress", true);
		return intent;
	}

	@Override
	protected void initPageView() {
		try {
			getSupportActionBar().setTitle(getString(R.string.address_msg));
			getSupportActionBar().setLeftSubTitle(
					getString(R.string.order_call));
			getSupportActionBar().showBackIcon();
			// This second setLeftSubTitle call replaces the label set by the first.
			getSupportActionBar().setLeftSubTitle("返回");

			search_from_net = (ListView) findViewById(R.id.search_from_net);
			search_keyword = (EditText) findViewById(R.id.search_keyword);
			search_contact_name = (CleanableEditText) findViewById(R.id.search_contact_name);
			search_contact_phone = (CleanableEditText) findViewById(R.id.search_contact_phone);
			search_address_submit = (NewButton) findViewById(R.id.search_address_submit);
			// Created here so setPoiSearchListener, called later from process, has an instance to
			// attach its listener to.
			poiSearch = PoiSearch.newInstance();
			tvHistoryAddress = (TextView) findViewById(R.id.tvHistoryAddress);
			tvCommonAddress = (TextView) findViewById(R.id.tvCommonAddress);
			layoutSearchTop = findViewById(R.id.layoutSearchTop);
			tvHistoryAddress.setSelected(true);
			addressViewPager = (MyViewPager) findViewById(R.id.addressViewPager);
			bMapView = (MapView) findViewById(R.id.bMapView);
			ivLocation = (ImageView) findViewById(R.id.ivLocation);
			locationMy = (ImageView) findViewById(R.id.locationMy);
			locationMy.setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initPageViewListener() {
		try {
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			getSupportActionBar().setBackButtonClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtil.hideInputKeyboard(
									SearchAddressNewActivity.this, null);
							finish();
						}
					});
			search_keyword.setOnClickListener(this);
			search_contact_name.setOnClickListener(this);
			search_contact_phone.setOnClickListener(this);
			search_address_submit.setOnClickListener(this);
			tvHistoryAddress.setOnClickListener(this);
			tvCommonAddress.setOnClickListener(this);
			search_from_net.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
		}

	}

	/**
	 * Handles a tap on a search result: makes it the chosen address, clears the result list and
	 * recentres the map on it.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			LocationInfo entity = (LocationInfo) addrAdapter.getItem(position);
			if (entity == null)
				return;
			// Joined as address + name here, while changeAddress joins name + address. onTextChanged
			// accepts either order.
			String str = entity.getAddress() + (entity.getAddressName() == null ? "" : entity.getAddressName().trim());
			if (!StringUtils.isEmpty(str)) {
				chAddr = entity;
				addrLength = str.length();
				// addrLength is set just before, so the text watcher recognises this text as the
				// chosen address and skips a new search.
				search_keyword.setText(str);
				addrAdapter.setData(null, false);
				// Marks the pick as a POI so the reverse geocode that follows the map move keeps
				// this entry's name and address and only adds the region fields.
				isGeoPoi = true;
				changeAddress(entity);
				search_address_submit.setSelected(true);
				CommonUtil.hideInputKeyboard(SearchAddressNewActivity.this);
			}
		}
	};

	@Override
	protected void process(Bundle savedInstanceState) {

		dataManager = new DataManager(this);
		db = DbUtils.create(this);
		// getIntExtra's default applies only when the extra exists but is not an int; without the
		// extra, index stays 0.
		if (getIntent().hasExtra("index"))
			index = getIntent().getIntExtra("index", 1000);
		netHelper = new CommonNetHelper(dataHandler);
		isAddAddress = getIntent().getBooleanExtra("isAddAddress", false);
		if (isAddAddress) {
			search_address_submit.setText("添加");
			findViewById(R.id.layoutSearchTop).setVisibility(View.GONE);
			addressViewPager.setVisibility(View.GONE);
		}
		// Starts with no data; the list fills only from POI search results.
		addrAdapter = new ShowAddrAdapter(this, null, false, false);
		search_from_net.setAdapter(addrAdapter);

		List<Fragment> fragments = new ArrayList<Fragment>();
		hisFragment = new HistoryAddressFragment();
		hisFragment.setAddressListener(this);
		CommonAddressFragment commonAddressFragment = new CommonAddressFragment();
		commonAddressFragment.setAddressListener(this);
		fragments.add(hisFragment);
		fragments.add(commonAddressFragment);
		// Page 0 is history and page 1 common addresses, matching the setCurrentItem calls in the
		// tab cases of onClick.
		HistoryAddressAdapter viewpagerAdapter = new HistoryAddressAdapter(
				getSupportFragmentManager(), fragments);
		addressViewPager.setAdapter(viewpagerAdapter);
		addressViewPager.setCurrentItem(0);
		// Keeps both fragments created while the other page is shown.
		addressViewPager.setOffscreenPageLimit(2);

		// Must run before any text change, since searches started from the watcher report through
		// this listener.
		setPoiSearchListener();

		// Watches the keyword box and starts a POI search for typed text while skipping text
		// written by code.
		search_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// The flag is set just before code writes the box and reset in
					// afterTextChanged, so it suppresses exactly one change.
					if (!isDragMapOrSelectAddress) {
						boolean flag = CommonUtil
								.isNetworkAvailable(SearchAddressNewActivity.this);
						// The toast does not stop the search below.
						if (!flag) {
							dialogTools.showToast("网络联接不可用");
						}
						keyWord = search_keyword.getText().toString().trim();
						// Empty text clears the result list. Otherwise text whose length equals
						// addrLength and which matches the chosen name and address in either order
						// counts as the chosen address; e.g. name Central Station (15 chars) plus
						// address 1 Main St (9) gives 24, so only a 24-character match is skipped.
						if (TextUtils.isEmpty(keyWord)) {
							addrAdapter.setData(null, false);
						}
                        else if (addrLength != 0 && keyWord.length() == addrLength && chAddr != null
								&& (keyWord.equals((chAddr.getAddressName() + chAddr.getAddress()).trim())
								|| keyWord.equals((chAddr.getAddress() + chAddr.getAddressName()).trim()))) {
							// Text equals the chosen address, no search needed
						} else {
							// Without a city there is nothing to scope the search to, so a
							// location fix is requested first; its callback issues the search and
							// dismisses the loading dialog.
							if (TextUtils.isEmpty(currentCity)) {
							    dialogTools.showModelessLoadingDialog();
								try {
									startLocation();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// Also skips the search when the untrimmed address-then-name form
								// equals the keyword.
								if (chAddr == null
										|| !(chAddr.getAddress() + chAddr
										.getAddressName())
										.equals(keyWord)) {
									poiSearch
											.searchInCity(new PoiCitySearchOption()
													.city(currentCity)
													.keyword(keyWord).pageNum(0));
								}
							}
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clears the suppression flag after every change, so text written by code skips
				// only its own search.
				isDragMapOrSelectAddress = false;
			}
		});

		// Map setup failures are only logged; the keyword search still works without the drag
		// listener.
		try {
			initMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A passed-in LocInfo is shown at once; setting the flag first keeps showSelectAddressMap
		// from reverse-geocoding over it and keeps the watcher from searching for its text.
		if (getIntent() != null && getIntent().hasExtra("LocInfo")) {
			LocationInfo info = (LocationInfo) getIntent().getSerializableExtra(
					"LocInfo");
			if (info != null) {
				isDragMapOrSelectAddress = true;
			}
			changeAddress(info);
		}
		// A currentLoc from the intent takes the first slot in later search results until
		// startLocation replaces it.
		if (getIntent() != null && getIntent().hasExtra("currentLoc")) {
			currentLoc = (LocationInfo) getIntent().getSerializableExtra("currentLoc");
		}
	}

	/**
	 * Configures the map view and turns each finished pan or zoom into a reverse geocode of the
	 * new centre through convert.
	 */
	private void initMap() throws Exception {
		bMapView = (MapView) findViewById(R.id.bMapView);
		map = bMapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		bMapView.showZoomControls(false);
		bMapView.removeViewAt(1);
		bMapView.showScaleControl(false);
		map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(final MapStatus mapStatus) {
				// Posted to mHandler so convert runs after this map callback returns rather than
				// inside it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						convert(mapStatus);
					}
				});
			}
		});
	}

	/**
	 * Recentres the map on a fresh device fix when the locate button is tapped; the move then
	 * leads to a reverse geocode of the new centre.
	 */
	private void locationMyLocation() {
		dialogTools.showModelessLoadingDialog();

		BaiduLocationManager.getInstance(this).getLocation(new BaiduLocationManager.OnLocationChangedListener() {

			@Override
			public void onLocationChanged(BDLocation location) {
				dialogTools.dismissLoadingdialog();
				if (null != location) {
					// Because && binds tighter than ||, location types 162 to 167 or 501 to 700
					// count as failed fixes and leave the map where it is.
					if (location.getLocType() >= 162
							&& location.getLocType() <= 167
							|| location.getLocType() >= 501
							&& location.getLocType() <= 700) {
						dialogTools.showToast("未能准确定位");
					} else {
						dialogTools.dismissLoadingdialog();
						LatLng ll = new LatLng(location.getLatitude(), location
								.getLongitude());

						showSelectAddressMap(ll);

					}
				}
			}
		});
	}

	/**
	 * Moves the map to ll at zoom 16 and, unless the current address came from a pick or drag,
	 * also reverse-geocodes the new centre so chAddr and the text follow it.
	 */
	private void showSelectAddressMap(LatLng ll) {
		map.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(16).target(ll)
						.build()));
		if (!isDragMapOrSelectAddress) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					convert(map.getMapStatus());
				}
			});
		}
	}

	/**
	 * Called by the history and common-address fragments. Records with province, city and district
	 * are shown as they are, with no reverse geocode from showSelectAddressMap; incomplete ones
	 * set isGeoPoi so the geocode adds the region fields but keeps their name and address.
	 */
	@Override
	public void onAddressChanged(LocationInfo address) {
		if (!TextUtils.isEmpty(address.getProvince()) && !TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getArea()))
			isDragMapOrSelectAddress = true;
		else {
			isGeoPoi = true;
		}
		changeAddress(address);
	}

	/**
	 * Makes address the chosen one and shows it: contact fields, map centred on it, and name plus
	 * address in the keyword box. A null address changes nothing.
	 */
	private void changeAddress(LocationInfo address) {
		if (address != null) {
			chAddr = address;
			isShowMap(true);
			search_contact_name.setText(address.getLinkManName());
			search_contact_phone.setText(address.getLinkManPhoneNumber());
			search_address_submit.setSelected(true);
			LatLng ll = new LatLng(address.getLatitude(), address.getLongitude());
			showSelectAddressMap(ll);
			// addrLength is set before setText so the watcher recognises the text and does not
			// search.
			addrLength = (address.getAddressName() + address.getAddress()).length();
			search_keyword.setText(address.getAddressName() + address.getAddress());
		}
	}

	/**
	 * Resolves the current city from a device fix and then runs the pending keyword search. The
	 * BDL cache supplies an earlier address name and province; if they are missing, a reverse
	 * geocode fills them in before searching.
	 */
	private void startLocation() throws Exception {
		BaiduLocationManager.getInstance(this).getLocation(new BaiduLocationManager.OnLocationChangedListener() {

			@Override
			public void onLocationChanged(BDLocation bdLocation) {
				try {
					lif = JsonUtil.fromJson(dataManager
							.readUnencryptData("BDL"), LocationInfo.class);
				} catch (Exception e) {
				}

				if (null != bdLocation) {
					if (bdLocation.getLocType() >= 162
							&& bdLocation.getLocType() <= 167
							|| bdLocation.getLocType() >= 501
							&& bdLocation.getLocType() <= 700) {
						dialogTools.dismissLoadingdialog();
						dialogTools.showToast("未能准确定位");
					} else {
						// A coordinate equal to Double.MIN_VALUE counts as no fix; the dialog is
						// dismissed and nothing is searched.
						if (bdLocation.getLatitude() == Double.MIN_VALUE
								|| bdLocation.getLongitude() == Double.MIN_VALUE) {
							dialogTools.dismissLoadingdialog();
						} else {
							// 存储位置信息
							if (lif == null)
								lif = new LocationInfo();
							lif.setLatitude(bdLocation.getLatitude());
							lif.setLongitude(bdLocation.getLongitude());
							lif.setAddress(bdLocation.getAddrStr());
							lif.setCountry("中国");
							lif.setLinkManName(new CargoUser(
									SearchAddressNewActivity.this).getName());
							lif
									.setLinkManPhoneNumber(new CargoUser(
											SearchAddressNewActivity.this)
											.getPhoneNumber());
							lif.setArea(bdLocation.getDistrict());
							// The address name checked here comes from the cached record, since
							// this callback has not set one; with city, province and that name
							// present, the record is complete and the search runs at once.
							if (!TextUtils.isEmpty(bdLocation.getCity())
									&& !TextUtils.isEmpty(bdLocation
									.getProvince())
									&& !TextUtils.isEmpty(lif.getAddressName())) {
								lif.setCity(bdLocation.getCity());
								lif.setProvince(bdLocation.getProvince());
								currentLoc = lif;
								dataManager.saveUnencryptData("BDL", JsonUtil
										.toJson(lif));
								currentCity = bdLocation.getCity();
								poiSearch
										.searchInCity(new PoiCitySearchOption()
												.city(currentCity)
												.keyword(keyWord).pageNum(0));
							} else if (!StringUtils.isEmpty(currentCity)
									&& !StringUtils
									.isEmpty(lif.getProvince())
									&& !TextUtils
									.isEmpty(lif.getAddressName())) {
								// Reached when the fix lacked city or province but an earlier run
								// already set currentCity and the cache holds province and name;
								// an empty keyword gets a prompt instead of a search.
								if (StringUtils.isEmpty(keyWord)) {
									dialogTools.showToast("请输入关键词信息");
								} else {
									poiSearch
											.searchInCity(new PoiCitySearchOption()
													.city(currentCity)
													.keyword(keyWord).pageNum(0));
								}
							} else {
								// Otherwise the record is completed by reverse-geocoding the fix;
								// this geocoder is local and destroyed in its own callback.
								final GeoCoder geoCoder = GeoCoder.newInstance();
								geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

									@Override
									public void onGetReverseGeoCodeResult(
											ReverseGeoCodeResult geoCodeResult) {
										geoCoder.destroy();
										dialogTools.dismissLoadingdialog();
										if (null == geoCodeResult) {
											showInfo("获取详细地址错误");
											return;
										}
										// Prefers the nearest POI's name and address; without one,
										// only the formatted address is taken.
										if (geoCodeResult.getPoiList() != null
												&& !geoCodeResult.getPoiList().isEmpty()
												&& geoCodeResult.getPoiList()
												.get(0) != null
												&& !TextUtils
												.isEmpty(geoCodeResult
														.getPoiList().get(0).name)) {
											lif
													.setAddressName(geoCodeResult
															.getPoiList().get(0).name);
											lif
													.setAddress(geoCodeResult
															.getPoiList().get(0).address);
										}else {
											lif.setAddress(geoCodeResult.getAddress());
										}
										// Without address details no city is known, so the text is
										// shown with the flag set and no search starts;
										// currentCity stays as it was, and if still empty the next
										// keystroke tries location again.
										if (geoCodeResult.getAddressDetail() == null) {
											lif.setAddress(geoCodeResult
													.getAddress());
											addrLength = (lif
													.getAddressName() + lif
													.getAddress()).length();
											isDragMapOrSelectAddress = true;
											search_keyword.setText(lif
													.getAddressName()
													+ lif.getAddress());
										} else {

											currentCity = geoCodeResult
													.getAddressDetail().city;
											lif
													.setProvince(geoCodeResult
															.getAddressDetail().province);
											lif.setCountry("中国");
											lif.setCity(currentCity);
											lif
													.setArea(geoCodeResult
															.getAddressDetail().district);
											// Falls back to street plus street number when no POI
											// name was found, so the cached record carries a name
											// for later runs.
											if(lif!=null&&StringUtils.isEmpty(lif.getAddressName())){
												lif
														.setAddressName(geoCodeResult
																.getAddressDetail().street
																+ geoCodeResult
																.getAddressDetail().streetNumber);
											}
											dataManager.saveUnencryptData("BDL",
													JsonUtil.toJson(lif));
											currentLoc = lif;
											// The result arrives in the listener set by
											// setPoiSearchListener.
											poiSearch
													.searchInCity(new PoiCitySearchOption()
															.city(currentCity)
															.keyword(keyWord)
															.pageNum(0));
										}

									}

									@Override
									public void onGetGeoCodeResult(
											GeoCodeResult result) {

									}
								});
								geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));

							}

						}
					}
				} else
					dialogTools.dismissLoadingdialog();

			}
		});
	}

	/**
	 * Showing the map also clears both tab highlights, so neither page looks selected while the
	 * map is up; hiding it leaves the tabs as they are.
	 */
	private void isShowMap(boolean isShow) {
		bMapView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		ivLocation.setVisibility(isShow ? View.VISIBLE : View.GONE);
        locationMy.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			tvCommonAddress.setSelected(false);
			tvHistoryAddress.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_address_submit:
				String cname = search_contact_name.getText().toString().trim();
				String cphone = search_contact_phone.getText().toString().trim();
				// Submission needs a chosen address with nonzero latitude and longitude; a record
				// with either coordinate at 0.0 is rejected.
				if (chAddr == null
						|| (chAddr.getLatitude() == 0.0 || chAddr.getLongitude() == 0.0)) {
					dialogTools.showToast("未能获取到相关信息,请重新输入有效的地址关键词~");
					return;
				}
				if (!TextUtils.isEmpty(cname)) {
					chAddr.setLinkManName(cname);
				} else
					chAddr.setLinkManName("");
				// A phone number is optional, but when given it must be 11 digits, a 1 then a
				// digit from 3 to 8: 13812345678 passes, while 12812345678 fails on the 2 and
				// blocks submission.
				if (!TextUtils.isEmpty(cphone)) {
					if (Pattern.matches("^1[3-8][0-9]{9}$", cphone))
						chAddr.setLinkManPhoneNumber(cphone);
					else {
						showInfo("手机号格式不正确");
						return;
					}
				} else
					chAddr.setLinkManPhoneNumber("");
				// Add mode posts the address under request id 1009 and waits for dataHandler;
				// otherwise the address is kept locally and returned at once.
				if (isAddAddress) {
					dialogTools.showModelessLoadingDialog();
					netHelper.requestNetData(new RequestBuilder(1009, ServerUrl.AddFreqAddress.getUrl(), AddressBuilder.addAddress(new CargoUser(this)
							.getUserID(), chAddr)).getIgnoreRequest());
				} else
					saveAddress(chAddr);

				break;
			case R.id.tvHistoryAddress: {
				CommonUtil.hideInputKeyboard(this);
				isShowMap(false);
				// Tapping the tab that is already selected only hides the map.
				if (!tvHistoryAddress.isSelected()) {
					tvHistoryAddress.setSelected(true);
					tvCommonAddress.setSelected(false);
					layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_sel);
					addressViewPager.setCurrentItem(0);
				}
			}
			break;
			case R.id.tvCommonAddress: {
				CommonUtil.hideInputKeyboard(this);

				isShowMap(false);
				if (!tvCommonAddress.isSelected()) {
					tvHistoryAddress.setSelected(false);
					tvCommonAddress.setSelected(true);
					layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_nor);
					addressViewPager.setCurrentItem(1);
				}
			}
			break;
			case R.id.locationMy:
				locationMyLocation();
				break;
		}
	}

	/**
	 * Stores the address in the local database unless the history page already holds it, then
	 * returns it; a database error is only logged and the address is still returned.
	 */
	private void saveAddress(LocationInfo chAddr) {

		try {
			if (!hisFragment.isInHistoryAddress(chAddr))
				db.save(chAddr);
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			// The database is closed on each submit, since the activity finishes right after.
			closeDb();
		}
		finishThis(chAddr);
	}

	private void closeDb() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns the chosen address under CHOOSEN with the launch index; the result code is
	 * RESULT_CANCELED, so the address travels only in the extras.
	 */
	private void finishThis(LocationInfo chAddr) {
		setResult(RESULT_CANCELED, new Intent().putExtra("index", index).putExtra("CHOOSEN", chAddr));
		finish();
	}

	/**
	 * Attaches the handler that turns POI search results into the suggestion list; a missing
	 * PoiSearch is recreated with a warning toast.
	 */
	private void setPoiSearchListener() {
		if (poiSearch == null) {
			poiSearch = PoiSearch.newInstance();
			dialogTools.showToast("请检查是否允许检索地址信息");
		}
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// Dismisses the loading dialog shown before startLocation, whichever path led
				// here.
				dialogTools.dismissLoadingdialog();
				try {
					searchList = new ArrayList<LocationInfo>();

					if (result == null
							|| result.getAllPoi() == null
							|| result.getAllPoi().size() <= 0
							|| result.getTotalPoiNum() <= 0) {
						dialogTools.showToast("请输入更准确的地址~");
						addrAdapter.setData(null, false);
						return;
					}
					// currentLoc goes first whenever results arrive, ahead of the filtered POIs.
					searchList.add(currentLoc);
					for (int i = 0; i < result.getAllPoi().size(); i++) {
						LocationInfo linfo = new LocationInfo();
						linfo.setAddressName(result.getAllPoi().get(i).name);
						linfo.setAddress(result.getAllPoi().get(i).address);
						linfo.setCity(result.getAllPoi().get(i).city);
						if (result.getAllPoi().get(i).location != null) {
							linfo.setLatitude(result.getAllPoi().get(i).location.latitude);
							linfo.setLongitude(result.getAllPoi().get(i).location.longitude);
						}
						// Skip the already chosen address and entries without coordinates
						if(!((chAddr == null ||
								!(linfo.getLatitude() == chAddr.getLatitude() && linfo.getLongitude() == chAddr.getLongitude()))
								&& linfo.getLatitude() != 0 && linfo.getLongitude() != 0))
							continue;
						searchList.add(linfo);
					}

					// currentLoc counts toward the size, so the list shows only when at least two
					// POIs survive the filter; e.g. one kept POI gives size 2 and hides the list
					// without replacing its data.
					if (searchList.size() >= 3) {
						search_from_net.setVisibility(View.VISIBLE);
						addrAdapter.setData(searchList, true);
					} else
						search_from_net.setVisibility(View.GONE);
				} catch (Exception e) {
				}

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Reports success to the caller if the server already accepted the new address.
		if (isAddAddressSuccess)
			setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder, POI search and map view held by this activity.
		if (coder != null)
			coder.destroy();
		if (poiSearch != null)
			poiSearch.destroy();
		if (bMapView != null)
			bMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Fixed pager adapter over the two address fragments created in process.
	 */
	private class HistoryAddressAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public HistoryAddressAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Handles server replies; only request 1009, the add-address call, is acted on.
	 */
	private HttpDataHandler dataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			switch (connectionId) {
				case 1009:
					CommonBean commonBean = netHelper.getResponseValue(jsonString,
							CommonBean.class);
					// A missing or unsuccessful reply shows the server's message, or a generic
					// network warning when nothing could be parsed, and leaves the screen open for
					// another try.
					if (commonBean==null||!commonBean.isSuccess()) {
						dialogTools.showOneButtonAlertDialog(commonBean==null?getString(R.string.net_warning):commonBean.ErrMsg,
								SearchAddressNewActivity.this, false);
						return;
					}
					isAddAddressSuccess = true;
					setResult(RESULT_OK);
					finish();
					break;
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			dialogTools.showOneButtonAlertDialog(
					getString(R.string.net_warning),
					SearchAddressNewActivity.this, false);
		}
	};
	/**
	 * Set just before code writes the keyword box, or when a pick must not be reverse-geocoded;
	 * the text watcher clears it after each change.
	 */
	private boolean isDragMapOrSelectAddress = false;

	/**
	 * Reverse-geocodes the map centre into chAddr and rewrites the keyword box; chAddr must
	 * already be set, since its coordinates are overwritten first. A centre with latitude or
	 * longitude exactly 0 is ignored.
	 */
	private void convert(MapStatus mapStatus) {
		if (mapStatus == null) {
			return;
		}
		if (null == mapStatus.target
				|| (mapStatus.target.latitude == 0 || mapStatus.target.longitude == 0))

			return;
		else {
			chAddr.setLatitude(mapStatus.target.latitude);
			chAddr.setLongitude(mapStatus.target.longitude);
			// The geocoder is created once and gets a new listener on each call.
			if (coder == null)
				coder = GeoCoder.newInstance();
			coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {

				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// Set before setText so the text written below does not start a search.
					isDragMapOrSelectAddress = true;
					if (null != result) {
						// With isGeoPoi set, the picked name and address stay and only the region
						// fields are refreshed.
						if(!isGeoPoi) {
							if (result.getPoiList() != null && !result.getPoiList().isEmpty() && result.getPoiList().get(0) != null && !StringUtils.isEmpty(result.getPoiList().get(0).name)) {
								chAddr.setAddressName(result.getPoiList().get(0).name);
								chAddr.setAddress(result.getPoiList().get(0).address);
							}else if(StringUtils.isEmpty(chAddr.getAddress())){
								chAddr.setAddress(result.getAddress());
							}
							// Without address details the region cannot be filled, so the text is
							// updated and the method returns, leaving the submit button's state
							// unchanged.
							if (result.getAddressDetail() == null) {
								if (StringUtils.isEmpty(chAddr.getAddress())) {
									chAddr.setAddress(result.getAddress());
								}
								addrLength = (chAddr.getAddress() + chAddr
										.getAddressName())
										.length();
								search_keyword.setText(chAddr
										.getAddressName()
										+ chAddr.getAddress());
								return;
							} else {
								// With details, the formatted address replaces any POI address,
								// and street plus street number serves as the name when none was
								// found.
								chAddr.setAddress(result.getAddress());
								if (StringUtils.isEmpty(chAddr.getAddressName()))
									chAddr.setAddressName(result.getAddressDetail().street
											+ result.getAddressDetail().streetNumber);
							}
						}
						if (result.getAddressDetail() != null) {
							chAddr.setCity(result.getAddressDetail().city);
							chAddr.setArea(result.getAddressDetail().district);
							chAddr.setProvince(result.getAddressDetail().province);
						}
						addrLength = (chAddr.getAddressName() + chAddr.getAddress()).length();
						search_keyword.setText(chAddr.getAddressName() + chAddr.getAddress());
						search_address_submit.setSelected(true);
						// Cleared so the next drag rewrites the name and address again.
						isGeoPoi = false;
					}
				}
			});
		}
	}
}
