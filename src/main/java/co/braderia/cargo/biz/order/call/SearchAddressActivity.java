/*
 * Screen where the user picks a pickup or delivery address, either from suggestions found by a
 * keyword search in the current city or from a local history of up to 30 saved addresses. Typing
 * in the keyword box starts a city search, and the results fill the upper list. If the city is not
 * yet known, the code first gets the device location and caches it under "BDL". The current choice
 * is held in chAddr. A reverse geocode fills in its city, province and area, then saveAddress
 * stores it and returns it to the caller. In add mode, submit also posts the address to the server
 * as request 1009, and the screen closes once the server confirms.
 */
package co.braderia.cargo.biz.order.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lidroid.xutils.DbUtils;
import cn.lidroid.xutils.db.sqlite.Selector;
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
import co.braderia.cargo.biz.center.usedaddress.model.AddressData;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.adapter.ShowAddrAdapter;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;

import com.baidu.location.BDLocation;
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

/**
 * The list clicks, the intent's "LocInfo" extra, submit and the geocoder callbacks all share one
 * piece of state, chAddr. Because a callback reads chAddr only when its result arrives, whatever
 * is in chAddr at that moment is what gets saved.
 */
public class SearchAddressActivity extends BaseTitleBarActivity {
    /**
     * Default location from CommonUtil, read once in initPageView to seed currentCity.
     */
    LocationInfo info;
    /**
     * Copy of listHis that is handed to the history adapter.
     */
    ArrayList<LocationInfo> his;
    /**
     * Trimmed keyword text. It is refreshed on every text change and also used by the location
     * callbacks to run the deferred search.
     */
    String key;
    String currentCity; // 当前的城市
    ListView search_from_net;// 根据关键字从网上查询出来的地址列表
    ListView search_history; // 查询历史历史
    /**
     * Passed back to the caller with the chosen address. It stays 0 when the intent has no "index"
     * extra. If the caller passes 1000, submit does nothing outside add mode.
     */
    int index;
    EditText search_keyword;
    CleanableEditText search_contact_name, search_contact_phone;// 联系人姓名
    NewButton search_address_submit;
    PoiSearch poiSearch;
    /**
     * Results from the latest search. Only entries that have coordinates are added.
     */
    ArrayList<LocationInfo> list;
    ShowAddrAdapter addrAdapter, hisAdapter;
    DbUtils db;
    /**
     * Saved addresses loaded by readHistory. saveAddress checks it for duplicates and uses it to
     * decide whether a city is required.
     */
    List<LocationInfo> listHis;
    /**
     * Address the user has chosen. Submit accepts it only when both latitude and longitude are
     * non-zero.
     */
    LocationInfo chAddr = null;
    private CommonNetHelper netHelper;
    private boolean isAddAddress = false;
    private boolean isAddAddressSuccess = false;
    /**
     * Every GeoCoder created by getCity or getLocation is kept here so that onDestroy can release
     * all of them.
     */
    private final List<GeoCoder> geoCoders = new ArrayList<GeoCoder>();
    /**
     * Position of the history row picked before the current one, or -1 if none has been picked
     * yet.
     */
    int agoIndex = -1;
    /**
     * Device location being built up by getLocation, starting from the copy last stored under
     * "BDL".
     */
    LocationInfo lif = null;
    /**
     * Set once a duplicate is found in history. After that, saveAddress no longer writes to the
     * database.
     */
    boolean hasAddr = false;
    DataManager dataManager;

    /**
     * Builds an intent that opens the screen in add mode. In that mode submit also sends the
     * address to the server.
     */
    public static Intent addAddressInstance(Context context) {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        intent.putExtra("isAddAddress", true);
        return intent;
    }

    @Override
    protected int initPageLayoutID() {
        // db and dataManager are created here. readHistory, saveAddress and getLocation all depend
        // on them.
        dataManager = new DataManager(this);
        db = DbUtils.create(this);
        return R.layout.activity_search_address;
    }

