/*
 * Abstract base for the order detail screen. Static factories pack an order's fields into an
 * Intent aimed at OrderDetailActivity, and getIntentData unpacks them into the protected fields
 * that the rest of the class reads. Setup methods prepare the Baidu map, the marker icons, two
 * transparent web views, the status buttons and a two-line bubble layout that is wrapped in an
 * InfoWindow. Showing that window is routed through the Handler's message codes. Order actions
 * such as rating, paying, declining and recreating hide the shared dialog, show a loading spinner
 * and send their request through netHelper. onBackPressed picks the activity result from the
 * caller code stored in from_activity.
 */
package co.braderia.cargo.biz.order.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.base.IntentExtra;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.list.model.OrderBuilder;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.MyApplication;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;
import co.braderia.util.DataUtil;
import co.braderia.view.dialog.OrderDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

/**
 * 订单详情基类
 */

public abstract class BaseOrderDetailActivity extends BaseTitleBarActivity {

    /**
     * Extra key for the list item or tab the order was opened from; getInstanceIntent writes it
     * and getIntentData reads it back into orderItemFrom.
     */
    protected static final String ITEM_FROM = "itemFrom";

    protected Button btnLeftSmall, btnRightBig;
    protected Button btnLeft, btnRight;
    protected BaiduMap map;
    protected MapView mapView;
    /**
     * Negative vertical offsets handed to InfoWindow so the bubble is drawn above the marker
     * rather than over it; initMaplication uses marginIconHeight, -85.
     */
    protected final int marginIconHeight = -85;
    protected final int marginCarHeight = -65;
    protected Marker marker;
    protected Marker carMarker;
    protected BitmapDescriptor mIconMaker, normalIconMarker, createIconMarker,  endIconMarker, carIconMarker, startIconMarker;

    protected WebView wvLuck;
    protected WebView wvInsurance;
    /**
     * Request codes for startActivityForResult in onRate and onPay, so a returning result can be
     * told apart by which screen produced it.
     */
    protected final int RESULT_OK_RATE = 100;
    protected final int RESULT_OK_PAY = 101;
    protected String reason;
    protected double latitude;
    protected double longitude;
    protected NewTextView tvOrderInfo;
    protected NewTextView tvCountDown;

    protected String TAG_POP = "________1p";
    protected String TAG = "___Detail___";

    protected String orderId;
    protected String userID;
    /**
     * from_activity holds a caller code from 110 to 113, or 0; getIntentData sets it and
     * onBackPressed branches on it.
     */
    protected int orderItemFrom = 0;
    protected int from_activity = 0;

    protected int orderStatus;

    /**
     * 支付状态：2，支付成功
     * */
    protected int payStatus = 0;
    /**
     * Copied from the launch Intent; only getIntentData writes these in the shown code.
     */
    protected int shippedUserType;
    protected int itemIndex = 0;
    /**
     * Read from the "IsDeliveried" extra, defaulting to false when the extra is absent.
     */
    protected boolean IsDeliveried = false;

    protected LatLng latLng = new LatLng(0, 0);
    /**
     * Bubble content built by intAddView; initInfoWindow wraps it in mInfoWindow, which stays null
     * until that call.
     */
    protected LinearLayout layout;
    protected InfoWindow mInfoWindow = null;
    protected OrderResponse.Pay pay;
    protected OrderResponse.Invariant Invariant;

    protected CommonNetHelper netHelper;
    protected OrderDialog orderInfo;
    protected OrderDialog dialog;
    protected DealResponse.ChosenUser chosenUser;
    protected double orderCost;

    /**
     * Decides between RESULT_OK and RESULT_CANCELED in the default branch of onBackPressed.
     */
    protected boolean isResultOk = false;

    /**
     * Set true only by setShowInfowindow and false only by dismissInfoWindow; handler message 0
     * checks it so an open window is not shown twice.
     */
    protected boolean isShowInfowindow = false;
    /**
     * Makes the first initInfoWindow call also clear the map's info window once; after that it
     * stays true.
     */
    protected boolean isNew = false;

