/*
 * Lets the user pick a delivery address for an order, or add or edit a frequent address. The
 * address can come from a keyword search in the current city, from tapping a history or common
 * address in the two-page pager, or from dragging the map. Every route ends in chAddr, the shared
 * selected address: changeAddress centres the map on it, and convert reverse-geocodes the map
 * centre back into it. The search box text is rewritten whenever chAddr changes, so
 * isDragMapOrSelectAddress and addrLength let the text watcher skip the POI search those rewrites
 * would set off. Submit checks the contact phone, then either returns chAddr to the caller or
 * posts it to the frequent-address service, whose reply arrives in callBack.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.AbstractActivity;
import co.braderia.base.view.CleanableEditText;
import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.usedaddress.model.AddressBuilder;
import co.braderia.cargo.biz.home.view.MyViewPager;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.adapter.ShowAddrAdapter;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.address.HistoryAddressUtils;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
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
import com.lidroid.xutils.DbUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */
public class OrderInputAddrActivity extends AbstractActivity implements View.OnClickListener, SelectAddressListener {
    /**
     * INDEX 索引
     */
    private int index;
    /**
     * Contact name and phone fields; submit reads both and copies them onto chAddr.
     */
    private CleanableEditText search_contact_name;
    private CleanableEditText search_contact_phone;
    private EditText search_keyword;
    private ListView search_from_net;
    private Button search_address_submit;
    /**
     * Created in initPageView, given its result listener by setPoiSearchListener in process, and
     * destroyed in onDestroy.
     */
    private PoiSearch poiSearch;
    /**
     * Area holding the contact fields; hidden while POI results are listed and shown again once a
     * result is tapped.
     */
    private LinearLayout elseEditLL;
    /**
     * 接收 LocationInfo对象
     */
    private LocationInfo chAddr = null;
    /**
     * History database handle, opened in process and closed in onDestroy; saveAddress writes the
     * chosen address into it.
     */
    private DbUtils db;
    /**
     * 当前城市
     */
    private String currentCity;//获取到的
    /**
     * Add-frequent-address mode, read from the intent: the submit label becomes "添加", the
     * history/common tabs are hidden, and submit posts chAddr instead of returning it.
     */
    private boolean isAddAddress = false;//增加常用地址标识
    /**
     * Set after a successful add; onBackPressed then reports RESULT_OK.
     */
    private boolean isAddAddressSuccess = false;
    /**
     * True in add and update modes; isShowMap then always hides the map and its location buttons.
     */
    private boolean fromLocation = false;
    /**
     * Length of the text last written into the search box for a chosen address. The watcher skips
     * the POI search when the keyword has this length, e.g. name "A" and address "B" give "A(B)",
     * length 4.
     */
    private int addrLength = 0;
    private TextView tvHistoryAddress, tvCommonAddress;
    private MyViewPager addressViewPager;
    private HistoryAddressFragment hisFragment;
    /**
     * Device location; onGetPoiResult always puts it first in the result list. Taken from the
     * "currentLoc" extra or set by startLocation.
     */
    private LocationInfo currentLoc = null;
    /**
     * Location being built by startLocation from the saved default plus a fresh fix; its
     * reverse-geocode callback fills in the rest.
     */
    private LocationInfo lif = null;
    private View layoutSearchTop;
    /**
     * When true, the next reverse geocode in convert keeps chAddr's name and address and only
     * fills city, area and province; convert clears it afterwards.
     */
    private boolean isGeoPoi = false;
    /**
     * Trimmed search box text at the last change; startLocation searches with it once the city is
     * known.
     */
    private String keyWord;
    /**
     * Id of the address being edited in update mode; changeAddress copies it onto each new chAddr
     * so the update request still targets the same record.
     */
    private String locationId;
    private boolean isFromUpdateAddress;
    private MapView bMapView;
    private ImageView ivLocation, locationMy;
    /**
     * Rebuilt on every POI result.
     */
    private ArrayList<LocationInfo> searchList;
    private ShowAddrAdapter addrAdapter;
    private DataManager dataManager;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_search_address_new;
    }

    /**
     * Binds the views; any exception is printed and swallowed, so a missing view leaves its field
     * null for later code.
     */
    @Override
    protected void initPageView() {
        try {
            getSupportActionBar().setLeftSubTitle(getString(R.string.order_call));
            // 设置返回
            getSupportActionBar().showBackIcon();
            getSupportActionBar().setLeftSubTitle("返回");
            //地址列表
            search_from_net = (ListView) findViewById(R.id.search_from_net);
            search_keyword = (EditText) findViewById(R.id.search_keyword);
            elseEditLL = (LinearLayout) findViewById(R.id.elseEditLL);
            search_contact_name = (CleanableEditText) findViewById(R.id.search_contact_name);
            search_contact_phone = (CleanableEditText) findViewById(R.id.search_contact_phone);
            search_address_submit = (Button) findViewById(R.id.search_address_submit);
            // The search object exists from here, but it has no result listener until process
            // calls setPoiSearchListener.
            poiSearch = PoiSearch.newInstance();

            tvHistoryAddress = (TextView) findViewById(R.id.tvHistoryAddress);
            tvCommonAddress = (TextView) findViewById(R.id.tvCommonAddress);
            layoutSearchTop = findViewById(R.id.layoutSearchTop);
            // Matches the pager, which process opens on page 0, the history page.
            tvHistoryAddress.setSelected(true);
            addressViewPager = (MyViewPager) findViewById(R.id.addressViewPager);
            //地图
            bMapView = (MapView) findViewById(R.id.bMapView);
            ivLocation = (ImageView) findViewById(R.id.ivLocation);
            locationMy = (ImageView) findViewById(R.id.locationMy);
            // Only the locate-me button gets its click listener here; the rest are wired in
            // initPageViewListener.
            locationMy.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires clicks, list taps and pager swipes to this activity; exceptions are printed and
     * swallowed like in initPageView.
     */
    @Override
    protected void initPageViewListener() {
        try {
            //设置返回点击
            getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard first so it does not stay open over the previous screen.
                    CommonUtil.hideInputKeyboard(OrderInputAddrActivity.this, null);
                    finish();
                }
            });
            //搜索关键词点击
            search_keyword.setOnClickListener(this);
            //联系人名字框
            search_contact_name.setOnClickListener(this);
            //联系人号码框
            search_contact_phone.setOnClickListener(this);
            //下一步按钮
            search_address_submit.setOnClickListener(this);

            tvHistoryAddress.setOnClickListener(this);
            tvCommonAddress.setOnClickListener(this);
            //给listView设置条目监听
            search_from_net.setOnItemClickListener(onItemClickListener);
            
            // Keeps the tab highlight and the top background in step when the user swipes the
            // pager: page 0 is history, page 1 is common.
            addressViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        tvHistoryAddress.setSelected(true);
                        tvCommonAddress.setSelected(false);
                        layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_sel);
                    } else if (position == 1) {
                        tvHistoryAddress.setSelected(false);
                        tvCommonAddress.setSelected(true);
                        layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_nor);
                    }
                }


                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    /**
     * Releases the POI search, the latest geocoder, the map view and the database. Each is
     * null-checked because initialisation may have failed part way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (coder != null) {
            coder.destroy();
        }
        if (bMapView != null) {
            bMapView.onDestroy();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * Finds the current city by trying, in order, the checked location saved in preferences, then
     * the saved default location, then a live fix. A stage counts only if it has a non-empty city.
     * If the live fix also has no city, the saved default is passed on as it is, possibly null.
     */
    private void initLocation() {
        LocationInfo checkLoc = LocationPreference.getCheckLocationInfo(this);
        if (checkLoc == null||TextUtils.isEmpty(checkLoc.getCity())) {
            LocationInfo defaultLoc = LocationPreference.getLocationInfo(this);
            if (defaultLoc == null||TextUtils.isEmpty(defaultLoc.getCity())) {
                // Asynchronous: currentCity stays empty until the callback runs, and the text
                // watcher calls startLocation if a search is typed first.
                LocationMapUtil.getInstance(this).
                        getLocation(new LocationMapUtil.OnLocationListener() {
                            @Override
                            public void onLocationChangerListener(LocationInfo location) {
                                LocationInfo info = null;
                                if (location == null||TextUtils.isEmpty(location.getCity())) {
                                    info = LocationPreference.getLocationInfo(OrderInputAddrActivity.this);
                                } else {
                                    info = location;
                                }
                                handlerLocation(info);

                            }
                        }, true);
            } else {
                handlerLocation(defaultLoc);
            }
        } else {
            handlerLocation(checkLoc);
        }
    }

    /**
     * Only the city is kept; a null location leaves currentCity as it was.
     */
    private void handlerLocation(LocationInfo loc) {
        if (loc != null) {
            currentCity = loc.getCity();
        }
    }

    /**
     * Reads the mode and any preset address from the intent, then sets up the adapter, the pager,
     * the POI listener, the text watcher and the map, in that order. It relies on the views found
     * in initPageView.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        initLocation();
        dataManager = new DataManager(this);
        db = DbUtils.create(this);
        // Without an "index" extra the field keeps its default of 0; either way finishThis returns
        // RESULT_OK only for 1001 or 1002.
        if (this.getIntent().hasExtra("index")) {
            index = this.getIntent().getIntExtra("index", 1000);
        }
        isAddAddress = this.getIntent().getBooleanExtra("isAddAddress", false);//从增加常用地址传入
        if (isAddAddress) {
            search_address_submit.setText("添加");
            findViewById(R.id.layoutSearchTop).setVisibility(View.GONE);
            addressViewPager.setVisibility(View.GONE);
            fromLocation = true;
        }
        isFromUpdateAddress = this.getIntent().getBooleanExtra("isFromUpdateAddress", false);//从修改常用地址传入
        // Update mode needs a "LocationInfo" extra: its id, text and contact are loaded here. The
        // search box is filled before the text watcher is attached below, so this text starts no
        // search.
        if (isFromUpdateAddress) {
            search_address_submit.setText("修改");
            fromLocation = true;
            chAddr = (LocationInfo) this.getIntent().getSerializableExtra("LocationInfo");
            locationId = chAddr.getLocationID();
            getSupportActionBar().setTitle(getString(R.string.update_address));
            search_keyword.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
            search_contact_name.setText(chAddr.getLinkManName());
            search_contact_phone.setHint("请输入联系人号码 (必填)");
            search_contact_phone.setText(chAddr.getLinkManPhoneNumber());
            layoutSearchTop.setVisibility(View.GONE);
        } else {
            // Title depends on the mode: add mode gets its own literal title, plain selection gets
            // the address title.
            getSupportActionBar().setTitle(isAddAddress ? "添加常用地址" : getString(R.string.address_msg));
        }
        // Starts with no rows; POI results fill it later.
        addrAdapter = new ShowAddrAdapter(this, null, false, false);
        search_from_net.setAdapter(addrAdapter);
        List<Fragment> fragments = new ArrayList<Fragment>();

        hisFragment = new HistoryAddressFragment();
        hisFragment.setAddressListener(this);
        CommonAddressFragment commonFragment = new CommonAddressFragment();
        commonFragment.setAddressListener(this);
        fragments.add(hisFragment);
        fragments.add(commonFragment);
        // Both fragments report picks to onAddressChanged through setAddressListener.
        HistoryAddressAdapter viewpagerAdapter = new HistoryAddressAdapter(getSupportFragmentManager(), fragments);
        addressViewPager.setAdapter(viewpagerAdapter);
        addressViewPager.setCurrentItem(0);
        // Limit 2 keeps both pages alive, so switching tabs does not rebuild them.
        addressViewPager.setOffscreenPageLimit(2);
        // Must run before any searchInCity call, or the results have no listener to go to.
        setPoiSearchListener();

        /**
         * 根据关键词搜索地址
         */
        search_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Set just before the code writes the text itself (map drag or address pick);
                // afterTextChanged clears it, so only that one edit is skipped.
                if (isDragMapOrSelectAddress) {
                    return;
                }
                //判断当前网络是否打开
                boolean isNetworkAvailable = CommonUtil
                        .isNetworkAvailable(OrderInputAddrActivity.this);
                if (!isNetworkAvailable) {
                    showInfo(getString(R.string.net_connect_error));
                } else {
                    keyWord = search_keyword.getText().toString().trim();
                    // An empty box clears the result list without searching.
                    if (TextUtils.isEmpty(keyWord)) {//当搜索框无数据时 清空列表
                        addrAdapter.setData(null, false);
                    } else {
                        // After a pick the box holds "name(address)" and addrLength equals its
                        // length, so re-firing on that exact text does not search again.
                        if (addrLength != 0 && keyWord.length() == addrLength) {//当搜索框的数据长度等于选中地址的长度时 不进行poi搜索

                        } else {
                            // With no city yet, startLocation gets one and then searches with
                            // keyWord; the POI callback dismisses the spinner shown here.
                            if (TextUtils.isEmpty(currentCity)) {//当前城市为空时
                                LogsPrinter.debugInfo("====== startLocation  currentCity: " + currentCity);
                                showCircleProgressDialog();
                                startLocation();//先定位 再搜索
                            } else {//当前城市不为空时
                                // Also skips the search when the keyword equals the selected
                                // address followed by its name.
                                if (chAddr ==null||!((chAddr.getAddress() + chAddr.getAddressName()).equals(keyWord))){ //关键词与选中地址相同时不搜索
                                    poiSearch.searchInCity(new PoiCitySearchOption()
                                            .city(currentCity)
                                            .keyword(keyWord)
                                            .pageNum(0));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared after every change, so the next edit by the user searches again.
                isDragMapOrSelectAddress = false;
            }
        });
        // Must come before changeAddress below, since showSelectAddressMap uses map.
        initMap();
        // A preset "LocInfo" address is selected at once. The flag stops changeAddress's text
        // update from searching and stops showSelectAddressMap from posting a reverse geocode.
        if (getIntent() != null && getIntent().hasExtra("LocInfo")) {//获取传入的地址
            LocationInfo loc = (LocationInfo) getIntent().getSerializableExtra("LocInfo");
            if (loc != null) {
                isDragMapOrSelectAddress = true;
            }
            changeAddress(loc);
        }
        if (getIntent() != null && getIntent().hasExtra("currentLoc")) {
            currentLoc = (LocationInfo) getIntent().getSerializableExtra("currentLoc");
        }
    }

    /**
     * Gets the map, hides zoom and scale controls, removes child view 1 of the map view, and
     * reverse-geocodes the centre each time a map move finishes.
     */
    private void initMap() {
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
                // Posting defers convert to the handler's queue, so it runs after the map's
                // callback has returned.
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
     * Shows a spinner, gets one fix and recentres the map on it; a null fix just dismisses the
     * spinner.
     */
    private void locationMyLocation() {
        showCircleProgressDialog();
        LocationMapUtil.getInstance(this)
                .getLocation(new LocationMapUtil.OnLocationListener() {
                    @Override
                    public void onLocationChangerListener(LocationInfo location) {
                        dismissCircleProgressDialog();
                        if (location != null) {
                            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                            showSelectAddressMap(ll);
                        }
                    }
                });

    }

    /**
     * Moves the map to ll at zoom 16. Unless the position came from a pick or a drag, it also
     * posts a reverse geocode of the new centre so chAddr's name and address follow the map.
     */
    private void showSelectAddressMap(LatLng ll) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).target(ll).build());
        //动态变化选中的地址和显示
        map.setMapStatus(msu);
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
     * Called by the history and common fragments. An address missing province, city or area sets
     * isGeoPoi, so the reverse geocode after the map move fills those in while keeping the name
     * and address. A complete one sets the flag instead, so the map move and text update start no
     * geocode or search.
     */
    @Override
    public void onAddressChanged(LocationInfo address) {
        if (TextUtils.isEmpty(address.getProvince()) || TextUtils.isEmpty(address.getCity())
                || TextUtils.isEmpty(address.getArea())) {
            isGeoPoi = true;
        } else {
            isDragMapOrSelectAddress = true;
        }
        changeAddress(address);

    }

    /**
     * Makes address the selection: chAddr is replaced and given locationId, the map is shown, the
     * contact fields are filled when present, and the map is centred. A null address changes
     * nothing.
     */
    private void changeAddress(LocationInfo address) {
        if (address != null) {
            chAddr = address;
            chAddr.setLocationID(this.locationId);
            isShowMap(true);
            if (!TextUtils.isEmpty(address.getLinkManName())) {
               search_contact_name.setText(address.getLinkManName());
            }
            if (!TextUtils.isEmpty(address.getLinkManPhoneNumber())) {
                search_contact_phone.setText(address.getLinkManPhoneNumber());
            }
            search_address_submit.setSelected(true);
            LatLng ll = new LatLng(address.getLatitude(), address.getLongitude());
            showSelectAddressMap(ll);
            // Must be set before setText so the watcher sees a keyword of exactly this length and
            // skips the search.
            addrLength = (address.getAddressName() + "(" + address.getAddress() + ")").length();
            search_keyword.setText(address.getAddressName() + "(" + address.getAddress() + ")");//显示地址名字
        }
    }
    

    /**
     * Gets a fix when the city is unknown, then searches keyWord in that city. lif starts from the
     * saved default location and is overwritten with the fix, coordinates, address, area and the
     * user's own contact. From there, one of three paths is taken: search at once if the fix has
     * city and province and lif already has a name; search if a city is already known; otherwise
     * reverse-geocode the fix to fill in the rest.
     */
    private void startLocation() {
        LocationMapUtil.getInstance(this)
                .getLocation(new LocationMapUtil.OnLocationListener() {
                    @Override
                    public void onLocationChangerListener(LocationInfo bdLocation) {
                        try {
                            lif = CommonUtil.getDefaultLocation(OrderInputAddrActivity.this);
                        } catch (Exception e) {
                        }
                        // A fix counts only if it is non-null and neither coordinate is
                        // Double.MIN_VALUE; otherwise the spinner is dismissed and nothing is
                        // searched.
                        if (bdLocation != null
                                && bdLocation.getLatitude() != Double.MIN_VALUE
                                && bdLocation.getLongitude() != Double.MIN_VALUE) {//当这个有值的时候
                            if (lif == null) {
                                lif = new LocationInfo();
                            }
                            lif.setLatitude(bdLocation.getLatitude());
                            lif.setLongitude(bdLocation.getLongitude());//经纬度
                            lif.setAddress(bdLocation.getAddress());//设置详细地址
                            lif.setCountry("中国");
                            // The logged-in user becomes the default contact for the device
                            // location.
                            lif.setLinkManName(new CargoUser(OrderInputAddrActivity.this).getName());
                            lif.setLinkManPhoneNumber(new CargoUser(OrderInputAddrActivity.this).getPhoneNumber());
                            lif.setArea(bdLocation.getArea());
                            if (!TextUtils.isEmpty(bdLocation.getCity()) && !TextUtils.isEmpty(bdLocation.getProvince())
                                    && !TextUtils.isEmpty(lif.getAddressName())) {//当获取到省市信息的时候
                                lif.setCity(bdLocation.getCity());
                                lif.setProvince(bdLocation.getProvince());
                                currentLoc = lif;
                                currentCity = bdLocation.getCity();//设置当前城市
                                poiSearch.searchInCity(new PoiCitySearchOption()
                                        .city(currentCity)
                                        .keyword(keyWord)
                                        .pageNum(0));
                            } else if (!StringUtils.isEmpty(currentCity)
                                    && !StringUtils.isEmpty(lif.getProvince()) && !TextUtils.isEmpty(lif.getAddressName())) {//当设定过信息时
                                // With no keyword there is nothing to search, so the user is asked
                                // for one.
                                if (StringUtils.isEmpty(keyWord)) {
                                    T.showShort(OrderInputAddrActivity.this, "请输入关键词信息");
                                } else {
                                    poiSearch.searchInCity(new PoiCitySearchOption()
                                            .city(currentCity)
                                            .keyword(keyWord)
                                            .pageNum(0));
                                }
                            } else {//反向地理编码获取地址
                                // A geocoder just for this fix; it is destroyed first thing in its
                                // own result callback.
                                final GeoCoder geoCoder = GeoCoder.newInstance();
                                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                    @Override
                                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                                    }

                                    @Override
                                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                        geoCoder.destroy();
                                        try {
                                            dismissCircleProgressDialog();
                                            if (reverseGeoCodeResult == null) {
                                                showInfo("获取详细地址错误");
                                            } else {
                                                if (lif != null) {
                                                    // Prefers the name and address of the first nearby
                                                    // POI when it has a name; otherwise only the whole
                                                    // formatted address is used.
                                                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 && reverseGeoCodeResult.getPoiList().get(0) != null && !TextUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                                                        lif.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                                                        lif.setAddress(reverseGeoCodeResult.getPoiList().get(0).address);
                                                    } else {
                                                        lif.setAddress(reverseGeoCodeResult.getAddress());
                                                    }
                                                    // With no structured detail the city stays unknown;
                                                    // the search box is restored to the selected
                                                    // address, with addrLength set first so that text
                                                    // does not search.
                                                    if (reverseGeoCodeResult.getAddressDetail() == null) {
                                                        lif.setAddress(reverseGeoCodeResult.getAddress());
                                                        if (chAddr != null && chAddr.getAddress() != null) {
                                                            addrLength = (chAddr.getAddressName() + "(" + chAddr.getAddress() + ")").length();
                                                            search_keyword.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
                                                        }
                                                    } else {
                                                        currentCity = reverseGeoCodeResult.getAddressDetail().city;
                                                        lif.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                                                        lif.setCountry("中国");
                                                        lif.setCity(currentCity);
                                                        lif.setArea(reverseGeoCodeResult.getAddressDetail().district);
                                                        //住址信息防空
                                                        if (StringUtils.isEmpty(lif.getAddressName())) {
                                                            // Fallback name is street plus street number, e.g.
                                                            // "X Rd" and "12" give "X Rd12"; a null street gives
                                                            // an empty name, a null number only drops the
                                                            // number.
                                                            lif.setAddressName(reverseGeoCodeResult.getAddressDetail().street == null ? "" : reverseGeoCodeResult.getAddressDetail().street + (reverseGeoCodeResult.getAddressDetail().streetNumber == null ? "" : reverseGeoCodeResult.getAddressDetail().streetNumber));
                                                        }
                                                        currentLoc = lif;
                                                        // Searches only when both city and keyword are
                                                        // known.
                                                        if (!StringUtils.isEmpty(currentCity) && !StringUtils.isEmpty(keyWord)) {                                                            
                                                            poiSearch.searchInCity(new PoiCitySearchOption()
                                                                    .city(currentCity)
                                                                    .keyword(keyWord)
                                                                    .pageNum(0));
                                                        }
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().
                                        location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
                            }
                        } else {
                            dismissCircleProgressDialog();
                        }
                    }
                });
    }

    /**
     * 是否显示地图
     *
     * @param isShow
     */
    private void isShowMap(boolean isShow) {
        if (fromLocation) {
            isShow = false;
        }
        bMapView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivLocation.setVisibility(isShow ? View.VISIBLE : View.GONE);
        locationMy.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            tvCommonAddress.setSelected(false);
            tvHistoryAddress.setSelected(false);
        }
    }

    /**
     * Handles submit, the two tabs and the locate button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_address_submit: {
                //用户手动输入的
                String cname = search_contact_name.getText().toString().trim();
                String cphone = search_contact_phone.getText().toString().trim();
                // An address counts as valid only when both coordinates are non-zero; a text-only
                // entry never gets a location, so the user is told to search again.
                if (chAddr != null && chAddr.getLatitude()!=0.0&& chAddr.getLongitude()!=0.0) {//表示有效地址
                    if (TextUtils.isEmpty(cphone)) {
                        T.showShort(OrderInputAddrActivity.this, "请输入联系人号码");
                        break;
                    }
                    // An empty name is stored as "" rather than kept from the earlier selection.
                    if (!TextUtils.isEmpty(cname)) {
                        chAddr.setLinkManName(cname);
                    } else {
                        chAddr.setLinkManName("");
                    }
                    if (!TextUtils.isEmpty(cphone)) {
                        // Only lengths 7, 8, 11 or 12 are accepted; a 10-character number gets the
                        // error dialog and nothing is sent.
                        boolean isPhone = cphone.length() == 7
                                || cphone.length() == 8 ||
                                cphone.length() == 11 || cphone.length() == 12;
                        if (isPhone) {
                            chAddr.setLinkManPhoneNumber(cphone);
                        } else {
                            TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, "请输入正确的联系人号码", new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                            break;
                        }
                    } else {
                        chAddr.setLinkManPhoneNumber("");
                    }
                    // Add mode posts chAddr with request code 1009; callBack handles the reply.
                    // Nothing is sent when no user id is stored.
                    if (isAddAddress) {//添加常用地址
                        CargoUser user = new CargoUser(this);
                        if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.AddFreqAddressNew,
                                    AddressBuilder.addAddress(user.getUserID(), chAddr), 1009, callBack);
                        }
                    } else if (isFromUpdateAddress) {//修改常用地址
                        if (TextUtils.isEmpty(cphone)) {
                            T.showShort(OrderInputAddrActivity.this, getResources().getString(R.string.please_input_phone));
                            break;
                        }
                        CargoUser user = new CargoUser(this);
                        if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.AddFreqAddressNew,
                                    AddressBuilder.addAddress(user.getUserID(), chAddr), 1009, callBack);
                        }

                    } else {
                        // Plain selection returns the address straight to the caller.
                        finishThis(chAddr);
                    }
                } else {
                    T.showShort(OrderInputAddrActivity.this, "未能获取到相关信息,请重新输入有效的地址关键词~");
                }
            }
            break;
            // Choosing a tab hides the map and switches the pager only if that tab is not already
            // selected.
            case R.id.tvHistoryAddress:
                CommonUtil.hideInputKeyboard(OrderInputAddrActivity.this);
                isShowMap(false);
                if (!tvHistoryAddress.isSelected()) {
                    tvHistoryAddress.setSelected(true);
                    tvCommonAddress.setSelected(false);
                    layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_sel);
                    addressViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tvCommonAddress:
                CommonUtil.hideInputKeyboard(OrderInputAddrActivity.this);
                isShowMap(false);
                if (!tvCommonAddress.isSelected()) {
                    tvHistoryAddress.setSelected(false);
                    tvCommonAddress.setSelected(true);
                    layoutSearchTop.setBackgroundResource(R.drawable.bg_search_tab_nor);
                    addressViewPager.setCurrentItem(1);
                }
                break;
            case R.id.locationMy:
                locationMyLocation();
                break;
            default:
                break;

        }
    }

    /**
     * Saves to local history only if the address has a usable location and the "_usedAddress"
     * preference flag is on.
     */
    private void saveAddress(LocationInfo chAddr) {
        //保存到最近
        if (!LocationMapUtil.locationNotAvailable(chAddr)) {
            boolean isSaveUsedAddress = SharePreferenceUtil.getBoolean(OrderInputAddrActivity.this,
                    "_usedAddress", "_usedAddressKey", false);
            if (isSaveUsedAddress) {
                HistoryAddressUtils.save(db, chAddr);
            }
        }

    }


    /**
     * Returns the address under "CHOOSEN" along with the index. Only index 1001 or 1002 gets
     * RESULT_OK; any other index still carries the data but with RESULT_CANCELED.
     */
    private void finishThis(LocationInfo chAddr) {
        CommonUtil.hideInputKeyboard(this, null);
        if (index == 1002 || index == 1001) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("index", index)
                    .putExtra("CHOOSEN", chAddr));
        } else {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra("index", index)
                    .putExtra("CHOOSEN", chAddr));
        }

        finish();
    }

    /*
	 * 接收poi搜索返回的数据
	 */
    private void setPoiSearchListener() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            T.showShort(this, "请检查是否允许检索地址信息");
        }
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                dismissCircleProgressDialog();
                searchList = new ArrayList<>();
                if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size()>0 && poiResult.getTotalPoiNum() > 0) {
                    searchList.add(currentLoc);
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        LocationInfo linfo = new LocationInfo();

                        // A name or address given as the literal string "null" is replaced by the
                        // other field, so the row still shows text.
                        if (poiResult.getAllPoi().get(i).name != null && poiResult.getAllPoi().get(i).name.equals("null")) {
                            poiResult.getAllPoi().get(i).name = poiResult.getAllPoi().get(i).address;
                        }
                        if (poiResult.getAllPoi().get(i).address != null && poiResult.getAllPoi().get(i).address.equals("null")) {
                            poiResult.getAllPoi().get(i).address = poiResult.getAllPoi().get(i).name;
                        }
                        linfo.setAddressName(poiResult.getAllPoi().get(i).name);
                        linfo.setAddress(poiResult.getAllPoi().get(i).address);
                        linfo.setCity(poiResult.getAllPoi().get(i).city);
                        if(poiResult.getAllPoi().get(i).location!=null) {
                            linfo.setLatitude(poiResult.getAllPoi().get(i).location.latitude);
                            linfo.setLongitude(poiResult.getAllPoi().get(i).location.longitude);
                        }
                        // A POI without coordinates keeps 0.0 and is dropped, as is one at the
                        // same latitude and longitude as the current selection.
                        if ((chAddr == null || (linfo.getLatitude() != chAddr.getLatitude() || linfo.getLongitude() != chAddr.getLongitude())) && linfo.getLatitude() != 0.0 && linfo.getLongitude() != 0.0) {
                            searchList.add(linfo);
                        }
                    }
                    //listView可视化
                    if (searchList.size() >= 1) {
                        search_from_net.setVisibility(View.VISIBLE);
                        addrAdapter.setData(searchList, true);

                    } else {
                        search_from_net.setVisibility(View.GONE);
                    }
                    //隐藏填写联系人区域
                    elseEditLL.setVisibility(View.GONE);
                    //隐藏下一步
                    search_address_submit.setVisibility(View.GONE);
                } else if (addrAdapter.getCount() <= 0) {
                    T.showShort(OrderInputAddrActivity.this, "请输入更准确的地址~");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }

    /**
     * Selects a tapped result: the contact area and submit come back, the list is hidden and
     * emptied, and changeAddress centres the map. isGeoPoi is set so the following reverse geocode
     * keeps the POI's name and address and fills only city, area and province.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocationInfo entity = (LocationInfo) addrAdapter.getItem(position);
            // The first row is currentLoc, which can be null.
            if (entity == null) {
                return;
            }
            String str = entity.getAddress() + (entity.getAddressName() == null ? "" : entity.getAddressName().trim());
            if (!StringUtils.isEmpty(str)) {//地址不为空
                elseEditLL.setVisibility(View.VISIBLE);//显示填写联系人区域
                search_from_net.setVisibility(View.GONE);//隐藏search_from_net
                search_address_submit.setVisibility(View.VISIBLE);//显示下一步 
                chAddr = entity;
                // Set before setText so the watcher skips the search for this text; changeAddress
                // then rewrites both in "name(address)" form.
                addrLength = str.length();
                search_keyword.setText(str);//显示地址名字 
                addrAdapter.setData(null, false);
                isGeoPoi = true;
                changeAddress(entity);
                search_address_submit.setSelected(true);             
                CommonUtil.hideInputKeyboard(OrderInputAddrActivity.this);
            }
        }
    };

    /**
     * Handles replies to the add and update requests: a spinner while sending, then a result
     * dialog or toast.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int connectionId, String response) {
            dismissCircleProgressDialog();
            if (isFromUpdateAddress) {
                // The body is parsed into BaseDResponse; the update reply is read the same way as
                // the add reply but is not saved to history.
                BaseDResponse<CommonBean> bResponse = JsonUtil.fromJson(response, BaseDResponse.class);
                if (bResponse != null && bResponse.d != null) {
                    CommonBean common = bResponse.d;
                    if (common.isSuccess()) {
                        T.showShort(OrderInputAddrActivity.this, "修改成功");
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        T.showShort(OrderInputAddrActivity.this, common.ErrMsg);
                    }
                } else {
                    TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, getString(R.string.net_exception), new ViewListener.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            } else {
                switch (connectionId) {
                    // Add reply: on success the address is saved to history before the screen
                    // closes with RESULT_OK.
                    case 1009: {
                        BaseDResponse<CommonBean> bResponse = JsonUtil.fromJson(response, BaseDResponse.class);
                        if (bResponse != null && bResponse.d != null) {
                            CommonBean common = bResponse.d;
                            if (common != null && common.isSuccess()) {
                                //添加当前地址成功 并存入历史地址
                                saveAddress(chAddr);
                                T.showShort(OrderInputAddrActivity.this, "添加成功");
                                isAddAddressSuccess = true;

                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // A missing payload falls back to the generic network warning
                                // string instead of the server message.
                                TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, (common == null ? getString(R.string.net_warning) : common.ErrMsg), new ViewListener.OnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            }
                        } else {
                            TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, getString(R.string.net_exception), new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // The message depends on whether the device is offline or the request failed for
            // another reason.
            if (!CommonUtil.isNetworkAvailable(OrderInputAddrActivity.this)) {
                TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, getString(R.string.net_warning), new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            } else {
                TipsDialog.showOneButtonDialog(OrderInputAddrActivity.this, getString(R.string.net_exception), new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        }
    };

    /**
     * Serves a fixed list of fragments: the page position is the list index, and the page count is
     * the list size.
     */
    private class HistoryAddressAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public HistoryAddressAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK after a successful add even when the user leaves with back.
        if(isAddAddressSuccess)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Set in initMap; used by showSelectAddressMap and convert.
     */
    BaiduMap map;
    /**
     * 是否是拖动地图和下面弹出列表选中地址
     */
    private boolean isDragMapOrSelectAddress = false;

    /**
     * Reverse-geocodes the map centre into chAddr: coordinates first, then name and address unless
     * isGeoPoi, then city, area and province. Expects chAddr to be set, since it writes the target
     * coordinates into it. A null target or a zero coordinate is ignored.
     */
    private void convert(final MapStatus mapStatus) {
        if (mapStatus == null || mapStatus.target==null||mapStatus.target.latitude==0.0 || mapStatus.target.longitude==0.0) {
            return;
        }
        chAddr.setLatitude(mapStatus.target.latitude);
        chAddr.setLongitude(mapStatus.target.longitude);
        // A new geocoder is made for each map move. The previous one is destroyed first.
        if (coder != null) {
            coder.destroy();
        }
        coder = GeoCoder.newInstance();
        coder.reverseGeoCode( new ReverseGeoCodeOption().location(
                new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                try {
                    // Set before the setText calls below so the rewritten search box starts no POI
                    // search.
                    isDragMapOrSelectAddress = true;
                    if (reverseGeoCodeResult != null && chAddr != null) {
                        if (!isGeoPoi) {
                            // Takes the first nearby POI's name and address only when both are
                            // non-empty; with no POIs it only fills an empty address.
                            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 && reverseGeoCodeResult.getPoiList().get(0) != null) {
                                if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)
                                        && !StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address)) {
                                    chAddr.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                                    chAddr.setAddress(reverseGeoCodeResult.getPoiList().get(0).address);
                                }
                            } else {
                                if (StringUtils.isEmpty(chAddr.getAddress()) && !StringUtils.isEmpty(reverseGeoCodeResult.getAddress())) {//防空
                                    chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                }

                            }
                            // With no structured detail the search text is refreshed and the
                            // method returns early, leaving city, area and province as they were.
                            if (reverseGeoCodeResult.getAddressDetail() == null) {
                                if (StringUtils.isEmpty(chAddr.getAddress())) {//防空
                                    chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                }
                                if (!StringUtils.isEmpty(chAddr.getAddress()) && !StringUtils.isEmpty(chAddr.getAddressName())) {
                                    addrLength = (chAddr.getAddress() + chAddr.getAddressName()).length();
                                    search_keyword.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
                                }
                                return;
                            } else {
                                if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddress())) {//获取详细地址
                                    chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                }
                                // An empty name falls back to street plus street number, as in
                                // startLocation.
                                if (StringUtils.isEmpty(chAddr.getAddressName()) && reverseGeoCodeResult.getAddressDetail() != null)
                                    chAddr.setAddressName(reverseGeoCodeResult.getAddressDetail().street == null ? "" : reverseGeoCodeResult.getAddressDetail().street + (reverseGeoCodeResult.getAddressDetail().streetNumber == null ? "" : reverseGeoCodeResult.getAddressDetail().streetNumber));
                            }

                        }
                        // Missing parts are stored as "" rather than null.
                        if (reverseGeoCodeResult.getAddressDetail() != null) {
                            chAddr.setCity(reverseGeoCodeResult.getAddressDetail().city == null ? "" : reverseGeoCodeResult.getAddressDetail().city);                            
                            chAddr.setArea(reverseGeoCodeResult.getAddressDetail().district == null ? "" : reverseGeoCodeResult.getAddressDetail().district);//区/县  
                            chAddr.setProvince(reverseGeoCodeResult.getAddressDetail().province == null ? "" : reverseGeoCodeResult.getAddressDetail().province);  
                            
                        }
                        // Both parts must be non-null before the "name(address)" text is written,
                        // and addrLength is set first so the watcher skips it.
                        if (chAddr.getAddressName()!=null && chAddr.getAddress()!=null) {
                            addrLength = (chAddr.getAddressName() + "(" + chAddr.getAddress() + ")").length();
                            search_keyword.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
                        }
                        search_address_submit.setSelected(true);
                        // Cleared so the next map drag refreshes name and address again.
                        isGeoPoi = false;
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Geocoder for the latest map move; convert replaces it each time and onDestroy releases the
     * last one.
     */
    GeoCoder coder;
}
