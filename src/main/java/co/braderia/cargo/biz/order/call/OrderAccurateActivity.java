/*
 * Builds a freight order from one form and submits it. The form collects a start and end place, a
 * truck type, a pickup time, optional extras, a note and a price the shipper may set, all into one
 * OrderEntity. Both places live in infoMap, with slot 0 for the start and slot 1 for the end.
 * Whenever the truck type and both address labels are filled, preCalcPath plans a driving route,
 * stores the kilometres and asks the server for a path cost, and the reply updates the estimate
 * shown. Submitting takes a fresh location fix, requests a VB fee and, if that reply is usable,
 * lets the user pick a price before CreateOrder is sent; success opens the order detail screen.
 * Every network reply comes back through httpDataHandler, which branches on the connect id.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.RefreshDataActivity;
import co.braderia.base.view.NewButton;
import co.braderia.base.view.NewEditText;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.backhaul.model.BackhaulResponse;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.model.CalcVBFeeResponse;
import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.biz.order.detail.BaseOrderDetailActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.list.model.CreateOrderResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.common.Config;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.CommonUtil;
import co.braderia.util.DialogEdit;
import co.braderia.view.dialog.CallDialog;
import co.braderia.view.dialog.bottommenu.VehicleWheelDialog;
import co.braderia.view.dialog.order.ChooseTruckTypeDialog;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implementing RefreshDataActivity lets the time wheel dialog, which receives this activity
 * through addActivity, deliver chosen times to refresh(Message) as messages with what 10 or 11.
 */
public class OrderAccurateActivity extends BaseTitleBarActivity implements RefreshDataActivity {