    protected LatLng infowindowLatlng;
    protected boolean isStart = false;
    protected boolean isRushCountDown = false;
    protected boolean isCountDown = false;

    /**
     * When true, setShowInfowindow skips drawing, so a queued show message does nothing.
     */
    protected boolean isDestory = false;
    /**
     * Text that handler message 4 copies into tvCountDown; set it before sending that message.
     */
    protected String millis = "";

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_detail;
    }

    /**
     * Same as the three-argument factory with index 0, so itemIndex in the opened screen starts at
     * 0.
     */
    public static Intent getInstanceIntent(Context from, DetailBean data) {
        return getInstanceIntent(from, data, 0);
    }

    /**
     * The "fromRating" flag takes priority in getIntentData and maps to caller code 111.
     */
    public static Intent ratingToDetail(Context from, DetailBean data, int itemFrom) {
        Intent intent = getInstanceIntent(from, data, itemFrom);
        intent.putExtra("fromRating", true);
        return intent;
    }

    /**
     * Caller code 112 makes onBackPressed return RESULT_OK without the list extras.
     */
    public static Intent billDetailToOrderDetail(Context from, DetailBean data) {
        Intent intent = getInstanceIntent(from, data, 0);
        intent.putExtra("fromActivity", 112);// FROM BILL DETAIL PAGE
        return intent;
    }



    /**
     * Caller code 113 is not handled on its own in onBackPressed, so it falls to the default
     * branch.
     */
    public static Intent cashToOrderDetail(Context from, DetailBean data) {
        Intent intent = getInstanceIntent(from, data, 0);
        intent.putExtra("fromActivity", 113);
        return intent;
    }


    /**
     * An itemIndex of 110 is rewritten into the From_OrderAccurate flag with ITEM_FROM 1; any
     * other value is passed through. For example, data.itemIndex 110 and index 3 give ITEM_FROM 1,
     * caller code 110 and itemIndex 3 on the other side. The extra keys must match the ones read
     * in getIntentData.
     */
    public static Intent getInstanceIntent(Context from, DetailBean data, int index) {
        Intent intent = new Intent(from, OrderDetailActivity.class);
        if(data.itemIndex == 110){
            intent.putExtra("From_OrderAccurate", true);
            intent.putExtra(ITEM_FROM, 1);
        }else{
            intent.putExtra(ITEM_FROM, data.itemIndex);
        }
        intent.putExtra("orderId", data.orderId);
        intent.putExtra("status", data.orderStatus);
        intent.putExtra("pay_status", data.payStatus);
        intent.putExtra("shipped_user_type", data.shippedUserType);
        intent.putExtra("Latitude", data.latitude);
        intent.putExtra("Longitude", data.longitude);
        intent.putExtra("invariant", data.invariant);
        intent.putExtra("choosen_user", data.chosenUser);
        intent.putExtra("index_detail", index);
        intent.putExtra("IsDeliveried", data.IsDeliveried);
        return intent;
    }

    /**
     * Caller codes are picked in order: fromRating gives 111, then From_OrderAccurate gives 110,
     * and otherwise the int fromActivity is used, defaulting to 0. Missing extras fall back to 0,
     * false or null.
     */
    public void getIntentData(Intent intent) {
        if (intent.getBooleanExtra("fromRating", false)) {
            from_activity = 111;
        } else if (intent.getBooleanExtra("From_OrderAccurate", false)) {
            from_activity = 110;
        } else {
            from_activity = intent.getIntExtra("fromActivity", 0);
        }
        orderItemFrom = intent.getIntExtra(ITEM_FROM, 0);
        orderStatus = intent.getIntExtra("status", 0);
        orderId = intent.getStringExtra("orderId");
        payStatus = intent.getIntExtra("pay_status", 0);
        shippedUserType = intent.getIntExtra("shipped_user_type", 0);
        Invariant = (OrderResponse.Invariant) intent.getSerializableExtra("invariant");
        latitude = intent.getDoubleExtra("Latitude", 0.0);
        longitude = intent.getDoubleExtra("Longitude", 0.0);
        itemIndex = intent.getIntExtra("index_detail", 0);
        IsDeliveried = intent.getBooleanExtra("IsDeliveried", false);
        // GPS inside the Invariant overrides the separate coordinate extras. For example, extras
        // of 0.0 and 0.0 with a GPS of 30.5 and 114.3 leave latitude 30.5 and longitude 114.3.
        if(Invariant != null && Invariant.GPS != null){
            latitude = Invariant.GPS.Latitude;
            longitude = Invariant.GPS.Longitude;
        }

        // Null when the extra was never put or holds null.
        chosenUser = (DealResponse.ChosenUser) intent.getSerializableExtra("choosen_user");
    }

    /**
     * The closing setAllGesturesEnabled call runs after the per-gesture setters, so its false
     * value is the one left in force. Does nothing before initMapAndMarker has set map.
     */
    protected void unEnableMap(){
        if (map != null) {
            UiSettings setting = map.getUiSettings();
            setting.setZoomGesturesEnabled(true);
            setting.setScrollGesturesEnabled(false);
            setting.setRotateGesturesEnabled(false);
            setting.setOverlookingGesturesEnabled(false);
            setting.setAllGesturesEnabled(false);
        }
    }

    /**
     * Turns every gesture back on; like unEnableMap, it is a no-op while map is null.
     */
    protected void enableMap(){
        if (map != null) {
            UiSettings setting = map.getUiSettings();
            setting.setZoomGesturesEnabled(true);
            setting.setScrollGesturesEnabled(true);
            setting.setRotateGesturesEnabled(true);
            setting.setOverlookingGesturesEnabled(true);
            setting.setAllGesturesEnabled(true);
        }
    }

    /**
     * Only looks up the four buttons; callers decide their text, visibility and listeners.
     */
    protected void initStatusButtons() {
        btnLeft = (Button) findViewById(R.id.btn_detail_left);
        btnRight = (Button) findViewById(R.id.btn_detail_right);
        btnLeftSmall = (Button) findViewById(R.id.btn_detail_left_small);
        btnRightBig = (Button) findViewById(R.id.btn_detail_right_big);
    }

    /**
     * Must run before any marker, gesture or info window code, because map is null until here.
     * Zoom level 17 is a close street-level view.
     */
    protected void initMapAndMarker() {
        mapView = (MapView) findViewById(R.id.mv_order_detail);
        map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(false);
        // Drops the MapView's child at index 1, so this relies on the map view's own child order.
        mapView.removeViewAt(1);
        mapView.showScaleControl(false);

        //icon initl
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.ic_init_location);
        normalIconMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_normal_location);
        createIconMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_init_location);
        carIconMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_car);
        endIconMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_location);
        startIconMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_location);
    }

    /**
     * Both web views get the same setup: wide viewport, overview fit, JavaScript on, and a fully
     * transparent background from colour 0 plus alpha 0.
     */
    protected void initWebView(){
        wvLuck = (WebView) findViewById(R.id.wv_luck);
        wvLuck.getSettings().setUseWideViewPort(true);// 调整到适合webview的大小
        wvLuck.getSettings().setLoadWithOverviewMode(true);// 缩放到屏幕的大小
        wvLuck.getSettings().setJavaScriptEnabled(true);
        wvLuck.requestFocus();
        wvLuck.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvLuck.setBackgroundColor(0);
        wvLuck.getBackground().setAlpha(0);

        wvInsurance = (WebView) findViewById(R.id.wv_insurance);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        wvInsurance.getSettings().setUseWideViewPort(true);// 调整到适合webview的大小
        wvInsurance.getSettings().setLoadWithOverviewMode(true);// 缩放到屏幕的大小
        wvInsurance.getSettings().setJavaScriptEnabled(true);
        wvInsurance.requestFocus();
        wvInsurance.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvInsurance.setBackgroundColor(0);
        wvInsurance.getBackground().setAlpha(0);
    }


    /**
     * The two rating rows are filled separately; a null rate shows "暂无" and zero stars, so one
     * side can be rated while the other is empty.
     */
    protected void showRated(DealResponse.RateDetail truckRate, DealResponse.RateDetail userRate) {
        findViewById(R.id.llyt_rate).setVisibility(View.VISIBLE);
        if (userRate != null) {
            ((TextView) findViewById(R.id.tv_rate_cargo)).setText(userRate.RateContent);
            ((RatingBar) findViewById(R.id.rb_stars_cargo)).setRating(userRate.RateStar);
        } else {
            ((TextView) findViewById(R.id.tv_rate_cargo)).setText("暂无");
            ((RatingBar) findViewById(R.id.rb_stars_cargo)).setRating(0);
        }
        if (truckRate != null) {
            ((TextView) findViewById(R.id.tv_rate_truck)).setText(truckRate.RateContent);
            ((RatingBar) findViewById(R.id.rb_stars_truck)).setRating(truckRate.RateStar);
        } else {
            ((TextView) findViewById(R.id.tv_rate_truck)).setText("暂无");
            ((RatingBar) findViewById(R.id.rb_stars_truck)).setRating(0);
        }
    }

    /**
     * Routes the button through onBackPressed so the same caller-code result logic applies.
     */
    protected View.OnClickListener backHomeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BaseOrderDetailActivity.this.onBackPressed();
        }
    };

    /**
     * Delegates to onRecreateOrder, which needs dialog to be non-null.
     */
    protected View.OnClickListener reCreateOrderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRecreateOrder();
        }
    };

    /**
     * Must run before dismissInfoWindow or initInfoWindow use tvOrderInfo, tvCountDown or layout.
     * Widths are fractions of the screen; on a 1080-pixel-wide screen the text views are 864 and
     * 756 pixels. Both start GONE and are shown only when text is set.
     */
    protected void intAddView() {
        // 定义气泡布局
        layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.popu);
        layout.setPadding(20, 10, 20, 30);
        layout.setGravity(Gravity.CENTER);
        // 定义子View布局
        tvOrderInfo = new NewTextView(getApplicationContext());
        tvOrderInfo.setWidth((int) (MyApplication.getScreenWidth() * 0.8));
        tvOrderInfo.setTextColor(getResources().getColor(R.color.grey_6));
        tvOrderInfo.setGravity(Gravity.CENTER);
        tvOrderInfo.setPadding(20, 20, 20, 20);
        tvOrderInfo.setMaxLines(3);
        tvOrderInfo.setVisibility(View.GONE);
        // 实例化布局
        tvCountDown = new NewTextView(getApplicationContext());
        tvCountDown.setWidth((int) (MyApplication.getScreenWidth() * 0.7));
        tvCountDown.setTextColor(getResources().getColor(R.color.grey_6));
        tvCountDown.setGravity(Gravity.CENTER);
        tvCountDown.setPadding(30, 0, 30, 20);
        tvCountDown.setSingleLine(true);
        tvCountDown.setVisibility(View.GONE);
        // 将子布局加入到主布局
        layout.addView(tvOrderInfo);
        layout.addView(tvCountDown);
    }

    /**
     * Resets the bubble to empty and hidden. isShowInfowindow is cleared before the text views are
     * touched, so if intAddView has not run the resulting exception is swallowed with the flag
     * already reset.
     */
    protected void dismissInfoWindow() {
        try {
            if (map != null) {
                map.hideInfoWindow();
            }
            isShowInfowindow = false;
            tvCountDown.setText("");
            tvOrderInfo.setText("");
            tvOrderInfo.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new InfoWindow but does not show it; showing goes through showInfowindow and the
     * handler. A window not marked as shown is cleared first, and the very first call clears again
     * through isNew.
     */
    protected void initInfoWindow(LatLng point, int height) {

        if(!isShowInfowindow){
            dismissInfoWindow();
        }
        // 创建InfoWindow
        mInfoWindow = new InfoWindow(layout, point, height);
        LogsPrinter.debugError("_______________infow位置=" + JsonUtil.toJson(point) + ",marginTop=" + height);
        if (!isNew) {
            isNew = true;
            dismissInfoWindow();
        }
    }

    /**
     * Stores the point in infowindowLatlng and places the bubble with the icon offset, -85.
     */
    protected void initMaplication(LatLng point) {
        LogsPrinter.debugError("__________初始化地图的LOGO");
        infowindowLatlng = point;
        initInfoWindow(point, marginIconHeight);
    }

    /**
     * Codes 111, 110 and 112 return RESULT_OK with no data. Every other code, including 113 and 0,
     * returns list data built from itemIndex, as RESULT_OK with finish when isResultOk is set, or
     * otherwise as RESULT_CANCELED through the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (from_activity == 111) {
            LogsPrinter.debugError("__________go detail onBackPressed");
            setResult(RESULT_OK);
            finish();
        } else if (from_activity == 110) {
            setResult(RESULT_OK);
            finish();
        } else if(from_activity == 112){
            setResult(RESULT_OK);
            finish();
        }else {
            if (isResultOk) {
                setResult(RESULT_OK, IntentExtra.orderListIntentData(itemIndex));
                finish();
            } else {
                setResult(RESULT_CANCELED, IntentExtra.orderListIntentData(itemIndex));
                super.onBackPressed();
            }
        }

    }

    /**
     * Assigned only inside showPayInfo, so they are null until a paid order has been shown.
     */
    TextView tvPayInfo1, tvPayInfo2, tvPayInfo3;

    /**
     * Keeps the tinted background by passing false for isBackgroud.
     */
    protected void showPayInfo(OrderResponse.Pay pay) {
        showPayInfo(pay, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showPayInfo(OrderResponse.Pay pay, boolean isBackgroud) {
        if (pay != null && pay.PayStatus == 2) {
            try {
                findViewById(R.id.layout_pay_info).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When isBackgroud is false, the pay root is tinted with the header colour at 0.9
            // alpha; lookup failures are ignored.
            if(!isBackgroud){
                try {
                    findViewById(R.id.llyt_pay_root).setBackgroundColor(getResources().getColor(R.color.order_head_bg));
                    findViewById(R.id.llyt_pay_root).setAlpha(0.9f);
                } catch (Exception e) {
                }
            }

            tvPayInfo1 = (TextView) findViewById(R.id.tv_pay_info_1);
            tvPayInfo2 = (TextView) findViewById(R.id.tv_pay_info_2);
            tvPayInfo3 = (TextView) findViewById(R.id.tv_pay_info_3);
            ((TextView) findViewById(R.id.tv_pay_cost)).setText(Html.fromHtml(pay.getPayCostInfo()));

            // Record which slots are already used, so each later amount goes into the next free
            // text view.
            boolean isOnline = false;
            boolean isAccount = false;
            if (!pay.isCashPay()) {
                if (pay.OnlineCost > 0) {
                    isOnline = true;
                    tvPayInfo1.setText(String.format(getString(R.string.order_rate_pay_online), DataUtil.format(pay.OnlineCost)));
                    tvPayInfo1.setVisibility(View.VISIBLE);
                    tvPayInfo1.setGravity(Gravity.CENTER);
                }
                // With an online amount already in slot one, the account amount goes to slot two
                // and slot one is right-aligned. Online 10 and account 5 therefore fill slots one
                // and two.
                if (pay.AccountCost > 0) {
                    isAccount = true;
                    if (isOnline) {
                        tvPayInfo1.setGravity(Gravity.RIGHT);
                        tvPayInfo2.setText(String.format(getString(R.string.order_rate_pay_account), DataUtil.format(pay.AccountCost)));
                        tvPayInfo2.setVisibility(View.VISIBLE);
                    } else {
                        tvPayInfo1.setText(String.format(getString(R.string.order_rate_pay_account), DataUtil.format(pay.AccountCost)));
                        tvPayInfo1.setVisibility(View.VISIBLE);
                        tvPayInfo1.setGravity(Gravity.CENTER);
                    }
                }
                // The coupon lands in the first free slot. Coupon alone goes to slot one, centred.
                // Account and coupon, or online and coupon, put the coupon in slot two. All three
                // put the coupon in slot three.
                if (pay.CouponCost > 0) {
                    if (isOnline && isAccount) {
                        tvPayInfo3.setVisibility(View.VISIBLE);
                        tvPayInfo3.setText(String.format(getString(R.string.order_rate_pay_coupon), DataUtil.format(pay.CouponCost)));
                    } else if (!isOnline && !isAccount) {
                        tvPayInfo1.setText(String.format(getString(R.string.order_rate_pay_coupon), DataUtil.format(pay.CouponCost)));
                        tvPayInfo1.setVisibility(View.VISIBLE);
                        tvPayInfo1.setGravity(Gravity.CENTER);
                    } else if (isAccount){
                        tvPayInfo2.setText(String.format(getString(R.string.order_rate_pay_coupon), DataUtil.format(pay.CouponCost)));
                        tvPayInfo2.setVisibility(View.VISIBLE);
                        tvPayInfo1.setGravity(Gravity.RIGHT);
                    } else {
                        tvPayInfo2.setText(String.format(getString(R.string.order_rate_pay_coupon), DataUtil.format(pay.CouponCost)));
                        tvPayInfo2.setVisibility(View.VISIBLE);
                        tvPayInfo1.setGravity(Gravity.RIGHT);
                    }
                }
            }
        }
    }

    /**
     * Message codes: 0 shows the window only when none is marked as shown, by posting code 1; 1
     * draws mInfoWindow if it and map exist; 4 shows the millis text. Each step waits for the
     * queue, so a show request takes two passes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if(!isShowInfowindow){
                    showInfowindow();
                }
            }else if(msg.what == 1){
                if (mInfoWindow != null && map != null) {
                    setShowInfowindow();
                }
            }else if(msg.what == 4){
                tvCountDown.setText(millis);
                tvCountDown.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Posts code 1 straight away, skipping the already-shown check done for code 0.
     */
    protected void showInfowindow(){
        handler.sendEmptyMessage(1);
    }


    /**
     * Entry point that respects isShowInfowindow, through message 0.
     */
    protected void showPopup(){
        handler.sendEmptyMessage(0);
    }

    /**
     * Calls map without a null check; the handler's code 1 guard supplies it.
     */
    protected void setShowInfowindow(){
        LogsPrinter.debugError("_____显示弹框");
        if (!isDestory) {
            map.showInfoWindow(mInfoWindow);
            isShowInfowindow = true;
        }
    }

    /**
     * The spinner is skipped while isRushCountDown is set, so a countdown refresh stays silent.
     * The truck info panel is hidden before the response arrives.
     */
    protected void requestRush(){
        LogsPrinter.debugError(TAG, "_____刷接口requestRush_____");
        if(!isRushCountDown){
            handler.post(new Runnable() {

                @Override
                public void run() {
                    dialogTools.showModelessLoadingDialog();
                }
            });
        }
        netHelper.requestNetData(DetailBuilder.getRushDynamicBilder(userID, orderId));
        LogsPrinter.debugError(TAG, "______orderId=" + orderId);
        findViewById(R.id.rlyt_truck_info).setVisibility(View.GONE);
    }


    /**
     * Sends on the helper passed in as a parameter, not on the netHelper field.
     */
    protected void onReceiving(CommonNetHelper netHelper, String id, LocationBean LocationBean) {
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(OrderBuilder.orderShipmentBuilder(userID, orderId, LocationBean));
    }

    /**
     * Needs dialog to be non-null; the request is built through getIgnoreRequest with code 105.
     */
    protected void onRecreateOrder() {
        dialog.hide();
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new RequestBuilder(105, ServerUrl.CreateResetOrder.getUrl(), OrderBuilder.createResetOrderBuilder(userID, orderId)).getIgnoreRequest());
    }

    /**
     * Shows the spinner before the request, so the response handling is expected to dismiss it.
     */
    protected void requestOrderDeal(){
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(DetailBuilder.getNewOrderDealBuilder(userID, orderId));
    }

    /**
     * Hides the dialog, then sends the decline reason along with orderId and userID.
     */
    public void onNotTrade(String reason) {
        dialog.hide();
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(OrderBuilder.getMismatchReasonBuilder(orderId, reason, userID));
    }

    protected View.OnClickListener onRateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRate();
        }
    };

    /**
     * The rating result comes back with request code RESULT_OK_RATE, and Invariant is passed so
     * the rating screen gets the same order data.
     */
    public void onRate() {
        dialog.hide();
        startActivityForResult(OrderRatingActivity.getInstanceIntent(this, orderId, itemIndex, Invariant), RESULT_OK_RATE);
    }

    protected View.OnClickListener onPayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onPay();
        }
    };

    /**
     * The payment result comes back with request code RESULT_OK_PAY.
     */
    public void onPay() {
        dialog.hide();

        startActivityForResult(WXPayEntryActivity.getInstance(this, orderId, itemIndex), RESULT_OK_PAY);
    }

    /**
     * Closes any open order info dialog first, so only the decline dialog stays visible. An empty
     * answer shows a prompt and keeps the dialog open; otherwise the answer is kept in reason and
     * sent by onNotTrade.
     */
    protected View.OnClickListener notTradeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (orderInfo != null && orderInfo.isShowing()) {
                orderInfo.hide();
            }
            dialog.showNotTrade(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reason = dialog.getAnswer();
                    if (TextUtils.isEmpty(reason)) {
                        showInfo("请选择或输入理由");
                    } else {
                        onNotTrade(reason);
                    }
                }
            });
        }
    };

    public void onCall() {
        CommonUtil.callPhoneNumber(this, "4000000000");
    }

    /**
     * A null or empty phone becomes an empty string before the dial call.
     */
    public void onCallTruck(String phone) {
        CommonUtil.callPhoneNumber(this, TextUtils.isEmpty(phone) ? "" : phone);
    }

    /*
     *
     * 补充，时分秒.
     */
    public static String getTimeFromInt2(long time) {
        // Formats milliseconds as hours, minutes and seconds. The variable minute holds hours and
        // s holds minutes. For 3723000 the result is 1时2分3秒, and 65000 gives 1分5秒. Hours are not
        // wrapped at 24. Zero hours or minutes are left out, but seconds always appear, unpadded,
        // so 3600000 gives 1时0秒 and 500 gives 0秒.
        String m = "";
        if (time <= 0) {
            m = "0" + "秒";
        } else {
            long second = time / 1000 % 60;
            long minute = time / 1000 / 60 / 60;
            long s = time / 1000 / 60 % 60;
            String I = String.valueOf(minute) + "时";
            String x = String.valueOf(s);
            String sec = String.valueOf(second) + "秒";
            if (minute <= 0) {
                I = "";
            }
            if (s <= 0) {
                x = "";
            } else {
                x+="分";
            }
            m = I + x + sec;

        }
        return m;
    }

    /*
     * 补充，分秒.
     */
    public static String getTimeFromInt(long time) {
        // Formats milliseconds as total minutes plus zero-padded seconds. Minutes are not wrapped
        // into hours, so 3723000 gives 62分03秒. Minutes always appear, so 5000 gives 0分05秒. Zero or
        // negative input gives 0秒.
        String m = "";
        if (time <= 0) {
            m = "0" + "秒";
        } else {
            long minute = time / 1000 / 60;
            long second = time / 1000 % 60;
            String I = String.valueOf(minute) + "分";
            String sec;
            if (second < 10) {
                sec = "0" + String.valueOf(second) + "秒";
            } else {
                sec = String.valueOf(second) + "秒";
            }
            m = I + sec;

        }
        return m;

    }

}
