/*
 * Runs the direct-delivery ordering screen. It gathers a start point, an end point and optional
 * middle stops in a list adapter, plus a truck type, a use time and extra requirements, and writes
 * them step by step into one shared OrderEntity.OrderInvariant. Most user edits lead into
 * calcOrder. calcOrder checks the addresses in a fixed order and fills in missing region data by
 * reverse geocoding. It then either gets a driving distance from the route search and posts it to
 * the fee endpoint, or, on submit, creates the order. All network replies come back through one
 * ResponseCallBack keyed by request code. Fee replies feed calPrice, which picks a coupon and
 * shows the estimated total. Results from child screens arrive in onActivityResult and lead back
 * into calcOrder or calPrice.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.Environment;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.widget.T;

import co.braderia.cargo.R;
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
import co.braderia.cargo.biz.order.zhida.adapter.ItemDirectArriveAddAddressAdapter;
import co.braderia.cargo.biz.order.zhida.fragment.SelectTimeDialog;
import co.braderia.cargo.biz.order.zhida.model.CouponResponse;
import co.braderia.cargo.biz.order.zhida.model.GetFeeInfoParameter;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.AddressType;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.OrderSource;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.Config;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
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
import co.braderia.view.dialog.order.ActionSheetDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 直达 pages
 */

public class DirectArriveActivity extends BaseActivity {

    /**
     * Holds the address rows. initViewItem adds a header view (use time) and a footer view (truck
     * type, requirements, pay type) around them.
     */
    @Bind(R.id.lvLines)
    ListView lvLines;

    /**
     * These are not set by the view binder. initViewItem assigns them from the inflated footer, so
     * they are null until it has run.
     */
    TextView tvDAOtherRequireValue, tvDAPayTypeValue;

    @Bind(R.id.layoutPriceLayout)
    LinearLayout layoutPriceLayout;

    @Bind(R.id.tvPriceDetail)
    TextView tvPriceDetail;

    @Bind(R.id.tvDACouponCost)
    TextView tvDACouponCost;

    @Bind(R.id.tvDATotalPay)
    TextView tvDATotalPay;

    @Bind(R.id.btnDAOrderSubmit)
    Button btnDAOrderSubmit;

    /**
     * Also assigned by hand from the header and footer in initViewItem rather than by the binder.
     */
    TextView tvDAUserCarTypeValue, tvDAUseCarTimeValue;

    /**
     * Its objects list holds the path nodes in order. Index 0 is the start, the last index is the
     * end, and any middle stops sit between them.
     */
    ItemDirectArriveAddAddressAdapter addAddressAdapter;

    LocationInfo endAddressInfo;//get from result

    /**
     * This is the order sent with fee and create requests. A full calcOrder pass replaces it with
     * a new OrderEntity but always attaches the same invariant.
     */
    OrderEntity NewOrder;
    /**
     * Created once in process and kept for the life of the screen. Distance, cost, time, notes,
     * truck type and path nodes all build up on this object across recalculations.
     */
    OrderEntity.OrderInvariant invariant;

    /**
     * The label of the chosen truck type. While it is empty, calcOrder stops before any fee
     * request or submit.
     */
    String truckType;
    /**
     * Read from the intent extra "fakeId". When it is non-empty, calcOrder puts it in TruckUserID
     * and sets the order range to POINTTRUCK; otherwise the range is ALLTRUCK.
     */
    String fake;
    /**
     * The user's coupons, sorted by value from highest to lowest in responseCouponList. It stays
     * null until a coupon reply succeeds.
     */
    ArrayList<CouponEntity> cpList;
    /**
     * The coupon applied to the current price. setCoupon resets it on each call, and calcOrder
     * copies it into NewOrder.Coupon.
     */
    CouponEntity chosenEntity;

    //start address info
    LocationInfo startAddressInfo;
    /**
     * The current location, taken from stored preferences or from locating. getRightCoupon matches
     * coupon cities against it, and the price standard page falls back to its city.
     */
    LocationInfo realTimeLocation = null;
    /**
     * The last parsed fee reply. Its data is handed to the price detail screen.
     */
    OrderCallBuilder.Cost cost;//费用详情

    /**
     * Set from the intent extra "from". It decides which address the intent supplies, and whether
     * a created order returns RESULT_OK to the caller.
     */
    int orderSource = OrderSource.ZHIDA_DEFAULT;
    /**
     * These flags go to OtherRequireActivity and come back from it. Index 2 is not read from a
     * flag; it is set from whether the returned collection amount is above zero.
     */
    boolean[] otherRequire = new boolean[]{false, false, false, false, false, false};
    //0回单 1搬运 2代收 3上楼 4安装


    /**
     * shows the insurance and pay type views
     */
    boolean isMultiRoads = false;
    /**
     * Set as soon as the coupon request is sent, so later calcOrder calls do not send it again
     * while it is pending. onFailure clears it so the next call retries.
     */
    boolean isGetCouponList = false;//request coupons only once
    /**
     * True when the price detail screen came back without a usable coupon. While it is true,
     * setCoupon never auto-selects one.
     */
    boolean userCoupon = false;


    /**
     * Marks an unknown distance. A negative distance makes a truck-type change run the route
     * search again and makes submit show the fee-failure dialog.
     */
    final int DEFAULT_DISTANCE = -1;
    /**
     * TYPE_CAR is the only type that lets calcOrder reuse a known distance and skip the route
     * search.
     */
    final int TYPE_CAR = 10;
    final int TYPE_TIME = 11;

    /**
     * Request codes for child screens. They share the onActivityResult switch with the AddressType
     * values, so all of them must be distinct.
     */
    final int RESULT_OK_TO_LOGIN = 192;
    final int RESULT_OK_SELECT_CAR = 1;
    final int RESULT_OK_OTHER_REQUIRE = 3;
    final int RESULT_OK_PRICE_DETAIL = 4;

    /**
     * Request codes for network calls. callBack uses them to route each reply.
     */
    final int REQUEST_COUPON = 198;
    final int RESULT_CalcRoundFeeInfo = 199;
    final int REQUEST_NEW_ORDER = 177;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_direct_arrive;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle(getString(R.string.call_car_title));
        title_bar.showLeftNavBack();

