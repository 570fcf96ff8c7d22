/*
 * Builds and submits an immediate freight order from a start address, destination, truck type,
 * time, extra services, tip and coupon, showing a live price as inputs change. Setup runs
 * initData, then handIntent and initAddress, which fill NewOrder and the start location. Every
 * later input change funnels into checkCityAndProvince. It fills any missing city or province by
 * reverse geocoding, gets the driving distance from calcPath when needed, and posts NewOrder for a
 * fee quote through callBack. The quote then flows through handleCost, setPathCost and
 * setCouponValue into truckInfo, the chosen coupon and the price text. Submitting goes through the
 * same method with submit true, which adds receivers and cost adjustments and posts the order.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.widget.T;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.call.model.Receiver;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.list.model.CreateOrderResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.cargo.biz.order.zhida.fragment.SelectTimeDialog;
import co.braderia.cargo.biz.order.zhida.model.CouponResponse;
import co.braderia.cargo.biz.order.zhida.model.GetFeeInfoParameter;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.AddressType;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.OrderSource;
import co.braderia.cargo.biz.order.zhida.model.OrderData;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.Config;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.model.citycar.CarListResponse;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 现在叫车
 */
@Deprecated
public class DirectArriveNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Flags written by the extra-requirements result: index 0 receipt, 1 carry, 2 mirrors
     * DAISHOUKUAN > 0, 3 upstairs, 4 install. getOtherRequire and setOther read indexes 0, 1, 3
     * and 4 and show the amount itself instead of index 2.
     */
    boolean[] GBCH_boolean = new boolean[]{false, false, false, false, false, false};

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. AddressType.START and
     * END are matched in the same switch, so all these values must stay distinct or the switch
     * will not compile.
     */
    final int RESULT_OK_SEND_WORD = 41;
    final int RESULT_OK_SELECT_CAR = 42;
    final int RESULT_OK_PRICE_DETAIL = 43;
    final int RESULT_OK_EDN_ADDRESS = 44;
    final int RESULT_OK_START_ADDRESS = 45;
    final int RESULT_OK_TO_DETAIL = 46;
    final int RESULT_OK_TO_LOGIN = 3108;
    final int RESULT_OK_OTHER_REQUIRE = 3109;
    /**
     * Colour values are filled by initTextViewSizeAndColor and used to style segments of the price
     * and coupon texts.
     */
    int red;
    int black;
    int green;
    int grey;
    int black_666666;
    int size14;
    /**
     * When true, setCouponValue skips automatic coupon selection. It is set after the user removes
     * the coupon on the price-detail screen.
     */
    private boolean userCoupon = false;
    /**
     * Request codes for NetRequestHelper posts. callBack switches on them to route each reply.
     */
    final int REQUEST_COUPON = 100;
    final int RESULT_CalcRoundFeeInfo = 102;
    final int REQUEST_NEW_ORDER = 104;
    /**
     * Coupons from the last successful coupon reply, sorted by whole-number value, largest first.
     * It is null until that reply and is cleared on create-order error 301.
     */
    ArrayList<CouponEntity> cpList;
    /**
     * Makes getCoupon send its request only once. onFailure resets it so the next call retries.
     */
    boolean isGetTruck = false;
    /**
     * Coupon currently applied to the order. getExpiredString reads its end date, and the
     * price-detail intent passes it on.
     */
    CouponEntity choostEntity;
    /**
     * When true, onBackPressed returns RESULT_OK to the caller. It is set when the page is opened
     * from an address entry or confirmed from the detail screen.
     */
    boolean resultOk = false;
    /**
     * Truck count and base cost from the last fee reply. Both are zero after a failed or missing
     * quote.
     */
    private OrderData truckInfo = new OrderData();
    /**
     * An owner-set price. When it is non-zero, setCost uses it instead of truckInfo.cost. Every
     * fee reply and fee failure resets it to 0.
     */
    private double minePrice = 0.0;
    private int orderSource = OrderSource.ZHIDA_DEFAULT;
    /**
     * Truck user id from the "fakeId" extra. When non-empty, the order targets that single truck
     * (POINTTRUCK) instead of all trucks. onActivityResult empties it when the truck type changes.
     */
    private java.lang.String fake = null;
    private java.lang.String truckType;
    /**
     * 0 when a specific truck is targeted, otherwise 1. It is passed unchanged to the price-detail
     * screen.
     */
    private int selectIndex = 0;
    private OrderCallBuilder.TruckFeeInfo neartfi;
    /**
     * Last parsed fee reply. Its data is forwarded to the price-detail screen, and handleNonCost
     * clears it.
     */
    private OrderCallBuilder.Cost cost;
    private LocationInfo startAddressInfo;
    private LocationInfo endAddressInfo;
    /**
     * Set when opened with ADDRESS_GO_HERE. Destination taps then go straight to the address edit
     * screen.
     */
    private boolean fromaddresslist;
    /**
     * The order under construction. It is shared by pricing, coupon selection and submission, and
     * is created once in initData.
     */
    private OrderEntity NewOrder;
    /**
     * Resolved current location. Coupon city filtering and the price-detail screen use it.
     */
    private LocationInfo currentLoc = new LocationInfo();

    /**
     * Joins a label for each set flag, plus the collection amount when DAISHOUKUAN > 0, with a
     * separator after each. The trailing separator is then trimmed. For example, flags 0 and 3
     * with DAISHOUKUAN 50 give three labels with two separators. With nothing set, the empty
     * buffer is returned unchanged.
     */
    private java.lang.String getOtherRequire() {
        StringBuffer buffer = new StringBuffer();
        if (GBCH_boolean[0])
            buffer.append("回单、");
        if (GBCH_boolean[1])
            buffer.append("搬运、");
        if (GBCH_boolean[3])
            buffer.append("上楼、");
        if (GBCH_boolean[4])
            buffer.append("安装、");
        if (DAISHOUKUAN > 0)
            buffer.append(java.lang.String.format("%s%s%s、", "代收", DAISHOUKUAN, "元"));
        return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : buffer.toString();
    }

    /**
     * Copies the extra requirements into NewOrder just before submission. It is called only from
     * the submit branch of checkCityAndProvince. The value-add list is replaced each time, so
     * cleared flags drop out.
     */
    private void setOther() {
        ArrayList<java.lang.String> valueAdd = new ArrayList<>();
        if (GBCH_boolean[0])
            valueAdd.add("回单");
        if (GBCH_boolean[1])
            valueAdd.add("搬运");
        if (GBCH_boolean[3])
            valueAdd.add("上楼");
        if (GBCH_boolean[4])
            valueAdd.add("安装");
        // A non-zero amount also becomes the order's collection-on-delivery value. The submit
        // branch sets that value again from DAISHOUKUAN afterwards.
        if (DAISHOUKUAN != 0) {
            valueAdd.add(java.lang.String.format("%s%s%s", "代收", DAISHOUKUAN, "元"));
            NewOrder.getInvariant().setCollectionOnDelivery(DAISHOUKUAN);
        }
        if (OWNERPRICE != 0) {
            NewOrder.setDealCost(OWNERPRICE);
        }
        // Notes are written only when non-empty. The submit branch later sets notes from the same
        // text without this check.
        if (!StringUtils.isEmpty(tvSendMessage.getText().toString()))
            NewOrder.getInvariant().setNotes(tvSendMessage.getText().toString());
        NewOrder.getInvariant().setValueAdd(valueAdd);
    }

    /**
     * Collection amount from the extra-requirements screen. 0 means none. OWNERPRICE stays 0
     * unless assigned elsewhere, and setOther skips it while 0.
     */
    int DAISHOUKUAN = 0;
    double OWNERPRICE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SEND_WORD:
                    tvSendMessage.setText(data.getStringExtra("sendWord"));
                    break;
                case RESULT_OK_SELECT_CAR:
                    CarListResponse.CarListDataEntity car = (CarListResponse.CarListDataEntity) data.getSerializableExtra("selectCar");
                    if (car != null && !StringUtils.isEmpty(car.TruckType)) {
                        // A targeted truck only stays targeted while the type is unchanged.
                        // Choosing a different type empties fake and widens the order back to
                        // ALLTRUCK.
                        if (!TextUtils.isEmpty(fake) && !TextUtils.equals(NewOrder.getInvariant().getTruckType(), car.TruckType)) {
                            fake = "";
                            NewOrder.getInvariant().setTruckUserID(fake);
                            NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
                        }
                        truckType = car.TruckType;
                        NewOrder.getInvariant().setTruckType(car.TruckType);
                        tvTruckType.setText(car.TruckType);
                        // TYPE_CAR lets checkCityAndProvince reuse a known distance and request
                        // only a new fee.
                        checkCityAndProvince(false, TYPE_CAR);
                    } else {
                        truckType = "";
                        NewOrder.getInvariant().setTruckType("");
                        tvTruckType.setText("");
                    }
                    break;
                // The price-detail screen returns the tip as newPrice, plus an optional
                // couponSelected extra.
                case RESULT_OK_PRICE_DETAIL:
                    if (data != null) {
                        setSelectFalse();
                        if (data != null) {
                            double myPrice = data.getDoubleExtra("newPrice", 0.0);
                            NewOrder.getInvariant().Gratuity = myPrice;

                            // A returned coupon is stored on the order. userCoupon becomes false
                            // so automatic choice stays allowed, and setCouponValue applies the
                            // coupon and repaints through setPathCost(true).
                            if (data.hasExtra("couponSelected")) {
                                CouponEntity entity = (CouponEntity) data.getSerializableExtra("couponSelected");
                                if (entity != null) {
                                    java.lang.String CouponId = entity.getID();
                                    double CouponCost = entity.getValue();

                                    OrderCoupon orderCoupon = new OrderCoupon();
                                    orderCoupon.setCouponCost(CouponCost);
                                    orderCoupon.setCouponID(CouponId);
                                    NewOrder.setCoupon(orderCoupon);
                                    userCoupon = false;
                                    setCouponValue(entity, null);
                                } else {
                                    userCoupon = true;
                                    setCouponValue(0);
                                    NewOrder.setCoupon(null);
                                    choostEntity = null;
                                    setCouponValue(null, null);
                                }
                            } else {
                                // With no coupon extra, the owner price is dropped as well, and
                                // setCost restores the quoted truck cost.
                                minePrice = 0.0;
                                userCoupon = true;
                                setCouponValue(0);
                                NewOrder.setCoupon(null);
                                choostEntity = null;
                                setCouponValue(null, null);
                                setCost();
                            }
                        }
                    }
                    break;
                case RESULT_OK_START_ADDRESS:
                    tvStartPerson.setText("开始地址联系人");
                    break;
                case RESULT_OK_EDN_ADDRESS:
                    tvEndPerson.setText("目的地址联系人");
                    break;
                // The detail screen finished successfully, so this page closes too with no
                // transition animation. resultOk is set before finish.
                case RESULT_OK_TO_DETAIL:
                    resultOk = true;
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                // Picked address results reuse the AddressType constants as request codes.
                // checkCityAndProvince fills the region and reprices.
                case AddressType.START:
                    startAddressInfo = (LocationInfo) data.getSerializableExtra("CHOOSEN");
                    if (startAddressInfo != null) {
                        setLinkMan(tvStartPerson, startAddressInfo);
                        etStartAddress.setText(startAddressInfo.getAddressName() + " (" + startAddressInfo.getAddress() + ")");
                        checkCityAndProvince(false, AddressType.START);
                    }
                    break;
                case AddressType.END:
                    endAddressInfo = (LocationInfo) data.getSerializableExtra("CHOOSEN");
                    if (endAddressInfo != null) {
                        setLinkMan(tvEndPerson, endAddressInfo);
                        etEndAddress.setText(endAddressInfo.getAddressName() + " (" + endAddressInfo.getAddress() + ")");
                        checkCityAndProvince(false, AddressType.END);
                    }
                    break;
                // Back from login: retries submission.
                case RESULT_OK_TO_LOGIN:
                    checkCityAndProvince(true, -1);
                    break;
                // Reads every requirement again, so options cleared on that screen reset to false
                // here.
                case RESULT_OK_OTHER_REQUIRE:
                    GBCH_boolean[0] = data.getBooleanExtra("isRequireReceipt", false);
                    GBCH_boolean[1] = data.getBooleanExtra("isRequireCarry", false);
                    DAISHOUKUAN = data.getIntExtra("requirePaymentCost", 0);
                    if (DAISHOUKUAN > 0)
                        GBCH_boolean[2] = true;
                    else
                        GBCH_boolean[2] = false;
                    GBCH_boolean[3] = data.getBooleanExtra("isRequireUpstairs", false);
                    GBCH_boolean[4] = data.getBooleanExtra("isRequireInstall", false);
                    tvOtherRequire.setText(getOtherRequire());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_order;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("立即叫车");
        title_bar.showLeftNavBack();
        initTextViewSizeAndColor();
        initData();
        handIntent();
        initViewListener();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        initAddress();
        getCoupon();
    }

    /**
     * Starts an immediate order at the current time, open to all trucks. Distance is
     * DEFAULT_DISTANCE (-1), marking it unknown, so the first price request plans a route. date
     * fixes the "today" that daysOfTwo counts from.
     */
    private void initData() {
        date = new Date();
        aCalendar = Calendar.getInstance();
        NewOrder = new OrderEntity();
        NewOrder.setInvariant(new OrderEntity().new OrderInvariant());
        NewOrder.getInvariant().setDeviceID(Config.DEVICE_ID);
        NewOrder.getInvariant().setTimeTick(System.currentTimeMillis());
        NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
        NewOrder.getInvariant().setImmediate(true);
        NewOrder.getInvariant().setDistance(DEFAULT_DISTANCE);
    }

    /**
     * Fills the contact from the logged-in user. When mCargoUser is null, the location is left
     * unchanged.
     */
    void setDefaultLinkMan(LocationInfo location) {
        if (mCargoUser != null) {
            location.setLinkManName(mCargoUser.getName());
            location.setLinkManPhoneNumber(mCargoUser.getPhoneNumber());
        }
    }

    private void initTextViewSizeAndColor() {
        size14 = 14;
        black = getResources().getColor(R.color.arrive_text_color);
        red = getResources().getColor(R.color.zhida_red);
        green = getResources().getColor(R.color.bg_color);
        grey = getResources().getColor(R.color.text_color_999999);
        black_666666 = getResources().getColor(R.color.text_color_666666);
    }

    @Override
    public void onBackPressed() {
        if (resultOk) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTruckType:
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveNeedCarType");
                startActivityForResult(new Intent(this, SelectCarActivity.class).putExtra("truckType", truckType), RESULT_OK_SELECT_CAR);
                break;
            case R.id.tvTruckTypeHint:
                startActivityForResult(new Intent(this, SelectCarActivity.class).putExtra("truckType", truckType), RESULT_OK_SELECT_CAR);
                break;
            case R.id.layoutOrderTime: //用车时间
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveTime");
                showOrderTime();
                break;
            case R.id.layoutStartAddress: //开始地址
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveSetStartAddress");
                // The first tap always opens the map search. Later taps open the edit form once a
                // start address exists.
                if (initEditStartAddress && startAddressInfo != null) {
                    startActivity(new Intent(this, AddAddressActivity.class).putExtra("info", startAddressInfo)
                            .putExtra("addressType", AddressType.START));
                } else {
                    initEditStartAddress = true;
                    startActivity(new Intent(this, SearchAddressInMapActivity.class).putExtra("info", startAddressInfo));
                }
                break;
            case R.id.layoutEndAddress: //目的地址
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveSetEndAddress");

                // From an address-list entry, the destination is edited directly. Otherwise it
                // follows the same first-tap map search rule as the start address.
                if (fromaddresslist) {
                    goAddAddress();
                } else {
                    if (initEditEndAddress && endAddressInfo != null) {
                        goAddAddress();
                    } else {
                        initEditEndAddress = true;
                        startActivity(new Intent(this, SearchAddressInMapActivity.class).putExtra("endAddress", true));
                    }
                }
                break;
            case R.id.layoutOtherRequire:
                startActivityForResult(new Intent(this, OtherRequireActivity.class), RESULT_OK_OTHER_REQUIRE);
                break;
            case R.id.layoutSendWord: //补充信息
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveSendWord");
                startActivityForResult(new Intent(this, SendWordActivity.class)
                        .putExtra("words", tvSendMessage.getText().toString()), RESULT_OK_SEND_WORD);
                break;
            // Passes the last quote, order, coupon, coupon list and tip. The stored checked
            // location is preferred over currentLoc when it has a city.
            case R.id.tvOrderDetail: //价格详情
                UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveCoinDetail");
                Intent intent = new Intent(this, OrderPriceDetailActivity.class);
                if (cost != null && cost.d != null) {
                    intent.putExtra("cost", cost.d.getData());
                }
                intent.putExtra("order", NewOrder);
                if (choostEntity != null) {
                    intent.putExtra("COUPON", choostEntity);
                }
                intent.putExtra("selectIndex", selectIndex);
                intent.putExtra("couponList", cpList);
                intent.putExtra("Gratuity", NewOrder.getInvariant().Gratuity);
                LocationInfo locationInfo = LocationPreference.getCheckLocationInfo(this);
                if (locationInfo !=null && !TextUtils.isEmpty(locationInfo.getCity())){
                    intent.putExtra("currentLoc", locationInfo);
                }else{
                    intent.putExtra("currentLoc", currentLoc);
                }
                startActivityForResult(intent, RESULT_OK_PRICE_DETAIL);
                break;
            // submit true: validation problems are reported to the user, and a complete order is
            // posted.
            case R.id.btnZhiDaSubmt: //提交
                checkCityAndProvince(true, -1);
                break;
            default:
                break;
        }
    }

    private void goAddAddress() {
        startActivity(new Intent(this, AddAddressActivity.class)
                .putExtra("info", endAddressInfo)
                .putExtra("endAddress", true)
                .putExtra("addressType", AddressType.START));
    }

    private void setSelectFalse() {
    }

    private void setMinePrice(int price){
        NewOrder.getInvariant().setOrderType(OrderContants.OwnerPricing);
        NewOrder.getInvariant().setCost(minePrice);
    }

    Calendar aCalendar;
    Date date = null;


    /**
     * The layout rows are not bound fields, so they are looked up here. Every row is routed to
     * onClick.
     */
    private void initViewListener() {
        tvTruckType.setOnClickListener(this);
        tvTruckTypeHint.setOnClickListener(this);
        tvOrderDetail.setOnClickListener(this);
        btnZhiDaSubmt.setOnClickListener(this);
        findViewById(R.id.layoutOtherRequire).setOnClickListener(this);
        findViewById(R.id.layoutOrderTime).setOnClickListener(this);
        findViewById(R.id.layoutEndAddress).setOnClickListener(this);
        findViewById(R.id.layoutStartAddress).setOnClickListener(this);
        findViewById(R.id.layoutSendWord).setOnClickListener(this);
    }

    private boolean isFromAddress() {
        return orderSource == OrderSource.ADDRESS_FROM_HERE;
    }

    /**
     * "from" selects how the page was opened. ADDRESS_FROM_HERE prefills the start address and
     * ADDRESS_GO_HERE the destination. An address entry whose name and address are both empty
     * returns early. That skips selectIndex and the fakeId and fakeType handling below.
     */
    private void handIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderSource = intent.getIntExtra("from", OrderSource.ZHIDA_DEFAULT);
            switch (orderSource) {
                case OrderSource.ADDRESS_FROM_HERE:
                    resultOk = true;
                    LocationInfo revStart = (LocationInfo) intent.getSerializableExtra("Info");
                    if (revStart == null || StringUtils.isEmpty(revStart.getAddressName() + revStart.getAddress())) {
                        return;
                    }
                    startAddressInfo = revStart.clone();
                    setAddressText(etStartAddress, revStart);
                    setLinkMan(tvStartPerson, revStart);
                    showStandard(startAddressInfo.getCity());
                    break;
                case OrderSource.ADDRESS_GO_HERE:
                    fromaddresslist = true;
                    resultOk = true;
                    LocationInfo revEnd = (LocationInfo) intent.getSerializableExtra("Info");
                    if (revEnd == null || StringUtils.isEmpty(revEnd.getAddress() + revEnd.getAddressName())) {
                        return;
                    }
                    endAddressInfo = revEnd.clone();
                    setAddressText(etEndAddress, revEnd);
                    setLinkMan(tvEndPerson, revEnd);
                    break;
            }

            // Defaults to all trucks. A non-empty fakeId narrows the order to that truck, and
            // fakeType prefills the truck type.
            selectIndex = 1;
            NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
            fake = getIntent().getStringExtra("fakeId");
            truckType = intent.getStringExtra("fakeType");
            if (!StringUtils.isEmpty(fake)) {
                NewOrder.getInvariant().setTruckUserID(fake);
                NewOrder.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
                selectIndex = 0;
            }
            if (!StringUtils.isEmpty(truckType)) {
                NewOrder.getInvariant().setTruckType(truckType);
                tvTruckType.setText(truckType);
            }
        }
    }

    /**
     * Uses the stored checked location for the start contact and price-standard link unless the
     * page was opened from an address entry. Either way, setCurrentLoc then resolves currentLoc.
     */
    private void initAddress() {
        LocationInfo locationInfo = LocationPreference.getCheckLocationInfo(this);
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity()) && !isFromAddress()) {
            setDefaultLinkMan(locationInfo);
            setLinkMan(tvStartPerson, locationInfo);
            showStandard(locationInfo.getCity());
            setCurrentLoc(null);
        }else{
            setCurrentLoc(null);
        }
    }

    /**
     * Asks LocationMapUtil for a live fix and hands it to setCurrentLoc. A fix without a city
     * sends setCurrentLoc back here for another try.
     */
    private void location() {
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo locating) {
                setCurrentLoc(locating);
            }
        },true);
    }

    /**
     * Falls back in order: the argument, the stored location, the checked location, then a live
     * fix. The first candidate with a city becomes currentLoc and the order's location, with
     * country and contact filled in.
     */
    private void setCurrentLoc(LocationInfo location) {
        if (location == null || TextUtils.isEmpty(location.getCity())){
            location = LocationPreference.getLocationInfo(this);
        }
        if (location == null || TextUtils.isEmpty(location.getCity())){
            location = LocationPreference.getCheckLocationInfo(this);
        }
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            currentLoc = location;
            currentLoc.setCountry("中国");
            setDefaultLinkMan(currentLoc);
            NewOrder.getInvariant().setLocation(currentLoc);
            // Prefills the start only when none is chosen yet. With a stored checked location, it
            // sets just the contact and link. Otherwise currentLoc itself becomes startAddressInfo
            // through getAddressName, which also starts pricing.
            if (!isFromAddress() && (startAddressInfo == null || TextUtils.isEmpty(startAddressInfo.getCity()))) {
                LocationInfo locationInfo = LocationPreference.getCheckLocationInfo(this);
                if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
                    setDefaultLinkMan(locationInfo);
                    showStandard(locationInfo.getCity());
                    setLinkMan(tvStartPerson, locationInfo);
                } else {
                    showStandard(currentLoc.getCity());
                    getAddressName(currentLoc, AddressType.START);
                    setLinkMan(tvStartPerson, currentLoc);
                }
            }
        } else {
            location();
        }
    }

    private void getProvinceAndCity(final LocationInfo info, final int toDone) {
        if (info != null) {
            LocationMapUtil.getInstance(this).getAddressDetail(new LatLng(info.getLatitude(), info.getLongitude()),
                    new LocationMapUtil.OnLocationListener() {
                        @Override
                        public void onLocationChangerListener(LocationInfo locating) {
                            if (locating != null && !TextUtils.isEmpty(locating.getCity()) && !TextUtils.isEmpty(locating.getProvince())) {
                                locating.setLinkManName(info.getLinkManName() != null ? info.getLinkManName() : "");
                                locating.setLinkManPhoneNumber(info.getLinkManPhoneNumber() != null ? info.getLinkManPhoneNumber() : "");
                                switch (toDone) {
                                    case AddressType.START:
                                        startAddressInfo.setCity(locating.getCity());
                                        startAddressInfo.setProvince(locating.getProvince());
                                        startAddressInfo.setArea(locating.getArea());
                                        if (TextUtils.isEmpty(startAddressInfo.getAddress())) {
                                            startAddressInfo.setAddress(locating.getAddress());
                                        }
                                        if (TextUtils.isEmpty(startAddressInfo.getAddressName())) {
                                            startAddressInfo.setAddressName(locating.getAddressName());
                                        }
                                        startAddressInfo.setCountry("中国");
                                        break;
                                    case AddressType.END:
                                        endAddressInfo.setCity(locating.getCity());
                                        endAddressInfo.setProvince(locating.getProvince());
                                        endAddressInfo.setArea(locating.getArea());
                                        if (TextUtils.isEmpty(endAddressInfo.getAddress())) {
                                            endAddressInfo.setAddress(locating.getAddress());
                                        }
                                        if (TextUtils.isEmpty(endAddressInfo.getAddressName())) {
                                            endAddressInfo.setAddressName(locating.getAddressName());
                                        }
                                        endAddressInfo.setCountry("中国");
                                        break;
                                }
                                checkCityAndProvince(false, toDone);
                            }
                        }
                    });
        }
    }

    private void getAddressName(final LocationInfo info, final int toDone) {
        if (info != null) {
            switch (toDone) {
                case AddressType.START:
                    startAddressInfo = info;
                    if (TextUtils.isEmpty(etStartAddress.getText().toString())) {
                        setAddressText(etStartAddress, startAddressInfo);
                    }
                    setLinkMan(tvStartPerson, startAddressInfo);
                    break;
                case AddressType.END:
                    endAddressInfo = info;
                    setAddressText(etEndAddress, endAddressInfo);
                    setLinkMan(tvEndPerson, endAddressInfo);
                    break;
                default:
                    startAddressInfo = info;
                    if (TextUtils.isEmpty(etStartAddress.getText().toString())) {
                        setAddressText(etStartAddress, startAddressInfo);
                    }
                    setLinkMan(tvStartPerson, startAddressInfo);
                    break;
            }
            checkCityAndProvince(false, toDone);
        }
    }

    /**
     * Central gate for pricing and submission. It checks the start, destination and truck type in
     * order, and stops at the first gap. With submit true it builds and posts the order. Otherwise
     * it requests a fresh quote. A missing region starts a reverse geocode and returns, and the
     * geocode reply calls this method again.
     */
    private void checkCityAndProvince(boolean submit, int type) {
        // getCoupon is a no-op after its first request unless that request failed, so calling it
        // here retries a failed coupon fetch.
        getCoupon();
        if (startAddressInfo == null) {
            if (submit) {
                T.showShort(this, "请输入起始地信息");
            }
            return;
        } else if (TextUtils.isEmpty(startAddressInfo.getCity()) ||
                TextUtils.isEmpty(startAddressInfo.getProvince()) || TextUtils.isEmpty(startAddressInfo.getArea())) {
            getProvinceAndCity(startAddressInfo, AddressType.START);
            return;
        }

        if (endAddressInfo == null) {
            if (submit) {
                T.showShort(this, "请输入目的地信息");
            }
            return;
        } else if (TextUtils.isEmpty(endAddressInfo.getCity()) ||
                TextUtils.isEmpty(endAddressInfo.getProvince()) || TextUtils.isEmpty(endAddressInfo.getArea())) {
            getProvinceAndCity(endAddressInfo, AddressType.END);
            return;
        }


        if (TextUtils.isEmpty(truckType)) {
            if (submit) {
                T.showShort(this, "请选择车型");
            }
            return;
        }
        UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveCreateOrder");

        // The path is always exactly [start, end], replaced on each call. The receiver indexes 0
        // and 1 below read it in that order.
        if (infoAddrMap == null) {
            infoAddrMap = new ArrayList<>();
        }
        infoAddrMap.clear();
        infoAddrMap.add(startAddressInfo);
        infoAddrMap.add(endAddressInfo);
        NewOrder.getInvariant().setPathNodes(infoAddrMap);

        NewOrder.getInvariant().setTruckType(truckType);
        NewOrder.UserID = new CargoUser(this).getUserID();
        if (submit) {
            if (mCargoUser != null && !TextUtils.isEmpty(mCargoUser.getUserID())) {
                // A negative distance means route planning or the quote failed, since those paths
                // reset it to DEFAULT_DISTANCE.
                if (NewOrder.getInvariant().getDistance() < 0) {
                    TipsDialog.showOneButtonDialog(this, "费用计算失败，请重新输入地址", null);
                    return;
                }
                setOther();
                // Builds one receiver per path node from its contact. Missing names and phones
                // become empty strings.
                if (NewOrder.getInvariant() != null && NewOrder.getInvariant().getPathNodes() != null &&
                        NewOrder.getInvariant().getPathNodes().size() == 2) {
                    Receiver startReceiver = new Receiver();
                    java.lang.String startLocName = NewOrder.getInvariant().getPathNodes().get(0).getLinkManName();
                    java.lang.String startLocPhone = NewOrder.getInvariant().getPathNodes().get(0).getLinkManPhoneNumber();
                    startReceiver.setIndex(0);
                    if (StringUtils.isEmpty(startLocName)) {
                        startReceiver.setName("");
                    } else {
                        startReceiver.setName(startLocName);
                    }
                    if (StringUtils.isEmpty(startLocPhone)) {
                        startReceiver.setPhoneNumber("");
                    } else {
                        startReceiver.setPhoneNumber(startLocPhone);
                    }
                    NewOrder.getInvariant().getReceivers().clear();
                    NewOrder.getInvariant().getReceivers().add(startReceiver);
                    NewOrder.getInvariant().setNotes(tvSendMessage.getText().toString());
                    NewOrder.getInvariant().setCollectionOnDelivery(DAISHOUKUAN);

                    Receiver endReceiver = new Receiver();
                    java.lang.String endLocName = NewOrder.getInvariant().getPathNodes().get(1).getLinkManName();
                    java.lang.String endLocPhone = NewOrder.getInvariant().getPathNodes().get(1).getLinkManPhoneNumber();
                    endReceiver.setIndex(1);
                    if (StringUtils.isEmpty(endLocName)) {
                        endReceiver.setName("");
                    } else {
                        endReceiver.setName(endLocName);
                    }
                    if (StringUtils.isEmpty(endLocPhone)) {
                        endReceiver.setPhoneNumber("");
                    } else {
                        endReceiver.setPhoneNumber(endLocPhone);
                    }
                    NewOrder.getInvariant().getReceivers().add(endReceiver);
                }

                // setCost first resets the order cost to the base (truck cost or minePrice), so
                // the additions below start from it on every submit.
                setCost();
                // Owner pricing with a coupon switches OrderType to 3 and adds the coupon cost
                // back. The tip is then added in every case. With getCost() at 100, a coupon of 20
                // and Gratuity 10, this stores 120 and then 130. Without owner pricing it stores
                // 110.
                if (NewOrder.getInvariant().OrderType == OrderContants.OwnerPricing && NewOrder.hasCoupon()) {
                    NewOrder.getInvariant().OrderType = 3;
                    NewOrder.getInvariant().setCost(NewOrder.getCost() + NewOrder.getCouponCost());
                }
                NewOrder.getInvariant().setCost(NewOrder.getCost() + NewOrder.getInvariant().Gratuity);

                Map<java.lang.String, Object> map = new HashMap<>();
                NewOrder.UserID = GlobalUser.cargoUser.getUserID();
                map.put("order", NewOrder);

                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.CreateOrder,
                        JsonUtil.toJson(map), REQUEST_NEW_ORDER, callBack);
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), RESULT_OK_TO_LOGIN);
            }
        } else {
            // A truck-type or time change with a known distance needs only a new fee. Any address
            // change, or an unknown distance, plans the route again first.
            if (type != TYPE_CAR) {
                calcPath();
            } else if (NewOrder.getInvariant().getDistance() < 0) {
                calcPath();
            } else {
                callGetFee();
            }
        }
    }

    //费用计算失败显示
    private void responseCalcRoundFeeInfoFail() {
        // Clears the quote: default order type, no owner price, zero truck count and cost. It
        // shows the failure text and hides the pay and coupon rows. The toast tells an offline
        // device apart from other failures.
        NewOrder.getInvariant().setOrderType(OrderContants.Default);
        minePrice = 0.0;
        handleNonCost();
        tvNonData.setVisibility(View.VISIBLE);
        tvNonData.setText("费用计算失败");
        findViewById(R.id.layoutPayCostInfo).setVisibility(View.GONE);
        tvCouponInfo.setVisibility(View.GONE);
        if (!CommonUtil.isNetworkAvailable(this)) {
            T.showShort(DirectArriveNewActivity.this, getString(R.string.net_warning));
        } else {
            T.showShort(DirectArriveNewActivity.this, "费用计算失败，请重新输入地址");
        }
    }

    /**
     * 根据起始地址得到规划路线
     */
    private void calcPath() {
        // Offline: marks the distance unknown and shows the failure state without searching.
        if (!CommonUtil.isNetworkAvailable(this)) {
            NewOrder.getInvariant().setDistance(DEFAULT_DISTANCE);
            responseCalcRoundFeeInfoFail();
        } else {
            showCircleProgressDialog();
            final RoutePlanSearch rps = RoutePlanSearch.newInstance();
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(new LatLng(startAddressInfo.getLatitude(),startAddressInfo.getLongitude())));
            option.to(PlanNode.withLocation(new LatLng(endAddressInfo.getLatitude(),endAddressInfo.getLongitude())));
            // Asks for the distance-first driving route between the two coordinates. The reply
            // arrives on the listener.
            option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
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
                    dismissCircleProgressDialog();
                    // No route, an error code or an empty route list resets the distance to
                    // unknown and shows the failure state.
                    if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || GenericUtil.isEmpty(drivingRouteResult.getRouteLines())){
                        NewOrder.getInvariant().setDistance(DEFAULT_DISTANCE);
                        responseCalcRoundFeeInfoFail();
                    }else{
                        try {
                            if (drivingRouteResult.getRouteLines().get(0) != null){
                                // Metres become kilometres with three decimals: 12345 m gives
                                // 12.345. The fee request then carries this distance.
                                int distance = drivingRouteResult.getRouteLines().get(0).getDistance();
                                double d = Math.round(distance * 1f) / 1000d;
                                logger.d("_______________distance=" + distance);
                                logger.d("_______________d=" + d);
                                NewOrder.getInvariant().setDistance(CommonUtil.strToDouble(java.lang.String.valueOf(d)));
                                callGetFee();
                            }
                        }catch (Exception e){}
                    }
                    // The search object is destroyed once this reply has been handled.
                    rps.destroy();
                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                }
            });
        }
    }

    /**
     * Posts the whole current order, wrapped as the fee parameter. The reply goes to
     * responseCalcRoundFeeInfo through callBack.
     */
    private void callGetFee() {
        GetFeeInfoParameter order = new GetFeeInfoParameter();
        order.order = this.NewOrder;
        LogsPrinter.debugError("_____________>>>_" + JsonUtil.toJson(order));
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Public.CalcOrderFeeInfo,
                JsonUtil.toJson(order), RESULT_CalcRoundFeeInfo, callBack);
    }

    /**
     * Requests the first page of the user's coupons with status 1. Without a user it does nothing,
     * and isGetTruck keeps it from being requested twice.
     */
    private void getCoupon() {
        if (isGetTruck || mCargoUser == null) {
            return;
        }
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("cargouserid", mCargoUser.getUserID());
        map.put("status", 1);
        map.put("pageno", 1);
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetPagedCoupon,
                JsonUtil.toJson(map), REQUEST_COUPON, callBack);
        isGetTruck = true;
    }

    ResponseCallBack<java.lang.String> callBack = new ResponseCallBack<java.lang.String>() {
        @Override
        public void onStart(int requestCode) {
            // Coupon fetches run without the progress dialog. Fee and order posts show it until
            // onSuccess or onFailure.
            switch (requestCode) {
                case REQUEST_COUPON:
                    break;
                default:
                    showCircleProgressDialog();
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode, java.lang.String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case REQUEST_COUPON:
                    responseCouponList(result);
                    break;
                case RESULT_CalcRoundFeeInfo:
                    responseCalcRoundFeeInfo(result);
                    break;
                case REQUEST_NEW_ORDER:
                    responseNewOrder(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case REQUEST_COUPON:
                    // Resetting isGetTruck lets the next checkCityAndProvince call request coupons
                    // again.
                    isGetTruck = false;
                    break;
                case RESULT_CalcRoundFeeInfo:
                    responseCalcRoundFeeInfoFail();
                    break;
                default:
                    // Order-creation failures end up here. The toast tells an offline device apart
                    // from a server failure.
                    if (!CommonUtil.isNetworkAvailable(DirectArriveNewActivity.this)) {
                        T.showShort(DirectArriveNewActivity.this, getString(R.string.net_warning));
                    } else {
                        T.showShort(DirectArriveNewActivity.this, getString(R.string.net_exception));
                    }
                    break;
            }
        }
    };


    /**
     * Keeps the coupon list only from a reply that succeeded at both the transport and result
     * level. Otherwise the previous list stays.
     */
    private void responseCouponList(java.lang.String result) {
        CouponResponse resp = JsonUtil.fromJson(result, CouponResponse.class);
        if (resp != null && resp.isSuccess() && resp.isResultSuccess()) {
            cpList = new ArrayList<CouponEntity>(resp.getCouponList());
            Collections.sort(cpList, new Comparator<CouponEntity>() {
                @Override
                public int compare(CouponEntity lhs, CouponEntity rhs) {
                    // Largest whole value first, with fractions truncated: 10, 5.9 and 3 sort as
                    // 10, 5.9, 3, and 5.9 compares as 5. A null entry compares equal to anything.
                    return rhs != null && lhs != null ? (int) rhs.getValue() - (int) lhs.getValue() : 0;
                }
            });
        }
    }

    /**
     * Resets the owner pricing, stores the parsed quote and shows the pay row. The cost is then
     * applied on mHandler.
     */
    private void responseCalcRoundFeeInfo(java.lang.String jsonString) {
        NewOrder.getInvariant().setOrderType(OrderContants.Default);
        minePrice = 0.0;
        cost = JsonUtil.fromJson(jsonString, OrderCallBuilder.Cost.class);
        tvNonData.setVisibility(View.GONE);
        findViewById(R.id.layoutPayCostInfo).setVisibility(View.VISIBLE);

        if (cost == null || !cost.isSuccess()) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed quote marks the distance unknown. The next truck or time change
                    // therefore plans the route again, and handleCost turns the failure into a
                    // zero price.
                    NewOrder.getInvariant().setDistance(DEFAULT_DISTANCE);
                    if (!CommonUtil.isNetworkAvailable(DirectArriveNewActivity.this)) {
                        T.showShort(DirectArriveNewActivity.this, getString(R.string.net_warning));
                    } else {
                        co.braderia.util.T.showLong(DirectArriveNewActivity.this, "获取车型价格失败,请重试");
                    }
                    handleCost(cost);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCost(cost);
                }
            });
        }
        return;
    }

    /**
     * A null reply shows the network message. Success with an order id opens its detail and closes
     * this page, while success without data shows the server message.
     */
    private void responseNewOrder(java.lang.String jsonString) {
        CreateOrderResponse resp = JsonUtil.fromJson(jsonString, CreateOrderResponse.class);

        if (resp == null) {
            showMessage(getString(R.string.net_warning));
        } else if (resp.isSuccess()) {
            OrderResponse.OrderData date = resp.Data;
            if (date != null) {
                if (!TextUtils.isEmpty(date.ID)) {
                    gotoActivityBindObjectData(OrderDetailNewActivity.class, "orderDetail", date);
                    finish();
                }
            } else {
                showMessage(resp.ErrMsg);
            }
        } else {
            // Error 301 clears the coupon list. setPathCost(false) then finds no coupons, removes
            // the coupon from the order and repaints the price before the message appears.
            if (resp.ErrCode == 301) {
                if (cpList != null) {
                    cpList.clear();
                }
                setPathCost(false);
                showMessage(resp.ErrMsg);
            } else {
                showMessage(resp.ErrMsg);
            }
        }
    }

    private void showMessage(java.lang.String message) {
        TipsDialog.showOneButtonDialog(this, message, new ViewListener.OnClickListener() {

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Takes the all-truck fee info from the quote. Count and cost are 0 when any level is missing.
     * The range follows fake, and the cost is the same either way. setPathCost(false) then applies
     * a coupon and paints.
     */
    private void handleCost(OrderCallBuilder.Cost cost) {
        OrderCallBuilder.TruckNumCost data = null;
        if (cost != null)
            data = cost.getData();
        if (data != null)
            neartfi = data.AllTruckFeeInfo;
        else
            neartfi = null;
        truckInfo.truckCount = neartfi == null ? 0 : neartfi.TruckCount;
        truckInfo.cost = neartfi == null ? 0 : neartfi.Cost;
        truckInfo.hasTruck = (truckInfo.truckCount > 0);
        if (TextUtils.isEmpty(fake)) {
            NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
            NewOrder.getInvariant().setCost(truckInfo.cost);
        } else {
            NewOrder.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
            NewOrder.getInvariant().setCost(truckInfo.cost);
        }
        setPathCost(false);
    }


    /**
     * Zeroes the quote and paints the price. With the truck count then 0, the detail link and
     * submit button are hidden or disabled and the coupon row hidden.
     */
    private void handleNonCost() {
        cost = null;
        neartfi = null;
        truckInfo.truckCount = neartfi == null ? 0 : neartfi.TruckCount;
        truckInfo.cost = neartfi == null ? 0 : neartfi.Cost;
        truckInfo.hasTruck = (truckInfo.truckCount > 0);
        double selCost = truckInfo.cost;
        selCost = CommonUtil.strToDouble(java.lang.String.valueOf(selCost));
        setCost();
        setTotalPriceText(selCost);
        boolean noTruck = truckInfo.truckCount == 0 && truckInfo.truckCount == 0;
        tvOrderDetail.setVisibility(noTruck ? View.GONE : View.VISIBLE);
        tvOrderDetail.setEnabled(!noTruck);
        btnZhiDaSubmt.setEnabled(!noTruck);

        tvCouponInfo.setVisibility(View.GONE);
    }

    /**
     * A targeted truck id counts as one available truck and forces POINTTRUCK.
     */
    private void setUsedTruckCount() {
        boolean isUsedTruck = StringUtils.isEmpty(NewOrder.getInvariant().getTruckUserID());
        if (!isUsedTruck) {
            truckInfo.truckCount = 1;
            NewOrder.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
        }
    }

    /**
     * Paints the payable price as the base truck cost minus the coupon, never below 0. Cost 80
     * with coupon 20 shows 60, and coupon 100 shows 0. Ranges other than ALLTRUCK and POINTTRUCK
     * start from 0. The order cost itself stays undiscounted, because setCost writes the base.
     */
    private void setPathCost(boolean flag) {
        int range = NewOrder.getInvariant().getOrderRange();
        double selCost = 0.0;
        switch (range) {
            case OrderContants.ALLTRUCK:
                selCost = truckInfo.cost;
                break;
            case OrderContants.POINTTRUCK:
                selCost = truckInfo.cost;
                setUsedTruckCount();
                break;
        }

        double cpValue;
        // flag false runs coupon selection, which may call back here with flag true. flag true
        // only reads the coupon already on the order, so the recursion stops after one level.
        if (!flag) {
            cpValue = setCouponValue(null, null);
        } else {
            if (NewOrder.getCoupon() == null) {
                cpValue = 0;
            } else {
                cpValue = NewOrder.getCoupon().getCouponCost();
            }
        }
        if (cpValue != 0 && cpValue <= selCost) {
            selCost = CommonUtil.strToDouble(java.lang.String.valueOf(selCost - cpValue));
        } else if (cpValue > selCost) {
            selCost = 0;
        }
        selCost = CommonUtil.strToDouble(java.lang.String.valueOf(selCost));
        setCost();
        setTotalPriceText(selCost);
        tvOrderDetail.setVisibility(View.VISIBLE);
        tvOrderDetail.setEnabled(true);
        btnZhiDaSubmt.setEnabled(true);
    }


    /**
     * An owner price, when set, replaces the cost but leaves BaseCost untouched. Otherwise both
     * come from the quoted truck cost.
     */
    private void setCost() {
        if (minePrice == 0) {
            double cost = truckInfo.cost;
            NewOrder.getInvariant().setCost(cost);
            NewOrder.getInvariant().BaseCost = cost;
        } else {
            NewOrder.getInvariant().setCost(minePrice);
        }
    }

    /**
     * Makes the coupon current, shows its amount and attaches it to the order by id and value. A
     * null coupon is ignored.
     */
    private void setCPValue(CouponEntity choostEntity) {
        if (choostEntity != null) {
            this.choostEntity = choostEntity;
            setCouponValue(choostEntity.getValue());
            OrderCoupon oc = new OrderCoupon();
            oc.setCouponID(choostEntity.getID());
            oc.setCouponCost(choostEntity.getValue());
            NewOrder.setCoupon(oc);
        }
    }

    /**
     * Detaches any coupon and paints an empty coupon row.
     */
    private void setCouTextAndOrder() {
        NewOrder.setCoupon(null);
        setCouponValue(0);
    }

    /**
     * 设置优惠券的优惠值
     *
     * @param choostEntity 选中的优惠券
     * @param feeInfo      费用信息
     */
    private double setCouponValue(CouponEntity choostEntity, OrderCallBuilder.TruckFeeInfo feeInfo) {
        LogsPrinter.debugInfo("====== OrderDirectArrviveActivty setCouponValue");
        double value = 0;

        if (null != choostEntity && choostEntity.getValue() != 0) {
            setCPValue(choostEntity);
            setPathCost(true);
            return choostEntity.getValue();
        } else {
            this.choostEntity = null;
            if (cpList == null || cpList.size() == 0 || userCoupon) {
                setCouTextAndOrder();
                setPathCost(true);
            } else {
                ArrayList<CouponEntity> temp = new ArrayList<>();
                // Automatic choice needs a truck type. Without one, nothing on the order changes.
                if (!StringUtils.isEmpty(NewOrder.getInvariant().getTruckType()) && cpList.size() > 0) {

                    // A coupon qualifies when each limit is unset or met. Its city must be empty
                    // or match currentLoc, and its truck type empty or match the order. Its begin
                    // cost must be 0 or below the order cost, and its distance 0 or below the
                    // order distance.
                    for (int i = 0; i < cpList.size(); i++) {
                        // 按城市、车型、起用金额和里程筛选可用的券
                        if (null != cpList.get(i) && (StringUtils.isEmpty(cpList.get(i).getCity()) || (
                                !StringUtils.isEmpty(currentLoc.getCity()) && currentLoc.getCity().equals(cpList.get(i).getCity())
                        )) && ((!StringUtils.isEmpty(cpList.get(i).getTruckType()) && cpList.get(i).getTruckType().equals(NewOrder.getInvariant().getTruckType()))
                                || StringUtils.isEmpty(cpList.get(i).getTruckType())) && (cpList.get(i).getBeginCost() == 0 || cpList.get(i).getBeginCost() < NewOrder.getInvariant().getCost())
                                && (cpList.get(i).getDistance() == 0 || cpList.get(i).getDistance() < NewOrder.getInvariant().getDistance())

                                ) {
                            temp.add(cpList.get(i));
                        }
                    }

                    // Ascending by whole value, so the loop below walks from the largest. Filtered
                    // values 5, 20 and 10 sort to 5, 10, 20, and 20 is tried first.
                    Collections.sort(temp, new Comparator<CouponEntity>() {
                        @Override
                        public int compare(CouponEntity lhs, CouponEntity rhs) {
                            return (int) lhs.getValue() - (int) rhs.getValue();
                        }
                    });

                    if (temp.size() > 0) {
                        for (int i = temp.size() - 1; i >= 0; i--) {
                            // Takes the largest coupon whose range is -1 or equals the order
                            // range. For a VBTRUCK order, range 0 also matches. When none matches,
                            // the coupon is cleared.
                            if (temp.get(i).getRange() == -1) {
                                choostEntity = temp.get(i);
                                break;
                            }

                            if (temp.get(i).getRange() == NewOrder.getInvariant().getOrderRange()) {
                                choostEntity = temp.get(i);
                                break;
                            } else if (NewOrder.getInvariant().getOrderRange() == OrderContants.VBTRUCK && temp.get(i).getRange() == 0) {
                                choostEntity = temp.get(i);
                                break;
                            }
                        }

                        if (choostEntity != null) {
                            setCPValue(choostEntity);
                            return choostEntity.getValue();
                        } else {
                            setCouTextAndOrder();//设置0
                        }
                    } else {
                        setCouTextAndOrder();//设置0
                    }
                } else if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckType())) {
                } else {
                    setCouTextAndOrder();//设置0
                }
            }
        }
        return value;
    }

    private void showNonTruck() {
        if (!CommonUtil.isNetworkAvailable(this)) {
            T.showShort(DirectArriveNewActivity.this, getString(R.string.net_warning));
        } else {
            co.braderia.util.T.showLong(DirectArriveNewActivity.this, getString(R.string.order_non_truck));
        }
    }

    /**
     * Shows the name and phone joined by one space when both exist. A literal "null" string counts
     * as missing. With neither, the view turns INVISIBLE and keeps its layout space. A null info
     * leaves the view unchanged.
     */
    private void setLinkMan(TextView view, LocationInfo info) {
        if (info != null) {
            StringBuilder sb = new StringBuilder();
            boolean hasLinkManName = !StringUtils.isEmpty(info.getLinkManName()) && !TextUtils.equals("null", info.getLinkManName());
            boolean hasLinkPhone = !StringUtils.isEmpty(info.getLinkManPhoneNumber()) && !TextUtils.equals("null", info.getLinkManPhoneNumber());
            sb.append(hasLinkManName ? info.getLinkManName() : "").append(hasLinkManName && hasLinkPhone ? " " : "").append(hasLinkPhone ? info.getLinkManPhoneNumber() : "");
            view.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.INVISIBLE : View.VISIBLE);
            view.setText(sb.toString());
        }
    }

    /**
     * Reused list for the order path: index 0 is the start and index 1 the destination.
     */
    private ArrayList<LocationInfo> infoAddrMap;

    /**
     * Days from screen creation to the coupon end date, or -1 without a coupon or when the end is
     * earlier. Calendar days are counted across years: day 100 to day 103 gives 3.
     */
    public int daysOfTwo() {
        int days = -1;
        if (choostEntity != null && !TextUtils.isEmpty(choostEntity.getEndDate())) {
            // date was captured in initData, so the count runs from when the page was created, not
            // from now. aCalendar is reused and left at the folded end date.
            aCalendar.setTime(date);
            int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
            int year1 = aCalendar.get(Calendar.YEAR);
            aCalendar.setTime(DateUtil.stringToDate("yyyy-MM-dd", choostEntity.getEndDate()));
            int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
            // Folds later years into day numbers by adding each earlier year's length. An end on
            // day 5 of the next year, seen from day 360 of a 365-day year, becomes day 370, giving
            // 10.
            while (aCalendar.get(Calendar.YEAR) > year1) {
                aCalendar.add(Calendar.YEAR, -1);
                day2 += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            if (day2 >= day1) {
                days = day2 - day1;
            }
        }
        return days;
    }

    /**
     * -1 gives no text. 0 gives the fixed next-day label, and any other count gives the day count
     * with its suffix.
     */
    private java.lang.String getExpiredString() {
        int days = daysOfTwo();
        java.lang.String s;
        switch (days) {
            case -1:
                s = "";
                break;
            case 0:
                s = " / 明天过期";
                break;
            default:
                s = " / " + days + "天后过期";
        }
        return s;
    }

    /**
     * Shows "name(address)" when a name exists and is not the literal "null". Otherwise it shows
     * the address alone. A null info leaves the view unchanged.
     */
    private void setAddressText(TextView view, LocationInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getAddressName()) && !"null".equals(info.getAddressName())) {
                view.setText(info.getAddressName() + "(" + info.getAddress() + ")");
            } else {
                view.setText(info.getAddress());
            }
        }
    }

    /**
     * Owner pricing shows the order cost under its own label instead of the passed price. The tip
     * is added and the total truncated to whole units: 59.9 plus 0 shows 59. A truck type
     * containing the fixed substring adds a third grey segment.
     */
    private void setTotalPriceText(double price) {
        tvNonData.setVisibility(View.GONE);
        java.lang.String value = "合计 ";
        if (NewOrder.getInvariant().getOrderType() == OrderContants.OwnerPricing) {
            price = NewOrder.getInvariant().getCost();
            value = "货主出价";
        }
        if (NewOrder.getInvariant().TruckType.contains("货车")) {
            AndroidUtil.setTextSizeColor(tvTotalPrice, new java.lang.String[]{value, (int) (NewOrder.getInvariant().Gratuity + price) + "元", "起"},
                    new int[]{grey, red, grey}, new int[]{14, 18, 14});
        } else {
            AndroidUtil.setTextSizeColor(tvTotalPrice, new java.lang.String[]{value, (int) (NewOrder.getInvariant().Gratuity + price) + "元"},
                    new int[]{grey, red}, new int[]{14, 18});
        }
    }

    /**
     * A positive value shows the label, the whole amount and the expiry text. Zero shows three
     * empty segments, but the row is made visible either way.
     */
    private void setCouponValue(double couponValue) {
        java.lang.String value = couponValue > 0 ? "代金券抵扣" : "";
        java.lang.String money = couponValue > 0 ? ((int) couponValue) + "元" : "";
        AndroidUtil.setTextSizeColor(tvCouponInfo, new java.lang.String[]{
                value, money, couponValue > 0 ? getExpiredString() : ""},
                new int[]{grey, red, grey},
                new int[]{size14, size14, size14});
        tvCouponInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Points the title bar's right action at the price-standard web page for this city. Each call
     * replaces the listener, so the latest city is the one that opens.
     */
    private void showStandard(final java.lang.String city) {
        title_bar.setRightText(getString(R.string.zhida_price_standard), getResources().getColor(R.color.title_bar_right_title));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.umengSocialKeyEvent(DirectArriveNewActivity.this, "HomeDirectArriveChargeInformation");
                startActivity(CommonWebViewActivity.getIntent(DirectArriveNewActivity.this,
                        WebUrlAPIs.url.Standard + "?city=" + city, CommonWebViewActivity.WebType.PRICE_STANDARD,
                        getString(R.string.zhida_price_standard), city));
            }
        });
    }

    /**
     * Filled by the view binder at bind time and set to null again on unbind.
     */
    @Bind(R.id.btnZhiDaSubmt)
    Button btnZhiDaSubmt;
    @Bind(R.id.etEndAddress)
    TextView etEndAddress;
    @Bind(R.id.etStartAddress)
    TextView etStartAddress;
    @Bind(R.id.layoutPayInfo)
    LinearLayout layoutPayInfo;
    @Bind(R.id.tvCouponInfo)
    TextView tvCouponInfo;
    @Bind(R.id.tvEndPerson)
    TextView tvEndPerson;
    @Bind(R.id.tvNonData)
    TextView tvNonData;
    @Bind(R.id.tvOrderDetail)
    TextView tvOrderDetail;
    @Bind(R.id.tvOrderTime)
    TextView tvOrderTime;
    @Bind(R.id.tvOrderTimeHint)
    TextView tvOrderTimeHint;
    @Bind(R.id.tvOrderTimeValue)
    TextView tvOrderTimeValue;
    @Bind(R.id.tvOtherRequire)
    TextView tvOtherRequire;
    @Bind(R.id.tvSendMessage)
    TextView tvSendMessage;
    @Bind(R.id.tvStartPerson)
    TextView tvStartPerson;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.tvTruckType)
    TextView tvTruckType;
    @Bind(R.id.tvTruckTypeHint)
    TextView tvTruckTypeHint;

    /**
     * The fixed "now" choice makes the order immediate. Any other choice stores the picked time
     * tick. TYPE_CAR then requests only a new fee when the distance is already known.
     */
    private void showOrderTime() {
        SelectTimeDialog dialog = new SelectTimeDialog().instance(new ViewListener.onCheckDoubleValueListener() {
            @Override
            public void onChecked(java.lang.String str, long timeTick) {
                if (!TextUtils.isEmpty(str)) {
                    if (TextUtils.equals("现在", str)) {
                        NewOrder.getInvariant().setImmediate(true);
                    } else {
                        NewOrder.getInvariant().setImmediate(false);
                        NewOrder.getInvariant().setTimeTick(timeTick);
                        LogsPrinter.debugError("_______>>>___" + DateUtil.timeStampToStr(timeTick));
                    }
                    tvOrderTimeValue.setText(str);
                    checkCityAndProvince(false, TYPE_CAR);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "orderTimeDialog");
    }

    /**
     * Receives addresses picked on the map and address screens. The endAddress flag chooses which
     * slot the address fills, and checkCityAndProvince then fills the region and reprices. Intents
     * without an "info" extra are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("info") != null) {
            LocationInfo info = (LocationInfo) intent.getSerializableExtra("info");
            if (info != null) {
                boolean endAddress = intent.getBooleanExtra("endAddress", false);
                if (endAddress) {
                    endAddressInfo = info;
                    setAddressText(etEndAddress, endAddressInfo);
                    setLinkMan(tvEndPerson, endAddressInfo);
                    checkCityAndProvince(false, AddressType.END);
                } else {
                    startAddressInfo = info;
                    setAddressText(etStartAddress, startAddressInfo);
                    setLinkMan(tvStartPerson, startAddressInfo);
                    checkCityAndProvince(false, AddressType.START);
                }
            }
        }
    }

    /**
     * Passed as type to checkCityAndProvince when the route is unchanged, so a known distance is
     * reused.
     */
    final int TYPE_CAR = 2;
    /**
     * Distance value meaning "unknown". Any negative distance makes pricing plan the route again
     * and blocks submission.
     */
    final int DEFAULT_DISTANCE = -1;
    /**
     * Set on the first tap of each address row. Afterwards, taps with an existing address open the
     * edit form instead of the map search.
     */
    boolean initEditStartAddress = false;
    boolean initEditEndAddress = false;
    MyLogger logger = MyLogger.getLogger("direct");
}