    @Override
    protected void initPageView() {
        info = CommonUtil.getDefaultLocation(this);
        if (info != null) {
            currentCity = info.getCity();
        }
        getSupportActionBar().setTitle(getString(R.string.address_msg));
        getSupportActionBar().setLeftSubTitle(getString(R.string.order_call));
        getSupportActionBar().showBackIcon();
        // This replaces the subtitle set two lines above.
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideInputKeyboard(SearchAddressActivity.this, null);
                finish();

            }
        });
        // index is read only when the extra is present, so the default of 1000 is never used.
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", 1000);
        }
        netHelper = new CommonNetHelper(dataHandler);
        isAddAddress = getIntent().getBooleanExtra("isAddAddress", false);
        search_from_net = (ListView) findViewById(R.id.search_from_net);
        search_history = (ListView) findViewById(R.id.search_history);
        search_keyword = (EditText) findViewById(R.id.search_keyword);
        search_history.setVisibility(View.VISIBLE);
        search_contact_name = (CleanableEditText) findViewById(R.id.search_contact_name);
        search_contact_phone = (CleanableEditText) findViewById(R.id.search_contact_phone);
        search_address_submit = (NewButton) findViewById(R.id.search_address_submit);
        addrAdapter = new ShowAddrAdapter(this, null, false, false);
        hisAdapter = new ShowAddrAdapter(this, null, true, true);
        // Must run after the contact fields and hisAdapter exist, because it fills them from the
        // intent and the database.
        readHistory();
        search_from_net.setAdapter(addrAdapter);
        // Created here, and registerListener attaches the result callback to it later.
        poiSearch = PoiSearch.newInstance();
        search_from_net.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationInfo entity = (LocationInfo) addrAdapter.getItem(position);
                // The display text is the address followed by the trimmed name, for example
                // address "X Road" and name "Mall" give "X RoadMall".
                String str = entity.getAddress() + (entity.getAddressName() == null ? "" : entity.getAddressName().trim());
                if (!StringUtils.isEmpty(str)) {
                    chAddr = entity;
                    // getCity reads chAddr's coordinates. When a city comes back, it saves the
                    // address and, outside add mode, finishes the screen, so picking a suggestion
                    // can close the page.
                    getCity();
                    // Setting this text fires onTextChanged. Because chAddr now holds the same
                    // address, the check there skips a new search. The suggestion list is then
                    // cleared.
                    search_keyword.setText(str);
                    addrAdapter.setData(null, false);
                }
            }
        });
        search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                final LocationInfo entity = (LocationInfo) hisAdapter.getItem(position);
                final String str = entity.getAddress() + (entity.getAddressName() == null ? "" : entity.getAddressName().trim());
                // The selection change runs on mHandler after the click handler has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeChooseAddr(view, position, entity, str);
                    }
                });
            }
        });
    }

    /**
     * Fills the keyword and contact fields from the picked history entry and puts the right-arrow
     * icon back on the previously picked row. getChildAt takes a position relative to the first
     * visible row, so with agoIndex 5 and first visible 3 the child is 2. If that row has scrolled
     * out of view, the method returns early and agoIndex keeps its old value.
     */
    private void changeChooseAddr(View view, int position, LocationInfo entity, String str) {
        if (!StringUtils.isEmpty(str)) {
            chAddr = entity;
            search_keyword.setText(str);
            search_contact_name.setText(entity.getLinkManName());
            search_contact_phone.setText(entity.getLinkManPhoneNumber());
            // On the first pick agoIndex is -1, so no row is restored.
            if (agoIndex >= 0) {
                View v = search_history.getChildAt(agoIndex - search_history.getFirstVisiblePosition());
                if (v == null) {
                    return;
                }
                TextView tv = (TextView) v.findViewById(R.id.address_name);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_right_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            }
            agoIndex = position;
        }
    }

    /**
     * When the caller passes a "LocInfo" extra, that address becomes the current choice and fills
     * the form. After that, saved history is loaded into the lower list.
     */
    private void readHistory() {
        if (getIntent() != null && getIntent().hasExtra("LocInfo")) {
            LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("LocInfo");
            if (info != null) {
                search_contact_name.setText(info.getLinkManName());
                search_contact_phone.setText(info.getLinkManPhoneNumber());
                search_keyword.setText(info.getAddressName());
                this.chAddr = info;
            }
        }
        try {
            // Loads at most 30 saved addresses, the most recently inserted ones, newest first.
            listHis = db.findAll(Selector.from(LocationInfo.class).orderBy("rowid", true).limit(30));
            // With no saved rows, the history list keeps no adapter and the history title keeps
            // its layout visibility.
            if (listHis != null && listHis.size() != 0) {
                his = new ArrayList<LocationInfo>();
                if (listHis.size() >= 1) {
                    for (int i = 0; i < listHis.size(); i++) {
                        his.add(listHis.get(i));
                    }
                }
                findViewById(R.id.history_title).setVisibility(View.VISIBLE);
                search_history.setVisibility(View.VISIBLE);
                hisAdapter.setData(his, true);
                search_history.setAdapter(hisAdapter);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes chAddr's coordinates to fill in its city, district and province. When a
     * non-empty city comes back, saving is posted to mHandler; an empty city only shows a toast. A
     * null result or one with no address detail only closes the loading dialog.
     */
    private void getCity() {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoders.add(geoCoder);
        // The request is started before the listener is attached. Both calls use the same
        // GeoCoder.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(chAddr.getLatitude(), chAddr.getLongitude())));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                dialogTools.dismissLoadingdialog();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null) {
                    chAddr.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    chAddr.setArea(reverseGeoCodeResult.getAddressDetail().district);
                    chAddr.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    if (!StringUtils.isEmpty(chAddr.getCity())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    saveAddress(chAddr);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        dialogTools.showToast("未能获取到城市~~");
                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
    }

    @Override
    protected void initPageViewListener() {
        search_keyword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the hint on tap leaves only the user's text in the box.
                search_keyword.setHint("");
            }
        });
        search_contact_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_contact_name.setHint("");
            }
        });
        search_contact_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_contact_phone.setHint("");
            }
        });
        // The search result listener is attached before any typing can start a search.
        registerListener();
        search_address_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cname = search_contact_name.getText().toString().trim();
                String cphone = search_contact_phone.getText().toString().trim();
                // An address with zero latitude or longitude is rejected and a toast asks for a
                // better keyword.
                if (chAddr != null && chAddr.getLatitude() != 0d
                        && chAddr.getLongitude() != 0d) {
                    // Empty name or phone fields leave the stored contact details unchanged.
                    if (!StringUtils.isEmpty(cname)) {
                        chAddr.setLinkManName(cname);
                    }

                    if (!StringUtils.isEmpty(cphone)) {
                        chAddr.setLinkManPhoneNumber(cphone);
                    }
                    if (isAddAddress) {
                        if (chAddr != null) {
                            dialogTools.showModelessLoadingDialog();
                            try {
                                // Request id 1009 routes the response to the matching case in
                                // dataHandler. The body is built from the user id and chAddr
                                // converted to AddressData.
                                netHelper.requestNetData(new RequestBuilder(1009, ServerUrl.AddFreqAddress.getUrl(), AddressBuilder.addAddress(new CargoUser(SearchAddressActivity.this).getUserID(), new AddressData().parserTo(chAddr))).getIgnoreRequest());
                                // saveAddress runs right after the request is sent. In add mode it
                                // only stores the address; the screen stays open until the 1009
                                // response arrives.
                                saveAddress(chAddr);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (chAddr != null) {
                            if (index != 1000) {
                                try {
                                    // A history entry or suggestion may lack a city or province.
                                    // getCity fills them in first and then saves. Otherwise the
                                    // address is saved and returned at once.
                                    if (StringUtils.isEmpty(chAddr.getCity()) || StringUtils.isEmpty(chAddr.getProvince())
                                            ) {
                                        dialogTools.showModelessLoadingDialog();
                                        getCity();
                                    } else {
                                        saveAddress(chAddr);
                                    }

                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    dialogTools.showToast("未能获取到相关信息,请重新输入有效的地址关键词~");
                }

            }
        });
        search_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                boolean flag = CommonUtil.isNetworkAvailable(SearchAddressActivity.this);
                if (!flag) {
                    dialogTools.showToast("网络联接不可用");
                }
                key = search_keyword.getText().toString().trim();
                // With no city known, no search runs now. getLocation finds the city and then
                // searches with the current key.
                if (StringUtils.isEmpty(currentCity)) {
                    dialogTools.showToast("未能获取到当前城市~正在努力获取~");
                    dialogTools.showModelessLoadingDialog();
                    getLocation();
                } else {
                    // Skips the search when the text equals the chosen address. For example,
                    // address "A" with name "B" and key "AB" match, so no search runs.
                    if (chAddr == null || !(chAddr.getAddress() + chAddr.getAddressName()).equals(key)) {
                        // Only the first page of results (page 0) is requested, and onGetPoiResult
                        // in registerListener handles the reply.
                        poiSearch
                                .searchInCity(new PoiCitySearchOption().city(currentCity).keyword(key)
                                        .pageNum(0));
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Gets a device location and derives the current city from it. It caches the result under
     * "BDL" and then runs the pending keyword search. The city comes from the location itself, or
     * from a reverse geocode when the location has none.
     */
    private void getLocation() {
        BaiduLocationManager.getInstance(SearchAddressActivity.this)
                .getLocation(new BaiduLocationManager.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(BDLocation locaiton) {
                        try {
                            // Starts from the location last stored under "BDL". If reading or
                            // parsing throws, lif keeps its previous value; with none, it starts empty.
                            lif = JsonUtil.fromJson(dataManager.readUnencryptData("BDL"), LocationInfo.class);
                        } catch (Exception ex) {
                        }
                        if (lif == null) {
                            lif = new LocationInfo();
                        }
                        if (locaiton == null) {
                            dialogTools.dismissLoadingdialog();
                        }
                        if (locaiton != null) {
                            // Location types in these two ranges are treated as failures. The user
                            // sees a toast and no city is set.
                            if ((locaiton.getLocType() >= 162 && locaiton.getLocType() <= 167) || (
                                    locaiton.getLocType()>=501&&locaiton.getLocType()<=700
                            )) {
                                dialogTools.dismissLoadingdialog();
                                dialogTools.showToast("未能准确定位");
                            } else {
                                lif.setLatitude(locaiton.getLatitude());
                                lif.setLongitude(locaiton.getLongitude());
                                lif.setAddress(locaiton.getAddrStr());
                                lif.setCountry("中国");
                                lif.setArea(locaiton.getDistrict());
                                // With no city in the fix, the search runs at once only if
                                // currentCity and a province from the cached location are both
                                // known. Otherwise a reverse geocode supplies the city.
                                if (StringUtils.isEmpty(locaiton.getCity())) {
                                    if (!StringUtils.isEmpty(currentCity) && !StringUtils.isEmpty(lif.getProvince())) {
                                        // An empty keyword is not searched; the user is asked to
                                        // type one instead.
                                        if (!StringUtils.isEmpty(key)) {
                                            poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity).keyword(key).pageNum(0));
                                        } else {
                                            dialogTools.showToast("请输入关键词信息");
                                        }


                                    } else {
                                        // Registered in geoCoders so that onDestroy releases it.
                                        GeoCoder geoCoder = GeoCoder.newInstance();
                                        geoCoders.add(geoCoder);
                                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(locaiton.getLatitude(), locaiton.getLongitude())));
                                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                                            @Override
                                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                                dialogTools.dismissLoadingdialog();
                                                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
                                                    return;
                                                }
                                                if (reverseGeoCodeResult.getPoiList() != null && !reverseGeoCodeResult.getPoiList().isEmpty()) {
                                                    // The first nearby POI's name becomes the location's
                                                    // address name.
                                                    lif.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                                                }
                                                currentCity = reverseGeoCodeResult.getAddressDetail().city;
                                                lif.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                                                lif.setCountry("中国");
                                                lif.setCity(currentCity);
                                                // The completed location is cached so that later
                                                // calls can start from it.
                                                dataManager.saveUnencryptData("BDL",
                                                        JsonUtil.toJson(lif));
                                                poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity).keyword(key).pageNum(0));

                                            }

                                            @Override
                                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                                            }
                                        });

                                    }
                                } else {
                                    // The fix already has a city, so it is cached and the search
                                    // runs without geocoding.
                                    lif.setCity(locaiton.getCity());
                                    lif.setProvince(locaiton.getProvince());
                                    dataManager.saveUnencryptData("BDL",
                                            JsonUtil.toJson(lif));
                                    currentCity = locaiton.getCity();
                                    poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity).keyword(key).pageNum(0));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Saves the address to history unless an entry with the same address and address name exists,
     * then finishes with it as the result outside add mode. With no history yet, an address without a city is not
     * saved and the screen stays open. On this path DbException is caught and printed, so the
     * declared throws is not reached from the body.
     */
    private void saveAddress(LocationInfo info) throws DbException {
        try {
            if (listHis == null || listHis.size() <= 0) {
                if (StringUtils.isEmpty(info.getCity())) {
                    dialogTools.showToast("未保存成功~~城市信息不准确");
                } else {
                    db.save(info);
                    finishThis(info);
                }
            } else {
                for (int i = 0; i < listHis.size(); i++) {
                    // Calls equals on the stored entry's fields, so both the stored and the new
                    // values take part exactly as held.
                    if (listHis
                            .get(i).getAddress()
                            .equals(info.getAddress())
                            && listHis
                            .get(i).getAddressName()
                            .equals(info.getAddressName())) {
                        hasAddr = true;
                        finishThis(info);
                        break;
                    }
                }
                if (hasAddr == false) {
                    db.save(info);
                    finishThis(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the keyboard. Outside add mode it returns the address under "CHOOSEN" with index,
     * using RESULT_CANCELED as the result code, and closes the screen.
     */
    private void finishThis(LocationInfo info) {
        CommonUtil.hideInputKeyboard(SearchAddressActivity.this, null);
        if (isAddAddress) {
            // In add mode the screen closes once the server has accepted the address.
            return;
        }
        setResult(Activity.RESULT_CANCELED,
                new Intent().putExtra("index", index).putExtra("CHOOSEN",
                        info));
        finish();

    }

    /**
     * Attaches the callback that turns city search results into rows for the suggestion list. If
     * poiSearch is somehow null, it is created first and the user sees a toast.
     */
    private void registerListener() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            dialogTools.showToast("请检查是否允许检索地址信息");
        }
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                dialogTools.dismissLoadingdialog();
                // A new list is made for each result, so rows from an older search are never mixed
                // in.
                list = new ArrayList<LocationInfo>();

                // No results, an empty list or a total count of zero all clear the suggestions and
                // ask for a more exact address.
                if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0 || poiResult.getTotalPoiNum() <= 0) {
                    dialogTools.showToast("请输入更准确的地址~");
                    addrAdapter.setData(null, false);
                    return;
                } else {
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        LocationInfo linfo = new LocationInfo();
                        linfo.setAddressName(poiResult.getAllPoi().get(i).name);
                        linfo.setAddress(poiResult.getAllPoi().get(i).address);
                        linfo.setCity(poiResult.getAllPoi().get(i).city);
                        // Results without coordinates are dropped. For example, 10 results with 3
                        // lacking a location give 7 rows.
                        if (poiResult.getAllPoi().get(i).location != null) {
                            linfo.setLatitude(poiResult.getAllPoi().get(i).location.latitude);
                            linfo.setLongitude(poiResult.getAllPoi().get(i).location.longitude);
                            list.add(linfo);
                        }
                    }
                    if (list.size() >= 1) {
                        // The adapter update is posted to mHandler. If no result had coordinates,
                        // the list is hidden directly instead.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                search_from_net.setVisibility(View.VISIBLE);
                                addrAdapter.setData(list, false);
                            }
                        });
                    } else {
                        search_from_net.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    /**
     * Handles server replies. Only request 1009, the add-address call, is handled. Any reply
     * closes the loading dialog first.
     */
    private HttpDataHandler dataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 1009:
                    CommonBean commonBean = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (commonBean != null) {
                        // On success RESULT_OK is set, and the dialog's button clears the form and
                        // closes the screen. A failed or unreadable reply only shows a message,
                        // and the screen stays open.
                        if (commonBean.isSuccess()) {
                            isAddAddressSuccess = true;
                            setResult(Activity.RESULT_OK);
                            dialogTools.showOneButtonAlertDialog(
                                    commonBean.ErrMsg, SearchAddressActivity.this,
                                    "确定", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            search_keyword.setText("");
                                            search_contact_name.setText("");
                                            search_contact_phone.setText("");
                                            finish();
                                        }
                                    });

                        } else {
                            dialogTools.showOneButtonAlertDialog(commonBean.ErrMsg, SearchAddressActivity.this, false);
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), SearchAddressActivity.this, false);
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            dialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), SearchAddressActivity.this, false);
        }
    };


    @Override
    public void onBackPressed() {
        // Keeps RESULT_OK as the result when the server has already accepted an address in this
        // session.
        if (isAddAddressSuccess) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the search object and every geocoder created during the screen's life.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        for (GeoCoder geoCoder : geoCoders) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }
}