        //actionEvent
        //button
        btnDAOrderSubmit.setOnClickListener(buttonOnClickListener);
        tvPriceDetail.setOnClickListener(buttonOnClickListener);
        tvDATotalPay.setOnClickListener(buttonOnClickListener);

        // Order matters. handIntent sets orderSource, fake, truckType and possibly an address
        // before initDefaultAddress checks isFromUsedAddress. initViewItem must come last because
        // it copies the addresses into the list rows.
        handIntent();
        //.default address  initial param-start address info
        //start address
        initDefaultAddress();
        //inflate views
        initViewItem();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        //new order
        NewOrder = new OrderEntity();
        // OrderInvariant is an inner class, so it needs an enclosing OrderEntity instance; a
        // separate one is used for that. The invariant is attached to NewOrder later, in calcOrder
        // or callGetFee.
        invariant = (new OrderEntity()).new OrderInvariant();
        invariant.setDeviceID(Config.DEVICE_ID);
        invariant.setOrderType(OrderContants.Default);

        // These colors are used by setCouponView and setTotalPriceView, so they must be loaded
        // before any price is shown.
        grey = this.getResources().getColor(R.color.text_color_717171);
        red = this.getResources().getColor(R.color.zhida_red);
        // The first coupon fetch. getCoupon does nothing when no user is logged in, and calcOrder
        // calls it again on each pass.
        getCoupon();
    }

    //Brief:初始化item项目
    private void initViewItem() {
        // The header and footer are inflated on their own and added to the ListView, so they
        // scroll together with the address rows.
        View headerView = View.inflate(this, R.layout.layout_da_header, null);
        View footerView = View.inflate(this, R.layout.layout_da_footer, null);

        //init header
        LinearLayout layoutInsurance = (LinearLayout) headerView.findViewById(R.id.layoutInsurance);
        View layoutTime = headerView.findViewById(R.id.layoutUseCarTime);
        layoutTime.setOnClickListener(buttonOnClickListener);
        tvDAUseCarTimeValue = (TextView) headerView.findViewById(R.id.tvDAUseCarTimeValue);

        //init footer
        tvDAUserCarTypeValue = (TextView) footerView.findViewById(R.id.tvDAUserCarTypeValue);
        View layoutCarType = footerView.findViewById(R.id.layoutTruckType);
        layoutCarType.setOnClickListener(buttonOnClickListener);
        View layoutOther = footerView.findViewById(R.id.tvDAOtherRequire);
        layoutOther.setOnClickListener(buttonOnClickListener);
        //set tips
        TextView tvOtherValue = (TextView) footerView.findViewById(R.id.tvOtherValue);
        tvOtherValue.setText(Html.fromHtml("其他费用：如高速费、搬运费、上楼费、进城费、等待费等不计入运费中，需根据<font color='#00a05a'>“收费标准”</font>和司机协商另算。"));
        tvOtherValue.setOnClickListener(buttonOnClickListener);
        TextView tvDAPayType = (TextView) footerView.findViewById(R.id.tvDAPayType);
        tvDAPayType.setOnClickListener(buttonOnClickListener);
        tvDAPayTypeValue = (TextView) footerView.findViewById(R.id.tvDAPayTypeValue);
        tvDAPayTypeValue.setOnClickListener(buttonOnClickListener);
        tvDAOtherRequireValue = (TextView) footerView.findViewById(R.id.tvDAOtherRequireValue);
        tvDAOtherRequireValue.setOnClickListener(buttonOnClickListener);

        // isMultiRoads is read only here, so it has to be set before initViewItem runs to change
        // which views are shown.
        if (isMultiRoads) {
            layoutInsurance.setVisibility(View.VISIBLE);
            Animation downUpAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_out);
            layoutInsurance.startAnimation(downUpAnimation);
            tvDAPayType.setVisibility(View.VISIBLE);
            tvDAPayTypeValue.setVisibility(View.VISIBLE);
        }

        //init default car type
        if (!StringUtils.isEmpty(truckType)) {
            tvDAUserCarTypeValue.setText(truckType);
        }

        lvLines.addHeaderView(headerView);
        lvLines.addFooterView(footerView);

        ArrayList<LocationInfo> temp = new ArrayList<>();
        LocationInfo startInfo = new LocationInfo();
        // Without a start address, row 0 holds an empty LocationInfo. The adapter's
        // isStartAddressNotAvailable then makes calcOrder stop at the start check.
        if (startAddressInfo != null) {//start
            //if cargo user id null,there no need to set
            if (mCargoUser != null && !TextUtils.isEmpty(mCargoUser.getUserID())
                    && TextUtils.isEmpty(startAddressInfo.getLinkManPhoneNumber())) {
                startAddressInfo.setLinkManName(mCargoUser.getName());
                startAddressInfo.setLinkManPhoneNumber(mCargoUser.getPhoneNumber());
            }
            startInfo = startAddressInfo.clone();
        }
        temp.add(startInfo);//start address
        LocationInfo endInfo = new LocationInfo();
        if (endAddressInfo != null) {//end
            endInfo = endAddressInfo.clone();
        }
        temp.add(endInfo);//end address
        // Adding or removing a middle stop recalculates with type MIDDLE. Since that is not
        // TYPE_CAR, the route search runs again.
        addAddressAdapter = new ItemDirectArriveAddAddressAdapter(this, new ItemDirectArriveAddAddressAdapter.OnMinusOrAddListener() {
            @Override
            public void add() {
                calcOrder(false, AddressType.MIDDLE);
            }

            @Override
            public void remove() {
                calcOrder(false, AddressType.MIDDLE);
            }

            @Override
            public void goStartAddress() {
                // The AddressType value is also the request code, so the returned address lands in
                // the matching case of onActivityResult.
                startActivityForResult(new Intent(DirectArriveActivity.this, AddAddressActivity.class).putExtra("info", startAddressInfo).putExtra("addressType", AddressType.START), AddressType.START);
            }

            @Override
            public void goEndAddress() {
                startActivityForResult(new Intent(DirectArriveActivity.this, AddAddressActivity.class).putExtra("info", endAddressInfo).putExtra("addressType", AddressType.END), AddressType.END);
            }

            @Override
            public void goMiddleAddress(LocationInfo info, int p) {
                // The row position goes out as "position" and comes back under the same key, so
                // the edited middle stop replaces that same row.
                startActivityForResult(new Intent(DirectArriveActivity.this, AddAddressActivity.class).putExtra("info", info).putExtra("addressType", AddressType.MIDDLE).putExtra("position", p), AddressType.MIDDLE);
            }
        });
        // The list always starts with two entries, so index 0 and getCount() - 1 point at the
        // start and end rows.
        addAddressAdapter.objects = temp;
        lvLines.setAdapter(addAddressAdapter);
    }

    View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvDATotalPay: //总费用
                case R.id.tvPriceDetail:
                    UmengManager.umengSocialKeyEvent(DirectArriveActivity.this, "HomeDirectArriveCoinDetail");
                    Intent intent = new Intent(DirectArriveActivity.this, OrderPriceDetailActivity.class);
                    // Fee data is passed only when a fee reply has been parsed. The price detail
                    // screen can send back "newPrice" and "couponSelected".
                    if (cost != null && cost.d != null) {
                        intent.putExtra("cost", cost.d.getData());
                    }
                    intent.putExtra("order", NewOrder);
                    if (chosenEntity != null) {
                        intent.putExtra("COUPON", chosenEntity);
                    }
                    intent.putExtra("couponList", cpList);
                    intent.putExtra("Gratuity", NewOrder.getInvariant().Gratuity);
                    // A stored checked location that has a city is preferred over realTimeLocation
                    // as the current location.
                    LocationInfo checkedInfo = LocationPreference.getCheckLocationInfo(DirectArriveActivity.this);
                    if (checkedInfo != null && !TextUtils.isEmpty(checkedInfo.getCity())) {
                        intent.putExtra("currentLoc", checkedInfo);
                    } else {
                        intent.putExtra("currentLoc", realTimeLocation);
                    }
                    startActivityForResult(intent, RESULT_OK_PRICE_DETAIL);
                    break;
                case R.id.btnDAOrderSubmit://submit
                    // With submit set to true, each missing piece shows a toast and a complete
                    // order is created. DEFAULT_DISTANCE here only serves as a type that is not
                    // TYPE_CAR.
                    calcOrder(true, DEFAULT_DISTANCE);
                    break;
                case R.id.layoutTruckType://select car type
                    startActivityForResult(new Intent(DirectArriveActivity.this, SelectCarActivity.class).putExtra("truckType", truckType), RESULT_OK_SELECT_CAR);
                    break;
                case R.id.tvDAPayType://pay type
                case R.id.tvDAPayTypeValue:
                    //init ios dialog
                    final ActionSheetDialog payDialog = new ActionSheetDialog(DirectArriveActivity.this).builder();
                    payDialog.setWhiteTitleColor();
                    payDialog.setTitle("请选择支付方式");
                    payDialog.addSheetItem("使用线上支付(余额、支付宝、微信等)", ActionSheetDialog.SheetItemColor.F3F3FE,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            tvDAPayTypeValue.setText("线上支付");
                        }
                    });
                    payDialog.addSheetItem("使用现金支付(不可使用代金券)", ActionSheetDialog.SheetItemColor.F3F3FE,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            tvDAPayTypeValue.setText("现金支付");
                        }
                    });
                    payDialog.addSheetItem("收货人付", ActionSheetDialog.SheetItemColor.F3F3FE,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            tvDAPayTypeValue.setText("收货人付");
                        }
                    });
                    payDialog.show();
                    break;
                case R.id.tvDAOtherRequire:
                case R.id.tvDAOtherRequireValue: //other Service
                    //ask for user
                    startActivityForResult(new Intent(
                            DirectArriveActivity.this, OtherRequireActivity.class)
                            .putExtra("sendWords", invariant.getNotes())
                            .putExtra("requirePaymentCost", (int) invariant.CollectionOnDelivery)
                            .putExtra("otherRequire", otherRequire), RESULT_OK_OTHER_REQUIRE);
                    break;
                case R.id.tvOtherValue:
                    // 调出收费标准
                    LocationInfo sLocationInfo = LocationPreference.getCheckLocationInfo(DirectArriveActivity.this);
                    if (sLocationInfo != null && !TextUtils.isEmpty(sLocationInfo.getCity())) {
                        toPriceStandard(sLocationInfo.getCity());
                    } else if (realTimeLocation != null && !TextUtils.isEmpty(realTimeLocation.getCity())) {
                        toPriceStandard(realTimeLocation.getCity());
                    }
                    break;
                case R.id.layoutUseCarTime:
                    // The dialog returns a label and a time tick. An empty label is ignored. The
                    // label "现在" marks an immediate order, and calcOrder later stamps it with the
                    // current time.
                    SelectTimeDialog selectTimeDialog = new SelectTimeDialog().instance(new ViewListener.onCheckDoubleValueListener() {
                        @Override
                        public void onChecked(String s, long timeTick) {
                            if (!TextUtils.isEmpty(s)) {
                                //update to cal fee
                                if (TextUtils.equals("现在", s)) {//now
                                    invariant.setImmediate(true);
                                } else {
                                    invariant.setImmediate(false);
                                    invariant.setTimeTick(timeTick);
                                    LogsPrinter.debugError("_______update order time tick=" + DateUtil.timeStampToStr(timeTick));
                                }

                                tvDAUseCarTimeValue.setText(s);
                                // TYPE_TIME is not TYPE_CAR, so changing the time also runs a
                                // fresh route search before the fee request.
                                calcOrder(false, TYPE_TIME);//update cal fee
                            }
                        }
                    });
                    selectTimeDialog.show(getSupportFragmentManager(), "orderTimeDialog");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case requires RESULT_OK, so a cancelled child screen changes nothing. Only the
        // price detail case checks data for null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_TO_LOGIN://检测到登录成功
                    // After a successful login, the submit is tried again with the same checks.
                    calcOrder(true, DEFAULT_DISTANCE);
                    break;
                case RESULT_OK_SELECT_CAR: //selected car info
                    CarListResponse.CarListDataEntity info = (CarListResponse.CarListDataEntity) data.getSerializableExtra("selectCar");
                    if (info != null && !TextUtils.isEmpty(info.TruckType)) {
                        // Picking a different truck type clears fake, so the next order uses the
                        // ALLTRUCK range. Picking the same type keeps fake.
                        if (!TextUtils.isEmpty(fake) && !TextUtils.equals(truckType, info.TruckType)) {//take the fake's car，but then user chosen the other truck type
                            fake = "";
                        }
                        truckType = info.TruckType;
                        tvDAUserCarTypeValue.setText(truckType);
                        // TYPE_CAR lets calcOrder reuse a known distance and only ask for the fee
                        // again.
                        calcOrder(false, TYPE_CAR);//update cal fee
                    } else {
                        // An empty selection clears the type. calcOrder then stops at the truck
                        // type check without a toast, because submit is false.
                        truckType = "";
                        tvDAUserCarTypeValue.setText(truckType);
                        calcOrder(false, TYPE_CAR);
                    }
                    break;
                case RESULT_OK_OTHER_REQUIRE: //other require
                    // The amount comes back as an int and is stored as a double. For example, 50
                    // sets flag 2 to true and later shows as "代收50元" in the summary.
                    double requirePaymentCost = data.getIntExtra("requirePaymentCost", 0);
                    otherRequire[0] = data.getBooleanExtra("isRequireReceipt", false);
                    otherRequire[1] = data.getBooleanExtra("isRequireCarry", false);
                    otherRequire[2] = requirePaymentCost > 0 ? true : false;
                    otherRequire[3] = data.getBooleanExtra("isRequireUpstairs", false);
                    otherRequire[4] = data.getBooleanExtra("isRequireInstall", false);
                    setOtherView(data.getStringExtra("sendWords"), requirePaymentCost);
                    break;
                case RESULT_OK_PRICE_DETAIL://update price
                    if (data != null) {
                        // The gratuity falls back to 0.0 when the price screen sends none.
                        double myPrice = data.getDoubleExtra("newPrice", 0.0);
                        NewOrder.getInvariant().Gratuity = myPrice;
                        if (data.hasExtra("couponSelected")) {
                            CouponEntity tempCoupon = (CouponEntity) data.getSerializableExtra("couponSelected");
                            // A returned coupon with a non-zero value is applied directly. A
                            // zero-value coupon or no coupon sets userCoupon, so the total is
                            // shown with no coupon at all.
                            if (tempCoupon != null && tempCoupon.getValue() != 0) {
                                userCoupon = false;
                                calPrice(tempCoupon);
                            } else {
                                userCoupon = true;
                                calPrice(null);
                            }
                        } else {
                            userCoupon = true;
                            calPrice(null);
                        }
                    }
                    break;
                case AddressType.START:
                    startAddressInfo = (LocationInfo) data.getSerializableExtra("info");
                    if (startAddressInfo != null) {
                        // Row 0 is replaced with startAddressInfo itself, not a copy, and the fee
                        // is recalculated.
                        addAddressAdapter.objects.set(0, startAddressInfo);
                        addAddressAdapter.notifyDataSetChanged();
                        calcOrder(false, AddressType.START);
                    }
                    break;
                case AddressType.END:
                    endAddressInfo = (LocationInfo) data.getSerializableExtra("info");
                    if (endAddressInfo != null) {
                        // The end always goes into the last row, however many middle stops there
                        // are.
                        addAddressAdapter.objects.set(addAddressAdapter.getCount() - 1, endAddressInfo);
                        addAddressAdapter.notifyDataSetChanged();
                        calcOrder(false, AddressType.END);
                    }
                    break;
                case AddressType.MIDDLE:
                    // If no position comes back, it defaults to 1, the first slot after the start.
                    int position = data.getIntExtra("position", 1);
                    LocationInfo midInfo = (LocationInfo) data.getSerializableExtra("info");
                    if (midInfo != null) {
                        //.添加
                        addAddressAdapter.objects.set(position, midInfo);
                        addAddressAdapter.notifyDataSetChanged();
                        calcOrder(false, AddressType.MIDDLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void getCoupon() {
        // Requests page 1 of coupons with status 1 for the logged-in user. The flag is set right
        // after sending, so only one request is in flight at a time.
        if (!isGetCouponList && (mCargoUser != null && !TextUtils.isEmpty(mCargoUser.getUserID()))) {
            Map<String, Object> map = new HashMap<>();
            map.put("cargouserid", mCargoUser.getUserID());
            map.put("status", 1);
            map.put("pageno", 1);
            NetRequestHelper.getInstance()
                    .sendOAuthHttpPost(
                            UrlAPIs.CargoSrv.GetPagedCoupon,
                            JsonUtil.toJson(map),
                            REQUEST_COUPON,
                            callBack);
            isGetCouponList = true;
        }
    }

    private void callGetFee() {
        GetFeeInfoParameter order = new GetFeeInfoParameter();
        // The shared invariant is attached before serializing, so the fee request carries the
        // current distance, truck type, time and path nodes.
        NewOrder.Invariant = invariant;
        order.order = NewOrder;
        LogsPrinter.debugError("_____________request order fee parameter=" + JsonUtil.toJson(order));
        NetRequestHelper.getInstance().sendOAuthHttpPost(
                UrlAPIs.Public.CalcOrderFeeInfo, JsonUtil.toJson(order), RESULT_CalcRoundFeeInfo, callBack);
    }

    /**
     * The coupon, fee and create-order requests all share this callback. The request code picks
     * how each reply is handled.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) { //第一次启动：
            // The coupon request runs in the background without the progress dialog; every other
            // request shows it.
            switch (requestCode) {
                case REQUEST_COUPON:
                    break;
                default:
                    showCircleProgressDialog();
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode, String result) {//完成：隐藏
            // The dialog is dismissed on every reply, including coupon replies that never showed
            // it.
            dismissCircleProgressDialog();
            switch (requestCode) {
                /**response from getPageCoupon */
                case REQUEST_COUPON:
                    responseCouponList(result);
                    break;
                case RESULT_CalcRoundFeeInfo:
                    responseCalcRoundFeeInfoSuccess(result);
                    break;
                case REQUEST_NEW_ORDER:
                    responseOrderNew(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int error) {//失败，隐藏
            dismissCircleProgressDialog();
            //费用
            switch (requestCode) {
                case REQUEST_COUPON:
                    // Clears the guard so the next calcOrder sends the coupon request again.
                    isGetCouponList = false;
                    break;
                case RESULT_CalcRoundFeeInfo:
                    responseCalcRoundFeeInfoFail();
                    break;
                default:
                    // Create-order failures land here. The toast depends on whether any network is
                    // available.
                    if (!CommonUtil.isNetworkAvailable(DirectArriveActivity.this)) {
                        T.showShort(DirectArriveActivity.this, getString(R.string.net_warning));
                    } else {
                        T.showShort(DirectArriveActivity.this, getString(R.string.net_exception));
                    }
                    break;
            }
        }
    };

    /**
     * Only disables submit. The callers hide the price views themselves.
     */
    private void handleNonCost() {
        btnDAOrderSubmit.setEnabled(false);
    }

    private void responseCalcRoundFeeInfoFail() {
        // Marking the distance unknown makes the next truck-type change run the route search
        // again, and makes submit show the fee-failure dialog instead of creating an order.
        invariant.setDistance(-1);
        handleNonCost();
        layoutPriceLayout.setVisibility(View.GONE);
        tvDACouponCost.setVisibility(View.GONE);
        btnDAOrderSubmit.setEnabled(false);
        if (!CommonUtil.isNetworkAvailable(DirectArriveActivity.this)) {
            T.showShort(DirectArriveActivity.this, getString(R.string.net_warning));
        } else {
            T.showShort(DirectArriveActivity.this, "费用计算失败，请重新输入地址");
        }
    }

    private void responseCalcRoundFeeInfoSuccess(String result) {
        // Puts the order type back to Default before the new fee is applied.
        NewOrder.getInvariant().setOrderType(OrderContants.Default);
        cost = JsonUtil.fromJson(result, OrderCallBuilder.Cost.class);
        if (cost != null && cost.isSuccess()) {
            OrderCallBuilder.TruckFeeInfo tempFee = null;
            OrderCallBuilder.TruckNumCost truckNumCost = cost.getData();
            if (truckNumCost != null) {
                tempFee = truckNumCost.AllTruckFeeInfo;
            }
            // When the reply has no AllTruckFeeInfo, the cost becomes 0, so the total shows 0
            // whatever the coupon.
            invariant.Cost = tempFee == null ? 0 : tempFee.Cost;
            // Passing null lets setCoupon pick the best coupon for the new cost, unless userCoupon
            // is set.
            calPrice(null);
        } else {
            responseCalcRoundFeeInfoFail();
        }
    }

    /**
     * The total is the cost minus the coupon value, truncated to int, and never below 0. For
     * example, a cost of 85.6 with a 10 coupon shows 75, and a 20 coupon on a cost of 15 shows 0.
     */
    private void calPrice(CouponEntity entity) {
        setCoupon(entity);
        double couponValue = chosenEntity == null ? 0 : chosenEntity.getValue();
        int tempCount = couponValue > invariant.Cost
                ? 0
                : (int) (invariant.Cost - couponValue);
        setTotalPriceView(tempCount);
        // Submit is enabled again here, after responseCalcRoundFeeInfoFail had disabled it.
        btnDAOrderSubmit.setEnabled(true);
    }

    /**
     * Decides in this order. An explicit coupon with a positive value wins. Otherwise no coupon is
     * used when the list is empty or userCoupon is set. Otherwise one is auto-picked only when the
     * invariant has a truck type. Every branch refreshes the coupon view.
     */
    private void setCoupon(CouponEntity couponObj) {
        chosenEntity = null;
        if (couponObj != null && couponObj.getValue() > 0) {
            chosenEntity = couponObj;
            setCouponView();
        } else {
            if (GenericUtil.isEmpty(cpList) || userCoupon) {
                chosenEntity = null;
                setCouponView();
            } else {
                boolean canUse = !StringUtils.isEmpty(NewOrder.getInvariant().getTruckType())
                        && cpList.size() > 0;
                if (!canUse) {
                    setCouponView();
                } else {
                    chosenEntity = getRightCoupon();
                    setCouponView();
                }
            }
        }
    }

    /**
     * Keeps only coupons that pass four filters: the city is empty or equals realTimeLocation's
     * city; the truck type is empty or equals the order's; the begin cost is 0 or below the cost;
     * and the distance is 0 or below the distance. The survivors are sorted by value and scanned
     * from the highest down.
     */
    private CouponEntity getRightCoupon() {//从面额最大的开始取
        if (GenericUtil.isEmpty(cpList))
            return null;
        ArrayList<CouponEntity> tempList = new ArrayList<>();
        for (CouponEntity entity : cpList) {
            if (entity != null) {
                if ((StringUtils.isEmpty(entity.getCity()) ||
                        realTimeLocation != null && !StringUtils.isEmpty(realTimeLocation.getCity()) && realTimeLocation.getCity().equals(entity.getCity()))
                        && ((!StringUtils.isEmpty(entity.getTruckType()) && entity.getTruckType().equals(NewOrder.getInvariant().getTruckType()))
                        || StringUtils.isEmpty(entity.getTruckType()))
                        && (entity.getBeginCost() == 0 || entity.getBeginCost() < NewOrder.getInvariant().getCost())
                        && (entity.getDistance() == 0 || entity.getDistance() < NewOrder.getInvariant().getDistance())
                        ) {
                    tempList.add(entity);
                }
            }
        }
        if (tempList.size() > 0) {
            Collections.sort(tempList, new Comparator<CouponEntity>() {
                @Override
                public int compare(CouponEntity lhs, CouponEntity rhs) {
                    // Values are truncated to int before comparing, so coupons worth 9.5 and 9.9
                    // count as equal.
                    return (int) lhs.getValue() - (int) rhs.getValue();
                }
            });
            // The first match from the top wins: range -1 always matches, an equal range matches,
            // and range 0 matches when the order range is VBTRUCK. For example, with values 5, 10
            // and 20 where only the 10 has range -1, the 10 is returned.
            for (int i = tempList.size() - 1; i >= 0; i--) {
                //range -1 matches any order range
                if (tempList.get(i).getRange() == -1)
                    return tempList.get(i);
                if (tempList.get(i).getRange() == NewOrder.getInvariant().getOrderRange()
                        || ((NewOrder.getInvariant().getOrderRange() == OrderContants.VBTRUCK) && (tempList.get(i).getRange() == 0))) {
                    return tempList.get(i);
                }
            }
        }
        return null;
    }

    private void responseCouponList(String result) {
        CouponResponse resp = JsonUtil.fromJson(result, CouponResponse.class);
        // The list is replaced only when both success checks pass; otherwise cpList keeps its
        // earlier value, which is null on the first reply.
        if (resp != null && resp.isSuccess() && resp.isResultSuccess()) {
            cpList = new ArrayList<>(resp.getCouponList());
            Collections.sort(cpList, new Comparator<CouponEntity>() {
                @Override
                public int compare(CouponEntity lhs, CouponEntity rhs) {
                    // Sorts from highest to lowest value. Any pair with a null entry compares as
                    // equal.
                    return rhs != null && lhs != null ?
                            (int) rhs.getValue() - (int) lhs.getValue() : 0;
                }
            });
        }
    }

    private void responseOrderNew(String result) {
        CreateOrderResponse resp = JsonUtil.fromJson(result, CreateOrderResponse.class);
        if (resp == null) {
            showShortToast(getString(R.string.net_warning));
        } else {
            if (resp.isSuccess()) {
                OrderResponse.OrderData date = resp.Data;
                if (date != null) {
                    // A success with an empty ID does nothing. With an ID, the detail screen opens
                    // and this one finishes, returning RESULT_OK only to callers that passed a
                    // non-default source.
                    if (!TextUtils.isEmpty(date.ID)) {
                        gotoActivityBindObjectData(OrderDetailNewActivity.class, "orderDetail", date);
                        if (orderSource != OrderSource.ZHIDA_DEFAULT) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                } else {
                    showShortToast(resp.ErrMsg);
                }
            } else {
                // Error 301 empties the coupon list and recalculates the price without a coupon.
                // Because isGetCouponList stays true, the list is not fetched again on this
                // screen.
                if (resp.ErrCode == 301) {//错误优惠券
                    cpList.clear();
                    showShortToast(resp.ErrMsg);
                    calPrice(null);
                } else {
                    showShortToast(resp.ErrMsg);
                }
            }
        }
    }

    private void calcPath() {
        // With no network, the failure path runs at once and no route search is made.
        if (!CommonUtil.isNetworkAvailable(DirectArriveActivity.this)) {
            responseCalcRoundFeeInfoFail();
        } else {
            showCircleProgressDialog();
            final RoutePlanSearch rps = RoutePlanSearch.newInstance();
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            // Only the start and end are sent to the route search; middle stops do not change the
            // distance.
            option.from(PlanNode.withLocation(
                    new LatLng(startAddressInfo.getLatitude(), startAddressInfo.getLongitude())));
            option.to(PlanNode.withLocation(
                    new LatLng(endAddressInfo.getLatitude(), endAddressInfo.getLongitude())));
            // NavigationTactic 10 picks fee first, 11 picks time first, and 12 or any other value
            // picks distance first. calcOrder reads it from preferences with a default of 12.
            switch (invariant.NavigationTactic) {
                case 10:
                    option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);
                    break;
                case 11:
                    option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
                    break;
                case 12:
                    option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                    break;
                default:
                    option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                    break;
            }
            // The search is asynchronous. The result comes back in onGetDrivingRouteResult, which
            // also destroys this search object.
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
                    dismissCircleProgressDialog();
                    if (drivingRouteResult != null &&
                            (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)
                            && !GenericUtil.isEmpty(drivingRouteResult.getRouteLines())
                            ) {
                        try {
                            if (drivingRouteResult.getRouteLines().get(0) != null) {
                                int mDistance = drivingRouteResult.getRouteLines().get(0).getDistance();
                                int disRound = Math.round((float) mDistance);
                                // The distance of the first route line is divided by 1000. For
                                // example, 12345 becomes 12.345, which is stored as the order
                                // distance before the fee request.
                                double dDis = disRound / 1000.0;
                                if (Environment.Config == 0) {
                                    LogsPrinter.debugError("____________距离：" + mDistance);
                                }
                                invariant.setDistance(CommonUtil.strToDouble(String.valueOf(dDis)));
                                callGetFee();
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // A failed or empty search stores -1 and shows the failure state.
                        invariant.setDistance(DEFAULT_DISTANCE);
                        responseCalcRoundFeeInfoFail();
                    }
                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                }
            });
        }
    }

    private void calcOrder(boolean submit, int type) {
        // Each pass tries the coupon fetch again if it has not yet succeeded and a user is logged
        // in.
        getCoupon();
        //检测start address
        if (addAddressAdapter.isStartAddressNotAvailable()) {
            if (submit) {
                T.showShort(this, "请输入起始地信息");
            }
        } else {
            if (TextUtils.isEmpty(startAddressInfo.getCity())
                    || TextUtils.isEmpty(startAddressInfo.getProvince())
                    || TextUtils.isEmpty(startAddressInfo.getArea())) { //get province and city
                // Missing region data starts a reverse geocode and returns. The callback calls
                // calcOrder again with submit false, so a submit click that lands here has to be
                // pressed again.
                getProvinceAndCity(startAddressInfo, AddressType.START);
                return;
            }
            //check end address
            if (addAddressAdapter.isEndAddressNotAvailable()) {
                if (submit) {
                    T.showShort(this, "请输入目的地信息");
                }
            } else {
                if (TextUtils.isEmpty(endAddressInfo.getCity())
                        || TextUtils.isEmpty(endAddressInfo.getProvince())
                        || TextUtils.isEmpty(endAddressInfo.getArea())) { //get province and city
                    getProvinceAndCity(endAddressInfo, AddressType.END);
                    return;
                }
                if (TextUtils.isEmpty(truckType)) {//if null type
                    if (submit) {
                        T.showShort(this, "请选择车型");
                    }
                } else {//check middle nodes
                    // While any middle stop is unset, the price and coupon views are hidden and no
                    // fee is requested.
                    if (!addAddressAdapter.isSetAllAddress()) {
                        layoutPriceLayout.setVisibility(View.GONE);
                        tvDACouponCost.setVisibility(View.GONE);
                    } else {
                        // The order object is new on each pass, but the invariant keeps everything
                        // set on earlier passes.
                        NewOrder = new OrderEntity();
                        NewOrder.setInvariant(invariant);
                        invariant.setLocation(realTimeLocation);
                        invariant.setTruckType(truckType);
                        invariant.setTruckUserID(fake);
                        // A non-empty fake gives POINTTRUCK; an empty one gives ALLTRUCK.
                        invariant.setOrderRange(TextUtils.isEmpty(fake) ? OrderContants.ALLTRUCK : OrderContants.POINTTRUCK);

                        if (invariant.isImmediate()) {//现在叫车
                            // Immediate orders are stamped with the current time on every pass,
                            // including the submit pass.
                            invariant.setTimeTick(System.currentTimeMillis());
                        }
                        //coupon set
                        if (chosenEntity != null && chosenEntity.getValue() > 0) {
                            OrderCoupon coupon = new OrderCoupon();
                            coupon.CouponID = chosenEntity.getID();
                            coupon.CouponCost = chosenEntity.getValue();
                            NewOrder.Coupon = coupon;
                        } else {
                            NewOrder.Coupon = null;
                        }
                        // PathNodes holds a reference to the adapter's own list, so later row
                        // edits show up in it.
                        invariant.PathNodes = addAddressAdapter.objects;
                        invariant.NavigationTactic =
                                SharePreferenceUtil.getInt(this,
                                        "NavigationTactic",
                                        "NavigationTactic",
                                        12);

                        if (!submit) {//计算距离  get fee info
                            // Any type except TYPE_CAR runs the route search. A truck-type change
                            // reuses the stored distance when it is zero or more.
                            if (type != TYPE_CAR) {//changed address
                                calcPath();//算路
                            } else {//changed truck
                                //check distance > 0
                                if (NewOrder.getInvariant().getDistance() < 0) {
                                    calcPath();
                                } else {
                                    callGetFee();
                                }
                            }
                        } else {//login order new
                            if (mCargoUser == null || TextUtils.isEmpty(mCargoUser.getUserID())) {
                                // Without a logged-in user, the login screen opens; a successful
                                // login resumes through RESULT_OK_TO_LOGIN.
                                startActivityForResult(new Intent(DirectArriveActivity.this, LoginActivity.class), RESULT_OK_TO_LOGIN);
                            } else {
                                //check distance > 0
                                if (invariant.getDistance() < 0) {
                                    // A negative distance means the last route or fee step failed,
                                    // so a dialog is shown instead of creating the order.
                                    TipsDialog.showOneButtonDialog(this, "费用计算失败，请重新输入地址", null);
                                } else {
                                    if (invariant != null && !GenericUtil.isEmpty(invariant.PathNodes)) {
                                        // Receivers are rebuilt from the path nodes on each
                                        // submit. Each one takes its row index: start, one middle
                                        // stop and end give indexes 0, 1 and 2. Null rows are
                                        // skipped but keep their index slot.
                                        invariant.Receivers.clear();
                                        int count = invariant.PathNodes.size();
                                        for (int x = 0; x < count; x++) {
                                            LocationInfo info = invariant.PathNodes.get(x);
                                            if (info != null) {
                                                Receiver receiver = new Receiver();
                                                receiver.setIndex(x);
                                                receiver.setName(info.getLinkManName());
                                                receiver.setPhoneNumber(info.getLinkManPhoneNumber());
                                                invariant.Receivers.add(receiver);
                                            }
                                        }
                                    }
                                    Map<String, Object> map = new HashMap<>();
                                    // The user ID comes from GlobalUser.cargoUser, not mCargoUser.
                                    NewOrder.UserID = GlobalUser.cargoUser.getUserID();
                                    map.put("order", NewOrder);
                                    LogsPrinter.debugError("___result=" + JsonUtil.toJson(NewOrder));
                                    NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.CreateOrder, JsonUtil.toJson(map), REQUEST_NEW_ORDER, callBack);
                                    // 友盟统计
                                    UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveCreateOrder");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * get province and city in background
     *
     * @param info
     */
    private void getProvinceAndCity(LocationInfo info, final int toDone) {
        // Results are applied only when the reverse geocode returns both a city and a province;
        // otherwise calcOrder is not called again. Existing address text and address name are
        // kept, and only empty ones are filled in.
        if (info != null) {
            LocationMapUtil.getInstance(this).getAddressDetail(new LatLng(info.getLatitude(), info.getLongitude()), new LocationMapUtil.OnLocationListener() {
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
                                // The updated start is written back into row 0 so the list and the
                                // path nodes see the region data.
                                addAddressAdapter.objects.set(0, startAddressInfo);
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
                                addAddressAdapter.objects.set(addAddressAdapter.getCount() - 1, endAddressInfo);
                                break;
                            default:
                                break;
                        }
                        // Runs the checks again without submit. The next check may geocode the end
                        // in the same way.
                        calcOrder(false, toDone);
                    }
                }
            });
        }
    }

    /**
     * Brief Init intent Data into pages
     */
    private void handIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // "from" chooses the source. The two address sources read "Info" as the start or as
            // the end; any other source reads neither.
            orderSource = intent.getIntExtra("from", OrderSource.ZHIDA_DEFAULT);
            switch (orderSource) {
                case OrderSource.ADDRESS_FROM_HERE://start address from used address
                    LocationInfo revStart = (LocationInfo) intent.getSerializableExtra("Info");
                    if (revStart != null && !StringUtils.isEmpty(revStart.getAddressName() + revStart.getAddress())) {
                        startAddressInfo = revStart.clone();
                        LogsPrinter.debugError("_____________________start address=" + startAddressInfo.getAddress());
                    } else {
                        // When the passed address is blank, the method returns early, so fakeId
                        // and fakeType are not read.
                        return;
                    }
                    break;
                case OrderSource.ADDRESS_GO_HERE: //end address
                    LocationInfo revEnd = (LocationInfo) intent.getSerializableExtra("Info");
                    if (revEnd != null && !StringUtils.isEmpty(String.format("%s%s", revEnd.getAddress(), revEnd.getAddressName()))) {
                        endAddressInfo = revEnd.clone();
                        LogsPrinter.debugError("_____________________end address=" + endAddressInfo.getAddress());
                    } else {
                        return;
                    }
            }
            fake = intent.getStringExtra("fakeId");
            truckType = intent.getStringExtra("fakeType");
            LogsPrinter.debugError(String.format("%s%s", "_____________________fake=", fake));
            LogsPrinter.debugError(String.format("%s%s", "_____________________truckType=", truckType));
        }
    }

    /**
     * Brief When get current city check it out with list
     * get price lists according to the original address city
     *
     * @param location fallback for the current city and the start address
     */
    private void setCurrentCity(LocationInfo location) {
        // Prefers the stored location when it has a city, then falls back to the argument.
        realTimeLocation = LocationPreference.getLocationInfo(this);
        if (realTimeLocation == null || TextUtils.isEmpty(realTimeLocation.getCity())) {
            realTimeLocation = location;
        }
        if (realTimeLocation != null && !TextUtils.isEmpty(realTimeLocation.getCity())) {
            realTimeLocation.setCountry("中国");
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                location = realTimeLocation;
            }
            // The start address defaults to the checked location, or else the current one, unless
            // it came from a used address.
            if (!isFromUsedAddress()) {
                startAddressInfo = location;
            }
            LocationInfo sLocationInfo = LocationPreference.getCheckLocationInfo(DirectArriveActivity.this);
            if (sLocationInfo != null && !TextUtils.isEmpty(sLocationInfo.getCity())) {
                showStandard(sLocationInfo.getCity());
            } else if (realTimeLocation != null && !TextUtils.isEmpty(realTimeLocation.getCity())) {
                showStandard(realTimeLocation.getCity());
            }
        } else {
            // With no city from either source, locating starts. Its callback calls this method
            // again, so each result without a city starts another locating request.
            location();
        }
    }

    private void location() {
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo info) {
                setCurrentCity(info);
            }
        }, true);
    }

    /**
     * Brief Init Default address according to the source of order
     */
    private void initDefaultAddress() {
        LocationInfo sLocationInfo = LocationPreference.getCheckLocationInfo(this);
        // The checked location becomes the start unless the start came from a used address.
        // setCurrentCity then decides the final default.
        if (sLocationInfo != null && !TextUtils.isEmpty(sLocationInfo.getCity()) && !isFromUsedAddress()) {
            startAddressInfo = sLocationInfo;
        }
        setCurrentCity(sLocationInfo);
    }

    /**
     * 判断是否从常用地址跳转过来
     *
     * @return true:yes false:no
     */
    private boolean isFromUsedAddress() {
        return orderSource == OrderSource.ADDRESS_FROM_HERE;
    }

    private void showStandard(final String city) {
        // The title bar button opens the price standard for the city passed in here.
        title_bar.setRightText(getString(R.string.zhida_price_standard), getResources().getColor(R.color.title_bar_right_title));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPriceStandard(city);
            }
        });
    }

    /**
     * Brief see zhidaStandard
     *
     * @param city
     */
    private void toPriceStandard(String city) {
        // 友盟统计
        UmengManager.umengSocialKeyEvent(this, "HomeDirectArriveChargeInformation");
        // The city goes both into the query string and into the intent's extras.
        startActivity(CommonWebViewActivity.getIntent(this, WebUrlAPIs.url.Standard + "?city=" + city, CommonWebViewActivity.WebType.PRICE_STANDARD, getString(R.string.zhida_price_standard), city));
    }

    ///////////////////////color change ///////////////////
    int red;
    /**
     * Set in process from color resources; used for the label and amount parts of the price texts.
     */
    int grey;

    /**
     * Labels are joined with "、" and the last separator is removed. The collection text and the
     * notes follow, each after a space. For example, receipt and carry with 50 and the note "小心"
     * give "回单、搬运 代收50元 小心", and ValueAdd becomes [回单, 搬运, 代收50元].
     */
    private void setOtherView(String msgs, double payPrice) {
        ArrayList<String> temp = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (otherRequire[0]) {
            temp.add("回单");
            buffer.append("回单、");
        }
        if (otherRequire[1]) {
            temp.add("搬运");
            buffer.append("搬运、");
        }
        if (otherRequire[3]) {
            temp.add("上楼");
            buffer.append("上楼、");
        }
        if (otherRequire[4]) {
            temp.add("安装");
            buffer.append("安装、");
        }
        if (buffer.length() > 0) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }
        if (payPrice > 0) {
            // The amount is cast to int, so 50.0 shows as "代收50元".
            String s = String.format("%s%s%s", "代收", (int) payPrice, "元");
            temp.add(s);
            if (s.length() > 0) {
                buffer.append(" ").append(s);
            }
        }
        if (msgs.length() > 0) {
            buffer.append(" ").append(msgs);
        }
        // The invariant gets the amount, notes and value-added labels here, so they reach the next
        // fee or create request.
        invariant.CollectionOnDelivery = payPrice;
        invariant.Notes = TextUtils.isEmpty(msgs) ? "" : msgs;
        invariant.ValueAdd = temp;
        tvDAOtherRequireValue.setText(buffer.toString());
    }

    //代金券额度
    private void setCouponView() {
        // Hidden when there is no positive coupon. Otherwise it shows two parts: the label in grey
        // and the whole-yuan amount in red, both at size 14.
        if (chosenEntity == null || chosenEntity.getValue() <= 0) {
            tvDACouponCost.setVisibility(View.GONE);
        } else {
            AndroidUtil.setTextSizeColor(tvDACouponCost, new String[]{
                            "代金券抵扣",
                            String.format("%s元", (int) chosenEntity.getValue())},
                    new int[]{grey, red}, new int[]{14, 14});
            tvDACouponCost.setVisibility(View.VISIBLE);
        }
    }

    private void setTotalPriceView(int price) {
        layoutPriceLayout.setVisibility(View.VISIBLE);
        String cost = "预计:";
        // Three parts: the prefix and unit in grey at size 14, and the amount in red at size 22.
        AndroidUtil.setTextSizeColor(tvDATotalPay, new String[]{cost, String.valueOf(price), "元"}, new int[]{grey, red, grey}, new int[]{14, 22, 14});
    }
}