    /**
     * Icons loaded once in initDrawable. Each option icon comes in a pair: the plain one is shown
     * while the option is on, and the one ending in _hui is shown while it is off. The truck icons
     * are passed to the truck type dialog.
     */
    Drawable sanlun, weim, zhongm, weix, zhongx, qingx, lengc, zidingy, huid, huid_hui, zhid, zhid_hui, chuj, chuj_hui, liuy, liuy_hui, dais, dais_hui, chaiz, chaiz_hui, banyun, banyun_hui, genche, genche_hui;
    /**
     * Views bound in initPageView. The texts of the type and address labels are also what
     * preCalcPath and the submit handler test for emptiness, so a label must be non-empty before a
     * route is calculated.
     */
    NewTextView accurate_choose_type, accurate_choose_time, accurate_cost, liuyan, chujia, point, accurate_gen, accurate_chai, accurate_dai, accurate_hui, accurate_ban, accurate_choose_addr_end, accurate_choose_addr_start, accurate_choose_start_phone_name, accurate_choose_end_phone_name;
    /**
     * When true, pressing back sets RESULT_OK for the caller. It is set from the "from" extra, and
     * again after an order is created or the detail screen returns OK.
     */
    boolean closeAddressActivity = false;
    /**
     * Location built from the first device fix in initPageView. startLocationNew reads its city as
     * a fallback, and checkCity also reads it.
     */
    LocationInfo info;
    /**
     * Always holds exactly two slots, 0 for the start and 1 for the end, which may be null. The
     * same list is handed to the order as its path nodes.
     */
    ArrayList<LocationInfo> infoMap = new ArrayList<LocationInfo>();
    /**
     * Truck user id taken from the "fakeId" extra; it points the order at a single driver.
     */
    String fake = null;
    /**
     * Toggle state. flag_p, flag_c and flag_l start true, meaning the option is off and the next
     * click turns it on or opens its dialog. flag_D, flag_H, flag_G, flag_C and flag_B start
     * false, meaning that extra is not selected.
     */
    boolean flag_p, flag_c, flag_l, flag_D, flag_H, flag_G, flag_C, flag_B, flag_F;
    /**
     * Request code for the order detail screen. A RESULT_OK answer to this code finishes this
     * activity as well.
     */
    final int RESULT_OK_TO_DETAIL = 1000;
    DataManager dataManager;
    LocationInfo lstart, lend;
    OrderEntity order;
    NewButton order_accurate_submit;
    LinearLayout ll_start, ll_end;
    /**
     * Price entered by the shipper. While it is 0, each path cost reply overwrites the order cost;
     * once it is set, the entered price is kept and only DealCost follows the server's quote.
     */
    double owerJia = 0;
    CommonNetHelper netHelper;
    /**
     * Starts false. When true, preCalcPath shows a toast naming the first missing field.
     */
    boolean submitFlag = false;
    /**
     * Most recent VB fee reply, parsed in httpDataHandler and passed on to showVBTruck.
     */
    CalcVBFeeResponse cr;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_accurate;
    }

    /**
     * Builds an intent that carries one location, used as the end when isEnd is true and as the
     * start otherwise. "from" is false, so back press reports RESULT_OK only after an order has
     * been created.
     */
    public static Intent goThere(Context ctx, LocationInfo loc, boolean isEnd) {
        Intent intent = new Intent(ctx, OrderAccurateActivity.class);
        intent.putExtra("from", false);
        intent.putExtra("Info", loc);
        intent.putExtra("IsEnd", isEnd);
        return intent;
    }

    /**
     * Builds an intent for a backhaul record. initPageViewListener reads "isReturn" and
     * "returnOrder" back and fills the form through setReturnData.
     */
    public static Intent returnOrder(Context ctx, BackhaulResponse.BackhaulData info, boolean isReturn) {
        Intent intent = new Intent(ctx, OrderAccurateActivity.class);
        intent.putExtra("returnOrder", info);
        intent.putExtra("isReturn", isReturn);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Lets the launching screen know an order exists so it can close too; without this the
        // caller would receive the default result.
        if (closeAddressActivity) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void initPageView() {
        // An exception anywhere in this block ends setup at that step without any message. Fields
        // bound later, such as netHelper, may then stay null, which is why startLocationNew builds
        // netHelper again if it is missing.
        try {
            getSupportActionBar().setTitle(getString(R.string.accu_call));
            getSupportActionBar().showBackIcon();
            getSupportActionBar().setLeftSubTitle("返回");
            // The two null entries give the list a size of 2, so later set(0, …) and set(1, …)
            // calls do not throw IndexOutOfBoundsException.
            infoMap.add(0, null);
            infoMap.add(1, null);
            order = new OrderEntity();
            // True means the option is inactive: send to all trucks, no shipper price, no note.
            flag_p = true;
            flag_c = true;
            flag_l = true;
            // Default invariant: this device, the current time, open to all trucks and immediate.
            // Later choices overwrite these values.
            order.getInvariant().setDeviceID(Config.DEVICE_ID);
            order.getInvariant().setTimeTick(System.currentTimeMillis());
            order.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
            order.getInvariant().setImmediate(true);
            // Empty placeholders, replaced below when the intent carries an "Info" location.
            lend = new LocationInfo();
            lstart = new LocationInfo();
            dataManager = new DataManager(this);
            // Must run before the fakeId branch, because that branch sets the zhid icon on the
            // point view.
            initDrawable();
            ll_start = (LinearLayout) findViewById(R.id.ll_start);
            ll_end = (LinearLayout) findViewById(R.id.ll_end);
            accurate_choose_time = (NewTextView) findViewById(R.id.accurate_choose_time);
            accurate_choose_time.setText(Html.fromHtml("用车时间:<font color='#333333'>现在</font>"));
            accurate_choose_type = (NewTextView) findViewById(R.id.accurate_choose_type);
            order_accurate_submit = (NewButton) findViewById(R.id.order_accurate_submit);
            accurate_cost = (NewTextView) findViewById(R.id.accurate_cost);
            // Initial estimate of 0 km and 0 yuan. The CALC_PATH_COST reply replaces both numbers
            // in the same markup.
            String WARNING = "<font size='15'>总里程:<font color='#ff0000'><big>" + "0" + "</big></font>公里"+"　"+"预计运费：<font color='#ff0000'><big>" + "0" + "</big></font>元</font><br><font size='6' color='#cccccc'>(未包含搬运，拆装，停车，路桥等杂费)</font>";
            accurate_cost.setText(Html.fromHtml(WARNING));
            liuyan = (NewTextView) findViewById(R.id.liuyan);
            chujia = (NewTextView) findViewById(R.id.chujia);
            point = (NewTextView) findViewById(R.id.point);
            accurate_gen = (NewTextView) findViewById(R.id.accurate_gen);
            accurate_ban = (NewTextView) findViewById(R.id.accurate_ban);
            accurate_chai = (NewTextView) findViewById(R.id.accurate_chai);
            accurate_hui = (NewTextView) findViewById(R.id.accurate_hui);
            accurate_dai = (NewTextView) findViewById(R.id.accurate_dai);
            accurate_choose_addr_end = (NewTextView) findViewById(R.id.accurate_choose_addr_end);
            accurate_choose_addr_start = (NewTextView) findViewById(R.id.accurate_choose_addr_start);
            accurate_choose_start_phone_name = (NewTextView) findViewById(R.id.accurate_choose_start_phone_name);
            accurate_choose_end_phone_name = (NewTextView) findViewById(R.id.accurate_choose_end_phone_name);
            String truckType = null;
            // A fakeId points the order at that driver (POINTTRUCK). The point toggle shows its
            // selected icon, its text changes and it is disabled so it cannot switch back to all
            // trucks. The truck type comes from fakeType; when that extra is absent, both the
            // label and the order's truck type are set to null.
            if (getIntent() != null && getIntent().hasExtra("fakeId")) {
                fake = getIntent().getStringExtra("fakeId");
                if (getIntent().hasExtra("fakeType")) {
                    truckType = getIntent().getStringExtra("fakeType");
                }
                order.getInvariant().setTruckUserID(fake);
                order.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
                point.setCompoundDrawables(null, zhid, null, null);
                point.setText("已指定一位司机");
                point.setEnabled(false);
                point.setEnabled(false);
                point.setClickable(false);
                accurate_choose_type.setText(truckType);
                order.getInvariant().setTruckType(truckType);
                point.setTextColor(Color.rgb(63, 170, 93));
            }
            // One preset location goes into the end slot if IsEnd is true, otherwise into the
            // start slot. closeAddressActivity copies the "from" flag.
            if (getIntent() != null && getIntent().hasExtra("Info") && getIntent().getSerializableExtra("Info") != null) {
                if (getIntent().hasExtra("from")) {
                    closeAddressActivity = getIntent().getBooleanExtra("from", false);
                }
                // The end slot is filled only when the address or the name is non-empty. The start
                // slot below is always filled, and only its label depends on that check.
                if (getIntent().hasExtra("IsEnd") && getIntent().getBooleanExtra("IsEnd", false)) {
                    lend = (LocationInfo) getIntent().getSerializableExtra("Info");
                    if (!StringUtils.isEmpty(lend.getAddress()) || !StringUtils.isEmpty(lend.getAddressName())) {
                        infoMap.set(1, lend);
                        accurate_choose_addr_end.setText(lend.getAddress() + "(" + lend.getAddressName() + ")");
                    }
                } else {
                    lstart = (LocationInfo) getIntent().getSerializableExtra("Info");
                    infoMap.set(0, lstart);
                    if (!StringUtils.isEmpty(lstart.getAddress()) || !StringUtils.isEmpty(lstart.getAddressName())) {
                        accurate_choose_addr_start.setText(lstart.getAddress() + "(" + lstart.getAddressName() + ")");
                    }
                }
            }
            //启动定位自己的位置
            if (infoMap != null && infoMap.get(0) == null) {
                try {
                    info = new LocationInfo();
                    BaiduLocationManager.getInstance(OrderAccurateActivity.this).getLocation(new BaiduLocationManager.OnLocationChangedListener() {
                        @Override
                        public void onLocationChanged(final BDLocation curBDLocation) {
                            // A null fix means no location was obtained, so only a toast is shown
                            // and slot 0 stays null.
                            if (curBDLocation == null) {
                                dialogTools.showToast("定位失败，请检查手机定位权限或联系客服4000000000");
                            } else {
                                // Location types in 162–167 or 501–700 are treated as unusable
                                // fixes. Only other types go on to fill the start point.
                                if ((curBDLocation.getLocType() >= 162 && curBDLocation.getLocType() <= 167) || (curBDLocation.getLocType() >= 501 && curBDLocation.getLocType() <= 700)) {
                                    dialogTools.showToast("未能准确定位");
                                } else {
                                    // Posted to mHandler so the shared info object and the views
                                    // are updated on the handler's thread rather than the location
                                    // callback's thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The contact for the start point is the current
                                            // CargoUser's name and phone number.
                                            info.setLinkManName(new CargoUser(OrderAccurateActivity.this).getName());
                                            info.setLinkManPhoneNumber(new CargoUser(OrderAccurateActivity.this).getPhoneNumber());
                                            info.setLatitude(curBDLocation.getLatitude());
                                            info.setLongitude(curBDLocation.getLongitude());
                                            info.setCountry("中国");
                                            info.setCity(curBDLocation.getCity());
                                            info.setProvince(curBDLocation.getProvince());
                                            info.setAddress(curBDLocation.getAddrStr());
                                            // Fills in the address name, city and address from
                                            // reverse geocoding; only then is the location stored
                                            // in slot 0 and the start label updated.
                                            getAddressName(info, new LatLng(curBDLocation.getLatitude(), curBDLocation.getLongitude()));
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
            // Every request sent through netHelper reports back to httpDataHandler, which branches
            // on the connect id.
            netHelper = new CommonNetHelper(httpDataHandler);
        } catch (Exception e) {

        }
    }

    /**
     * 地址反向解析
     */
    private void getAddressName(final LocationInfo info, LatLng Point) {
        // A fresh GeoCoder is used for each lookup. It is destroyed either in its reply or at once
        // when the input is rejected.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        // A null info or point, or a zero latitude or longitude, counts as having no position. In
        // that case no lookup is made and slot 0 keeps its previous value.
        if (info != null && Point != null && !(Point.longitude == 0) && !(Point.latitude == 0)) {
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }

                @Override
                public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                    // The coder serves this one lookup, so it is released as soon as the reply
                    // arrives.
                    geoCoder.destroy();
                    if (reverseGeoCodeResult != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each field is overwritten only when the result has a non-empty
                                // value: the first POI's name becomes the address name, then city
                                // and address follow. Otherwise the values copied from the fix
                                // remain.
                                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 && !StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                                    info.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                                }
                                if (reverseGeoCodeResult.getAddressDetail() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city)) {
                                    info.setCity(reverseGeoCodeResult.getAddressDetail().city);
                                }
                                if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                                    info.setAddress(reverseGeoCodeResult.getAddress());
                                }
                                // The start slot is filled only here. Until then the start label
                                // stays empty, so preCalcPath does not start a route.
                                infoMap.set(0, info);
                                // Start label format is "name(address)". The contact line becomes
                                // visible with "name (phone)".
                                accurate_choose_addr_start.setText(info.getAddressName() + "(" + info.getAddress() + ")");
                                accurate_choose_start_phone_name.setVisibility(View.VISIBLE);
                                accurate_choose_start_phone_name.setText(info.getLinkManName() + " (" + info.getLinkManPhoneNumber() + ")");
                            }
                        });
                    }
                }
            });
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Point.latitude, Point.longitude)));
        } else {
            geoCoder.destroy();
        }
    }


    /**
     * Fills the form from a backhaul record. It sets the truck type and both labels, showing
     * "司机未填写" when a point is missing or empty, and points the order at FakeID as a return order.
     * It then converts both points into infoMap slots and starts preCalcPath.
     */
    private void setReturnData(BackhaulResponse.BackhaulData info) {
        accurate_choose_type.setText(info.TruckType);
        // Example: a null BeginPoint gives startName "", so the label shows the placeholder text.
        // That label is non-empty, so preCalcPath passes its checks, and calcPath then returns
        // early because slot 0 is null.
        String startName = info.BeginPoint == null ? "" : info.BeginPoint.getAddress() + info.BeginPoint.getAddressName();
        String endName = info.EndPoint == null ? "" : info.EndPoint.getAddress() + info.EndPoint.getAddressName();
        accurate_choose_addr_start.setText(StringUtils.isEmpty(startName) ? "司机未填写" : startName);
        accurate_choose_addr_end.setText(StringUtils.isEmpty(endName) ? "司机未填写" : endName);
        order.getInvariant().setTruckUserID(info.FakeID);
        order.getInvariant().setIsReturn(true);
        order.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
        order.getInvariant().setTruckType(info.TruckType);
        point.setCompoundDrawables(null, zhid, null, null);
        point.setText("已指定一位司机");
        point.setTextColor(Color.rgb(63, 170, 93));
        // Each slot must be set right after getLocationInfo returns: checkCity's reply writes into
        // infoMap.get(i), so the object has to be in slot i by then.
        infoMap.set(0, getLocationInfo(info.BeginPoint, 0));
        infoMap.set(1, getLocationInfo(info.EndPoint, 1));
        preCalcPath();
    }

    /**
     * Copies a LocationBean into a new LocationInfo and returns null for null input. When the bean
     * has no city, it shows a loading dialog and starts checkCity for slot i. It returns before
     * that lookup finishes, so the city is filled in later.
     */
    private LocationInfo getLocationInfo(LocationBean info, final int i) {
        if (info == null) {
            return null;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAddress(info.getAddress());
        locationInfo.setAddressName(info.getAddressName());
        locationInfo.setLatitude(info.getLatitude());
        locationInfo.setLongitude(info.getLongitude());
        locationInfo.setAltitude(info.getAltitude());
        locationInfo.setArea(info.getArea());
        locationInfo.setProvince(info.getProvince());
        if (StringUtils.isEmpty(info.getCity())) {
            dialogTools.showModelessLoadingDialog();
            checkCity(info.getLatitude(), info.getLongitude(), i);
        } else {
            locationInfo.setCity(info.getCity());
        }

        return locationInfo;
    }

    /**
     * Reverse geocodes lat/lng and stores a city on infoMap slot i, then dismisses the loading
     * dialog opened by getLocationInfo. Inside the callback, info is the activity's
     * current-location field, not the bean being converted.
     */
    private void checkCity(double lat, double lng, final int i) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                dialogTools.dismissLoadingdialog();
                // With no result, the city of the field info is used first, then its province. If
                // both are empty, nothing is written.
                if (reverseGeoCodeResult == null) {
                    if (!StringUtils.isEmpty(info.getCity())) {
                        infoMap.get(i).setCity(info.getCity());
                    } else if (!StringUtils.isEmpty(info.getProvince())) {
                        infoMap.get(i).setCity(info.getProvince());
                    }
                } else {
                    // The province is written first and then replaced by the result's city when
                    // that is non-empty. Example: a result with province P and no city, and a
                    // field info with no city, leaves P as the slot's city.
                    if (reverseGeoCodeResult.getAddressDetail() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().province)) {
                        infoMap.get(i).setCity(reverseGeoCodeResult.getAddressDetail().province);
                    } else {
                        if (!StringUtils.isEmpty(info.getProvince())) {
                            infoMap.get(i).setCity(info.getProvince());
                        }
                    }
                    if (reverseGeoCodeResult.getAddressDetail() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city)) {
                        infoMap.get(i).setCity(reverseGeoCodeResult.getAddressDetail().city);
                    } else {
                        if (!StringUtils.isEmpty(info.getCity())) {
                            infoMap.get(i).setCity(info.getCity());
                        }
                    }
                }
            }
        });
        // Starts the lookup. The listener above runs when the reply arrives.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
    }

    @Override
    protected void initPageViewListener() {
        //代收货款
        accurate_dai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra uses the same pattern: the flag holds the current state. Turning an
                // extra on adds its label to the order's valueAdd list and shows the plain icon;
                // turning it off removes the label through removeKey and shows the _hui icon.
                if (flag_D) {
                    accurate_dai.setCompoundDrawables(null, dais_hui, null, null);
                    removeKey("代收货款");
                    flag_D = false;
                } else {
                    accurate_dai.setCompoundDrawables(null, dais, null, null);
                    order.getInvariant().getValueAdd().add("代收货款");
                    flag_D = true;
                }
            }
        });
        //回单
        accurate_hui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_H) {
                    accurate_hui.setCompoundDrawables(null, huid_hui, null, null);
                    removeKey("回单");
                    flag_H = false;
                } else {
                    accurate_hui.setCompoundDrawables(null, huid, null, null);
                    order.getInvariant().getValueAdd().add("回单");
                    flag_H = true;
                }
            }
        });
        //跟车
        accurate_gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_G) {
                    accurate_gen.setCompoundDrawables(null, genche_hui, null, null);
                    removeKey("跟车");
                    flag_G = false;
                } else {
                    accurate_gen.setCompoundDrawables(null, genche, null, null);
                    order.getInvariant().getValueAdd().add("跟车");
                    flag_G = true;
                }
            }
        });
        //拆装
        accurate_chai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_C) {
                    accurate_chai.setCompoundDrawables(null, chaiz_hui, null, null);
                    removeKey("拆装");
                    flag_C = false;
                } else {
                    accurate_chai.setCompoundDrawables(null, chaiz, null, null);
                    order.getInvariant().getValueAdd().add("拆装");
                    flag_C = true;
                }
            }
        });
        //搬运
        accurate_ban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_B) {
                    accurate_ban.setCompoundDrawables(null, banyun_hui, null, null);
                    removeKey("搬运");
                    flag_B = false;
                } else {
                    accurate_ban.setCompoundDrawables(null, banyun, null, null);
                    order.getInvariant().getValueAdd().add("搬运");
                    flag_B = true;
                }
            }
        });
        //留言
        liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no note is set, the click opens the note dialog. Once a note exists, the
                // click clears it and restores the grey look.
                if (flag_l) {
                    showLiuyan();
                } else {
                    liuyan.setCompoundDrawables(null, liuy_hui, null, null);
                    flag_l = true;
                    liuyan.setTextColor(Color.rgb(182, 182, 182));
                    liuyan.setText("留言");
                    order.getInvariant().setNotes("");
                }
            }
        });
        //出价
        chujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click opens the price dialog. A click after a price was set cancels
                // it: owerJia goes back to 0 so later path cost replies set the cost again, the
                // order type returns to Default, and the cost becomes DealCost, the last server
                // quote.
                if (flag_c) {
                    showChujia();
                } else {//取消
                    owerJia = 0;
                    flag_c = true;
                    chujia.setText("出价");
                    chujia.setTextColor(Color.rgb(182, 182, 182));
                    order.getInvariant().setOrderType(OrderContants.Default);
                    order.getInvariant().setCost(order.DealCost);
                    chujia.setCompoundDrawables(null, chuj_hui, null, null);
                }
            }
        });
        //发给常用司机
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the range between FREQTRUCK and ALLTRUCK. The text stays the same in
                // both states; only the icon and colour show which one is active. The view is
                // disabled when a fakeId preset a driver.
                if (flag_p) {
                    flag_p = false;
                    order.getInvariant().setOrderRange(OrderContants.FREQTRUCK);
                    point.setCompoundDrawables(null, zhid, null, null);
                    point.setText("发给常用司机");
                    point.setTextColor(Color.rgb(63, 170, 93));
                } else {
                    flag_p = true;
                    order.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
                    point.setCompoundDrawables(null, zhid_hui, null, null);
                    point.setText("发给常用司机");
                    point.setTextColor(Color.rgb(182, 182, 182));
                }
            }
        });

        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address search with the start index and the current start slot. The
                // choice comes back in onActivityResult as RESULT_CANCELED with "index" and
                // "CHOOSEN" extras.
                startActivityForResult(new Intent(OrderAccurateActivity.this, SearchAddressActivity.class).putExtra("index", OrderContants.ORDERSTART).putExtra("LocInfo", infoMap.get(0)), 0);
            }
        });

        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start picker, but for slot 1 and the end index.
                startActivityForResult(new Intent(OrderAccurateActivity.this, SearchAddressActivity.class).putExtra("index", OrderContants.ORDEREND).putExtra("LocInfo", infoMap.get(1)), 0);
            }
        });

        accurate_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected time comes back asynchronously through refresh(Message), not from
                // this call.
                VehicleWheelDialog dialog = new VehicleWheelDialog(OrderAccurateActivity.this, "OrderAccurateActivity");
                dialog.addActivity(OrderAccurateActivity.this);
                dialog.show();
            }
        });
        accurate_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a truck type triggers a route and cost calculation once both addresses
                // are set.
                showDialog();
            }
        });

        //提交
        order_accurate_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run against the label texts in this order: truck type (asked only when
                // both addresses are present), time, start and then end. The first failing check
                // shows a toast and stops the submit.
                if (!StringUtils.isEmpty(accurate_choose_addr_start.getText().toString().trim()) && !StringUtils.isEmpty(accurate_choose_addr_end.getText().toString().trim()) && StringUtils.isEmpty(accurate_choose_type.getText().toString().trim())) {
                    dialogTools.showToast("请选择需要的车型");
                    return;
                }
                if (StringUtils.isEmpty(String.valueOf(order.getInvariant().getTimeTick()))) {
                    dialogTools.showToast("请选择用车时间");
                    return;
                }
                if (StringUtils.isEmpty(accurate_choose_addr_start.getText().toString().trim())) {
                    dialogTools.showToast("请输入货物发货地");
                    return;
                }
                if (StringUtils.isEmpty(accurate_choose_addr_end.getText().toString().trim())) {
                    dialogTools.showToast("请输入货物送达地");
                    return;
                }
                // Every non-null slot overwrites the same Rs record, so the last non-null slot
                // wins. Example: with both slots set, Rs ends with the end point's contact and
                // index 1; with only the start set, it gets index 0.
                for (int i = 0; i < infoMap.size(); i++) {
                    if (infoMap.get(i) != null) {
                        order.getInvariant().getRs().setName(infoMap.get(i).getLinkManName());
                        order.getInvariant().getRs().setPhoneNumber(infoMap.get(i).getLinkManPhoneNumber());
                        order.getInvariant().getRs().setIndex(i);
                    }
                }
                // Copied again because the slots may have changed since the last preCalcPath.
                order.getInvariant().setPathNodes(infoMap);

                if (order.getInvariant().getDistance() < 0 ) {
                    dialogTools.showToast("未能算得里程，请稍候~");
                    return;
                }
                // Cost stays 0 until either a path cost reply or a shipper price sets it.
                if (order.getInvariant().getCost() == 0) {
                    dialogTools.showToast("未能算得运费，请稍候~");
                    return;
                }
                // The button is disabled to block double submits. It is re-enabled when the fee
                // choice dialog opens or when a submission step fails.
                order_accurate_submit.setClickable(false);
                order_accurate_submit.setEnabled(false);
                // Submission continues asynchronously in startLocationNew and then in
                // httpDataHandler.
                startLocationNew();

            }
        });
        if (getIntent() != null && getIntent().hasExtra("isReturn") && getIntent().getBooleanExtra("isReturn", false)) {
            BackhaulResponse.BackhaulData info = (BackhaulResponse.BackhaulData) getIntent().getSerializableExtra("returnOrder");
            setReturnData(info);
        }
    }

    /**
     * Shows a loading dialog and takes a fresh device fix, which becomes the order's location. It
     * then posts a CalcRoundFeeVB request with the truck type, cost, range, distance, user id, the
     * start node's coordinates and the start city. A missing or unusable fix calls resetSubmit
     * instead.
     */
    private void startLocationNew() {
        dialogTools.showModelessLoadingDialog();
        BaiduLocationManager.getInstance(OrderAccurateActivity.this).getLocation(new BaiduLocationManager.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(BDLocation bdLocation) {
                if (bdLocation == null) {
                    resetSubmit();
                }
                if (bdLocation != null) {
                    // Same unusable-type ranges as the first fix in initPageView.
                    if ((bdLocation.getLocType() >= 162 && bdLocation.getLocType() <= 167) || (bdLocation.getLocType() >= 501 && bdLocation.getLocType() <= 700)) {
                        dialogTools.showToast("未能准确定位");
                        resetSubmit();
                    } else {
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setAddress(bdLocation.getAddrStr());
                        // The address name is cleared. The city comes from the fix, or else from
                        // the first fix stored in info.
                        locationInfo.setAddressName(null);
                        locationInfo.setLatitude(bdLocation.getLatitude());
                        locationInfo.setLongitude(bdLocation.getLongitude());
                        locationInfo.setAltitude(bdLocation.getAltitude());
                        if (!StringUtils.isEmpty(bdLocation.getDistrict())) {
                            locationInfo.setArea(bdLocation.getDistrict());
                        }
                        if (!StringUtils.isEmpty(bdLocation.getCity())) {
                            locationInfo.setCity(bdLocation.getCity());
                        } else if (info != null && !StringUtils.isEmpty(info.getCity())) {
                            locationInfo.setCity(info.getCity());
                        }
                        locationInfo.setCountry("中国");
                        locationInfo.setProvince(bdLocation.getProvince());
                        order.getInvariant().setLocation(locationInfo);
                        // The coordinates sent are those of the start path node, not the device
                        // fix. This reads the path nodes set by the submit handler.
                        final LatLng gps = new LatLng(order.getInvariant().getPathNodes().get(0).getLatitude(), order.getInvariant().getPathNodes().get(0).getLongitude());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilt in case setup stopped before netHelper was created.
                                if (netHelper == null) {
                                    netHelper = new CommonNetHelper(httpDataHandler);
                                }
                                netHelper.requestNetData(OrderCallBuilder.CalcRoundFeeVB(order.getInvariant().getTruckType(), order.getInvariant().Cost,
                                        order.getInvariant().OrderRange, order.getInvariant().getDistance(),
                                        new CargoUser(OrderAccurateActivity.this).getUserID(), gps, order.getInvariant().getPathNodes().get(0).getCity()));
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Posted to mHandler so the loading dialog and the button can be touched from location or
     * network callbacks. It is called on every failed submit step except onFail, which re-enables
     * the button directly.
     */
    private void resetSubmit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogTools.dismissLoadingdialog();
                order_accurate_submit.setClickable(true);
                order_accurate_submit.setEnabled(true);
            }
        });
    }

    /**
     * setCompoundDrawables draws a Drawable only within its bounds. Each icon pair therefore takes
     * its bounds from the _hui variant's minimum size, so both states fill the same box when
     * swapped. The truck icons get no bounds here and are passed to the type dialog as they are.
     */
    private void initDrawable() {
        sanlun = getResources().getDrawable(R.drawable.ic_truck_three_wheeler);
        weim = getResources().getDrawable(R.drawable.ic_truck_small_minibus);// 微面
        zhongm = getResources().getDrawable(R.drawable.ic_truck_medium_minibus);// 中面
        weix = getResources().getDrawable(R.drawable.ic_truck_mini);// 微型
        zhongx = getResources().getDrawable(R.drawable.ic_truck_medium);// 中型
        qingx = getResources().getDrawable(R.drawable.ic_truck_light);// 轻型
        lengc = getResources().getDrawable(R.drawable.ic_truck_refrigerated);// 冷藏
        zidingy = getResources().getDrawable(R.drawable.ic_truck_custom);// 自定义

        genche = getResources().getDrawable(R.drawable.green_genche);
        genche_hui = getResources().getDrawable(R.drawable.genche_hui);
        genche.setBounds(0, 0, genche_hui.getMinimumWidth(), genche_hui.getMinimumHeight());
        genche_hui.setBounds(0, 0, genche_hui.getMinimumWidth(), genche_hui.getMinimumHeight());

        banyun = getResources().getDrawable(R.drawable.green_banyun);
        banyun_hui = getResources().getDrawable(R.drawable.banyun_hui);
        banyun.setBounds(0, 0, banyun_hui.getMinimumWidth(), banyun_hui.getMinimumHeight());
        banyun_hui.setBounds(0, 0, banyun_hui.getMinimumWidth(), banyun_hui.getMinimumHeight());

        chaiz = getResources().getDrawable(R.drawable.green_chaizhuan);
        chaiz_hui = getResources().getDrawable(R.drawable.chaizhuang_hui);
        chaiz.setBounds(0, 0, chaiz_hui.getMinimumWidth(), chaiz_hui.getMinimumHeight());
        chaiz_hui.setBounds(0, 0, chaiz_hui.getMinimumWidth(), chaiz_hui.getMinimumHeight());

        huid = getResources().getDrawable(R.drawable.green_huidan);
        huid_hui = getResources().getDrawable(R.drawable.huidan_hui);
        huid.setBounds(0, 0, huid_hui.getMinimumWidth(), huid_hui.getMinimumHeight());
        huid_hui.setBounds(0, 0, huid_hui.getMinimumWidth(), huid_hui.getMinimumHeight());

        dais = getResources().getDrawable(R.drawable.green_daishouk);
        dais_hui = getResources().getDrawable(R.drawable.daishouk_hui);
        dais.setBounds(0, 0, dais_hui.getMinimumWidth(), dais_hui.getMinimumHeight());
        dais_hui.setBounds(0, 0, dais_hui.getMinimumWidth(), dais_hui.getMinimumHeight());


        zhid = getResources().getDrawable(R.drawable.green_zhiding);
        zhid_hui = getResources().getDrawable(R.drawable.zhiding_hui);
        zhid.setBounds(0, 0, zhid_hui.getMinimumWidth(), zhid_hui.getMinimumHeight());
        zhid_hui.setBounds(0, 0, zhid_hui.getMinimumWidth(), zhid_hui.getMinimumHeight());

        chuj = getResources().getDrawable(R.drawable.green_chujia);
        chuj_hui = getResources().getDrawable(R.drawable.chujia_hui);
        chuj.setBounds(0, 0, chuj_hui.getMinimumWidth(), chuj_hui.getMinimumHeight());
        chuj_hui.setBounds(0, 0, chuj_hui.getMinimumWidth(), chuj_hui.getMinimumHeight());

        liuy = getResources().getDrawable(R.drawable.green_liuyan);
        liuy_hui = getResources().getDrawable(R.drawable.liuyan_hui);
        liuy.setBounds(0, 0, liuy_hui.getMinimumWidth(), liuy_hui.getMinimumHeight());
        liuy_hui.setBounds(0, 0, liuy_hui.getMinimumWidth(), liuy_hui.getMinimumHeight());
    }

    /**
     * Walks the order's valueAdd list by index and removes each entry whose trimmed text equals
     * temp.
     */
    private void removeKey(String temp) {
        for (int i = 0; i < order.getInvariant().getValueAdd().size(); i++) {
            if (order.getInvariant().getValueAdd().get(i).trim().equals(temp)) {
                order.getInvariant().getValueAdd().remove(i);
            }
        }
    }

    /**
     * 计算两点路线
     */
    private void calcPath(ArrayList<LocationInfo> info) {
        // Returns without any work when the list or either slot is null, or when either latitude
        // is 0. Otherwise it starts a driving route search from start to end with the time-first
        // policy.
        if (info == null || info.get(0) == null || info.get(1) == null
                || info.get(0).getLatitude() == 0 || info.get(1).getLatitude() == 0) {
            return;
        }
        dialogTools.showModelessLoadingDialog();
        final RoutePlanSearch rps = RoutePlanSearch.newInstance();
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(PlanNode.withLocation(new LatLng(info.get(0).getLatitude(), info.get(0).getLongitude())));
        option.to(PlanNode.withLocation(new LatLng(info.get(1).getLatitude(), info.get(1).getLongitude())));
        option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        rps.drivingSearch(option);
        rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                rps.destroy();
                // With no route, only the loading dialog is dismissed. The previous distance and
                // cost stay as they were.
                if (drivingRouteResult == null || drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().isEmpty()) {
                    dialogTools.dismissLoadingdialog();
                    return;
                }
                // The first route's distance in metres is rounded and divided by 1000 to give km
                // with metre precision. Example: 12345 m gives 12.345.
                int distance = drivingRouteResult.getRouteLines().get(0).getDistance();
                float size = distance;
                double s = Math.round(size) / 1000.0;
                order.getInvariant().setDistance(CommonUtil.strToDouble(String.valueOf(s)));
                // The path cost request sends the truck user id only for return orders; all other
                // orders send null.
                if (order.getInvariant().isReturn()) {
                    netHelper.requestNetData(OrderCallBuilder.CalcPathCost(order.getInvariant().getTruckType(), order.getInvariant().getDistance(), order.getInvariant().getPathNodes().get(0).getCity(), order.getInvariant().getTruckUserID()));
                } else {
                    netHelper.requestNetData(OrderCallBuilder.CalcPathCost(order.getInvariant().getTruckType(), order.getInvariant().getDistance(), order.getInvariant().getPathNodes().get(0).getCity(), null));
                }

            }
        });
    }

    /**
     * 弹出出价对话框
     */
    private void showChujia() {
        // Opens a price dialog. Confirming with empty text shows a toast and leaves the dialog
        // open. Otherwise the entered amount becomes the cost and owerJia, the order type becomes
        // OwnerPricing, and the chujia label shows the amount with "元". After that, path cost
        // replies no longer change the cost.
        final DialogEdit dialogEdit = new DialogEdit(this);
        dialogEdit.builder();
        dialogEdit.setTitle("出价");
        dialogEdit.setHint("请输入价格");
        dialogEdit.setCancelable(false);
        dialogEdit.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String str = dialogEdit.getEditMsg();
                if (StringUtils.isEmpty(str)) {
                    dialogTools.showToast("请输入您要出价的金额~");
                } else {
                    CommonUtil.hideInputKeyboard(OrderAccurateActivity.this, v);
                    order.getInvariant().setCost(CommonUtil.strToDouble(str));
                    order.getInvariant().setOrderType(OrderContants.OwnerPricing);
                    chujia.setText(CommonUtil.strToDouble(str) + "元");
                    owerJia = CommonUtil.strToDouble(str);
                    chujia.setTextColor(Color.rgb(63, 170, 93));
                    flag_c = false;
                    chujia.setCompoundDrawables(null, chuj, null, null);
                    dialogEdit.dissMiss();
                }
            }
        });
        dialogEdit.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dissMiss();
            }
        });
        dialogEdit.show();
    }

    /**
     * 显示留言
     */
    private void showLiuyan() {
        // Opens a note dialog with a NewEditText. Empty text shows a toast; otherwise the trimmed
        // text becomes the order note, the label changes to "已留言", flag_l becomes false and the
        // dialog is dismissed.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_left_right_edit, null);
        final NewEditText net = (NewEditText) view.findViewById(R.id.edit_content);
        net.setHint("请输入留言内容");
        dialogTools.showNoButtonDialogEdit("留言", OrderAccurateActivity.this,
                view, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String statues = net.getText().toString().trim();
                        if (StringUtils.isEmpty(statues)) {
                            dialogTools.showToast("请输入留言内容~");
                        } else {
                            CommonUtil.hideInputKeyboard(OrderAccurateActivity.this, view);
                            liuyan.setText("已留言");
                            liuyan.setTextColor(Color.rgb(63, 170, 93));
                            flag_l = false;
                            liuyan.setCompoundDrawables(null, liuy, null, null);
                            order.getInvariant().setNotes(statues);
                            dialogTools.dialog.dismiss();
                        }
                    }
                }, null);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the detail screen means the order is done, so this screen closes too, without
        // an exit animation.
        if (requestCode == RESULT_OK_TO_DETAIL && resultCode == RESULT_OK) {
            closeAddressActivity = true;
            finish();
            overridePendingTransition(0, 0);
        } else if (resultCode == RESULT_CANCELED && data != null) {
            int INDEX = data.getIntExtra("index", 0);
            LocationInfo entity = (LocationInfo) data.getSerializableExtra("CHOOSEN");
            // A zero index is matched first and leaves the form unchanged.
            if (INDEX == 0) {

            } else if (INDEX == OrderContants.ORDERSTART) {//发货地址
                // The chosen place replaces the slot. The contact line is shown only when a
                // contact name exists. Both address labels use "name (address)", and preCalcPath
                // then recalculates the route.
                infoMap.set(0, entity);
                if (!StringUtils.isEmpty(entity.getLinkManName())) {
                    accurate_choose_start_phone_name.setVisibility(View.VISIBLE);
                    accurate_choose_addr_start.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
                    accurate_choose_start_phone_name.setText(entity.getLinkManName() + " (" + entity.getLinkManPhoneNumber() + ")");
                } else {
                    accurate_choose_start_phone_name.setVisibility(View.GONE);
                    accurate_choose_addr_start.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
                }
                preCalcPath();
            } else if (INDEX == OrderContants.ORDEREND) {//送货地址
                infoMap.set(1, entity);
                if (!StringUtils.isEmpty(entity.getLinkManName())) {
                    accurate_choose_end_phone_name.setVisibility(View.VISIBLE);
                    accurate_choose_addr_end.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
                    accurate_choose_end_phone_name.setText(entity.getLinkManName() + " (" + entity.getLinkManPhoneNumber() + ")");
                } else {
                    accurate_choose_end_phone_name.setVisibility(View.GONE);
                    accurate_choose_addr_end.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
                }
                preCalcPath();
            }
        }
    }

    /**
     * Starts a route only when the truck type, start and end labels are all non-empty, checked in
     * that order. The first empty one stops the calculation, with a toast only when submitFlag is
     * set. Otherwise infoMap is copied into the path nodes and calcPath runs.
     */
    private void preCalcPath() {
        if (StringUtils.isEmpty(accurate_choose_type.getText().toString().trim())) {
            if (submitFlag) {
                dialogTools.showToast("请选择需要的车型");
            }
        } else if (StringUtils.isEmpty(accurate_choose_addr_start.getText().toString().trim())) {
            if (submitFlag) {
                dialogTools.showToast("请输入货物发货地");
            }
        } else if (StringUtils.isEmpty(accurate_choose_addr_end.getText().toString().trim())) {
            if (submitFlag) {
                dialogTools.showToast("请输入货物送达地");
            }
        } else {
            order.getInvariant().setPathNodes(infoMap);
            calcPath(infoMap);
        }
    }

    /**
     * Offers five truck types. Each item stores a short type code in the order and a longer
     * display name in the label, then recalculates. Example: the first item stores "微面" while the
     * label shows "小面包车", so the server receives the code.
     */
    private void showDialog() {
        ChooseTruckTypeDialog menudialog = new ChooseTruckTypeDialog(this);
        menudialog.builder();
        // Right-side marker shown on every sheet item.
        Drawable dr = getResources().getDrawable(R.drawable.right_parenthesis);
        menudialog.setCancelable(false);
        menudialog.addSheetItem("<font color='#666666'>   &nbsp;&nbsp;&nbsp; 小面包车</font><br><font color='#999999' size='10'>  &nbsp;&nbsp;&nbsp;  (车厢长&lt=2.5米，载重&lt=1吨)", weim, dr,
                ChooseTruckTypeDialog.SheetItemColor.Black, new ChooseTruckTypeDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        order.getInvariant().setTruckType("微面");
                        accurate_choose_type.setText("小面包车");
						preCalcPath();
                    }
                });
        menudialog.addSheetItem("<font color='#666666'>  &nbsp;&nbsp;&nbsp;  中面包车</font><br><font color='#999999' size='10'>  &nbsp;&nbsp;&nbsp;  (车厢长&lt=3.5米，载重&lt=1.5吨)", zhongm, dr,
                ChooseTruckTypeDialog.SheetItemColor.Black, new ChooseTruckTypeDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        order.getInvariant().setTruckType("中面");
                        accurate_choose_type.setText("中面包车");
						preCalcPath();
                    }
                });
        menudialog.addSheetItem("<font color='#666666'> &nbsp;&nbsp;&nbsp;   微型货车</font><br><font color='#999999' size='10'>  &nbsp;&nbsp;&nbsp;  (车厢长&lt=3.5米，载重&lt=2吨)", weix,
                dr, ChooseTruckTypeDialog.SheetItemColor.Black, new ChooseTruckTypeDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        order.getInvariant().setTruckType("微货");
                        accurate_choose_type.setText("微型货车");
						preCalcPath();
                    }
                });
        menudialog.addSheetItem("<font color='#666666'> &nbsp;&nbsp;&nbsp;   轻型货车</font><br><font color='#999999' size='10'>  &nbsp;&nbsp;&nbsp;  (车厢长&lt=6米，载重&lt=5吨)", qingx,
                dr, ChooseTruckTypeDialog.SheetItemColor.Black, new ChooseTruckTypeDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        order.getInvariant().setTruckType("轻货");
                        accurate_choose_type.setText("轻型货车");
						preCalcPath();
                    }
                });
        menudialog.addSheetItem("<font color='#666666'> &nbsp;&nbsp;&nbsp;   中型货车</font><br><font color='#999999' size='10'>  &nbsp;&nbsp;&nbsp;  (车厢长&lt=10米，载重&lt=10吨)", zhongx,
                dr, ChooseTruckTypeDialog.SheetItemColor.Black, new ChooseTruckTypeDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        order.getInvariant().setTruckType("中货");
                        accurate_choose_type.setText("中型货车");
						preCalcPath();
                    }
                });
        menudialog.show();
    }


    /**
     * what 10 is a scheduled time: the label shows ar.get(0) and immediate becomes false. what 11
     * is "now": the label shows "现在" and immediate becomes true. Both join ar.get(1) to ar.get(5)
     * as year-month-day hour:minute, add ":00" seconds, and parse the result into timeTick.
     */
    @Override
    public void refresh(Message msg) {
        if (msg.what == 10) {
            ArrayList<String> ar = (ArrayList<String>) msg.obj;
            accurate_choose_time.setText("用车时间:" + ar.get(0));
            order.getInvariant().setImmediate(false);
            String date = ar.get(1) + "-" + ar.get(2)
                    + "-" + ar.get(3) + " " + ar.get(4)
                    + ":" + ar.get(5) + ":00";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date beginDate = sdf.parse(date);
                order.getInvariant().setTimeTick(beginDate.getTime());
            } catch (ParseException e) {
                // A parse failure leaves the previous timeTick in place and still recalculates
                // below.
                e.printStackTrace();
            }
            preCalcPath();
        } else if (msg.what == 11) {
            ArrayList<String> ar = (ArrayList<String>) msg.obj;
            accurate_choose_time.setText(Html.fromHtml("用车时间:" + "<font color='#333333'>现在</font>"));
            order.getInvariant().setImmediate(true);
            String date = ar.get(1) + "-" + ar.get(2)
                    + "-" + ar.get(3) + " " + ar.get(4)
                    + ":" + ar.get(5) + ":00";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date beginDate = sdf.parse(date);
                order.getInvariant().setTimeTick(beginDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            preCalcPath();
        }
    }

    /**
     * A null reply sends CreateOrder straight away. Otherwise a CallDialog offers two prices. The
     * VB choice uses the VB price when it is above 0 and sets the range to VBTRUCK. The common
     * choice uses the simple truck price when it is above 0 and keeps the range. Either choice
     * shows loading and sends CreateOrder.
     */
    private void showVBTruck(final CalcVBFeeResponse cr) {
        if (cr == null) {
            netHelper.requestNetData(OrderCallBuilder.CreateOrder(new CargoUser().getUserID(), order).getIgnoreRequest());
        } else {
            // The dialog is given the VB price, the current cost and the current range.
            final CallDialog cd = new CallDialog(this, cr.getD().getData().getVbTruckPrice(), order.getInvariant().Cost, order.getInvariant().getOrderRange());
            cd.builder();
            cd.setVBSend(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTools.showModelessLoadingDialog();
                    if (cr.getD().getData().getVbTruckPrice() > 0) {
                        order.getInvariant().setCost(cr.getD().getData().getVbTruckPrice());
                    }
                    order.getInvariant().setOrderRange(OrderContants.VBTRUCK);
                    netHelper.requestNetData(OrderCallBuilder.CreateOrder(new CargoUser().getUserID(), order).getIgnoreRequest());
                    cd.dissMiss();
                }
            });
            cd.setCommSend(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTools.showModelessLoadingDialog();
                    if (cr.getD().getData().getSimpleTruckPrice() > 0) {
                        order.getInvariant().setCost(cr.getD().getData().getSimpleTruckPrice());
                    }
                    netHelper.requestNetData(OrderCallBuilder.CreateOrder(new CargoUser().getUserID(), order).getIgnoreRequest());
                    cd.dissMiss();
                }
            });
            cd.show();
            order_accurate_submit.setClickable(true);
            order_accurate_submit.setEnabled(true);
        }
    }

    /**
     * Handles every reply sent through netHelper. The loading dialog is dismissed first, then the
     * handler branches on connectId.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String message, int connectId) {
            dialogTools.dismissLoadingdialog();
            if (connectId == OrderCallBuilder.CALC_PATH_COST) {
                OrderCallBuilder.PathCost cost = netHelper.getResponseValue(message, OrderCallBuilder.PathCost.class);
                if (cost != null) {
                    // Example: with a shipper price of 200, the cost stays 200 while DealCost
                    // takes the quote, so cancelling the price restores the quote.
                    if (owerJia == 0) {
                        order.getInvariant().setCost(cost.d);
                    }
                    order.DealCost = cost.d;
                    // The estimate text shows the stored distance and the quoted cost, not the
                    // shipper's price.
                    String WARNING = "<font size='15'>总里程:<font color='#ff0000'><big>" + order.getInvariant().getDistance() + "</big></font>公里"+"　"+"预计运费：<font color='#ff0000'><big>" + cost.d + "</big></font>元</font><br><font size='6' color='#cccccc'>(未包含搬运，拆装，停车，路桥等杂费)</font>";
                    accurate_cost.setText(Html.fromHtml(WARNING));
                }
            } else if (connectId == OrderCallBuilder.CREATE_ORDER) {
                CreateOrderResponse cor = netHelper.getResponseValue(message, CreateOrderResponse.class);
                if (cor != null) {
                    if (cor.isSuccess()) {
                        // On success, a DetailBean is built from the reply. Coordinates stay 0
                        // unless the invariant carries GPS, and payStatus is 0 without a Pay
                        // record. The detail screen is then opened for a result under
                        // RESULT_OK_TO_DETAIL.
                        if (cor.isData()) {
                            OrderResponse.OrderData orderResponse = cor.Data;
                            DetailBean bean = new DetailBean();
                            bean.itemIndex = 110;
                            bean.orderId = orderResponse.ID;
                            bean.orderStatus = orderResponse.Status;
                            bean.shippedUserType = orderResponse.ShippedUserType;
                            bean.invariant = orderResponse.Invariant;
                            bean.chosenUser = orderResponse.ChosenUser;
                            bean.latitude = 0;
                            bean.longitude = 0;
                            if (orderResponse.Invariant != null && orderResponse.Invariant.GPS != null) {
                                bean.latitude = orderResponse.Invariant.GPS.Latitude;
                                bean.longitude = orderResponse.Invariant.GPS.Longitude;
                            }
                            if (orderResponse.Pay != null) {
                                bean.payStatus = orderResponse.Pay.PayStatus;
                            } else {
                                bean.payStatus = 0;
                            }
                            Intent intent = BaseOrderDetailActivity.getInstanceIntent(OrderAccurateActivity.this, bean);
                            startActivityForResult(intent, RESULT_OK_TO_DETAIL);
                            // Marked so that back press or a later finish reports RESULT_OK to the
                            // caller.
                            closeAddressActivity = true;
                        } else {
                            // A success flag without data, a failure flag, or an unparsable reply
                            // each show a message and re-enable submit through resetSubmit.
                            dialogTools.showOneButtonAlertDialog(cor.ErrMsg, OrderAccurateActivity.this, false);
                            resetSubmit();
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(cor.ErrMsg, OrderAccurateActivity.this, false);
                        resetSubmit();
                    }
                } else {
                    dialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), OrderAccurateActivity.this, false);
                    resetSubmit();
                }
            } else if (connectId == OrderCallBuilder.CalcRoundFeeVB) {
                // The reply is stored in cr. A missing reply, missing D, non-zero ErrCode or
                // missing data skips the price dialog and creates the order with its current cost
                // and range.
                cr = netHelper.getResponseValue(message, CalcVBFeeResponse.class);
                if (cr == null || cr.getD() == null || cr.getD().getErrCode() != 0 || cr.getD().getData() == null) {
                    netHelper.requestNetData(OrderCallBuilder.CreateOrder(new CargoUser().getUserID(), order).getIgnoreRequest());
                    return;
                }
                // The dialog is shown through mHandler so it is built on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showVBTruck(cr);
                    }
                });
            }
        }

        @Override
        public void onFail(int connectId, boolean isCancel) {
            // Failed path cost requests only hide the loading dialog; the estimate keeps its last
            // values.
            dialogTools.dismissLoadingdialog();
            // A failed VB fee or order creation request re-enables the submit button here.
            if (connectId == OrderCallBuilder.CalcRoundFeeVB || connectId == OrderCallBuilder.CREATE_ORDER) {
                order_accurate_submit.setClickable(true);//按钮可用
                order_accurate_submit.setEnabled(true);
            }
        }
    };
}
