/*
 * Shows one order's detail screen. It reads the order or its id from the intent, fetches deal
 * details from the server, maps them to a simple status, and refreshUI rebuilds the title bar,
 * bottom buttons, map markers and panels for that status. While the order is being dispatched, a
 * handler loop polls the waiting-rush endpoint every five seconds, drives the countdown view and
 * plots truck positions, and hands off to the driver-pick screen once a driver is bidding. After a
 * driver is assigned, a second loop queries the truck's track every 30 seconds and animates a car
 * marker along the returned points by scheduling position and rotation messages. All requests
 * share one callback that routes replies by request code, and EventBus events from other screens
 * trigger reloads, restarts or closing.
 */
package co.braderia.cargo.biz.order.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.widget.T;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.base.DResponse;
import co.braderia.cargo.biz.center.account.MyAccountNewActivity;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.detail.fragment.OrderShareFragment;
import co.braderia.cargo.biz.order.detail.fragment.OrderTruckInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.RatedInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.ShareRedPacketFragment;
import co.braderia.cargo.biz.order.detail.model.DealDResponse;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.detail.model.DetailParameter;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.cargo.biz.order.detail.model.TruckLocationDResponse;
import co.braderia.cargo.biz.order.detail.model.TruckLocationResponse;
import co.braderia.cargo.biz.order.list.model.OrderBuilder;
import co.braderia.cargo.biz.order.list.model.OrderParameter;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.ReCreateOrderResponse;
import co.braderia.cargo.biz.order.model.OrderListRefreshEvent;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.biz.order.zhida.fragment.AddTipDialog;
import co.braderia.cargo.biz.order.zhida.fragment.OrderInfoDialog;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.Config;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.AdManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.model.zhida.order.OrderStatusNew.DetailButtonType;
import co.braderia.model.zhida.order.OrderStatusNew.SimpleOrderStatus;
import co.braderia.model.zhida.order.detail.HistoryTrackData;
import co.braderia.model.zhida.order.detail.OrderWaitingRushResponse;
import co.braderia.model.zhida.order.detail.TraceClientUtils;
import co.braderia.model.zhida.order.detail.TruckGpsBean;
import co.braderia.overlay.DrivingRouteOverlay;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.CountDownTimeTextView;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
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
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情优化
 */

public class OrderDetailNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the view binder. refreshUI clears its overlays on every status change, and the
     * animation messages check getMap before moving the marker.
     */
    @Bind(R.id.bMapView)
    MapView bMapView;
    /**
     * Assigned only when initLayoutBottomButton inflates the bottom stub. refreshUI does that for
     * every status except dispatching, so both are null until a non-dispatching status has been
     * shown.
     */
    private Button btnBottomLeft, btnBottomRight;
    /**
     * Order passed in the intent; null when only an order id was passed, in which case dealData
     * supplies the order data. responseRecreateOrder replaces it with the new order.
     */
    private OrderResponse.OrderData orderBean;
    @Bind(R.id.layoutCountDown)
    View layoutCountDown;
    @Bind(R.id.tvNotify)
    TextView tvNotify;
    @Bind(R.id.tvStart)
    TextView tvStart;/*地址*/
    @Bind(R.id.tvEnd)
    TextView tvEnd;
    @Bind(R.id.tvCountDown)
    CountDownTimeTextView tvCountDown;
    @Bind(R.id.layoutDriver)
    FrameLayout layoutDriver;
    /**
     * Set from orderBean or the intent, then from dealData and recreated orders; every request
     * sends it.
     */
    private String orderId;
    @Bind(R.id.wv_insurance)
    WebView wvInsurance;

    /**
     * Handler message ids. MSG_COUNT_DOWN polls the dispatch status, MSG_RUSH_TRUCKS queries the
     * truck track, MSG_MOVE_ITEM and MSG_MOVE_ROTATE step the car marker, MSG_MAP_TO_CENTER
     * rezooms, and MSG_DELAY_MAP_STATUS ends the pause after a user map gesture.
     */
    private final int MSG_TIME_TICK = 100;
    private final int MSG_COUNT_DOWN = 101;
    private final int MSG_RUSH_TRUCKS = 102;
    private final int MSG_DELAY_MAP_STATUS = 1188;
    private final int MSG_MOVE_ITEM = 188;
    private final int MSG_MOVE_ROTATE = 189;
    private final int MSG_MAP_TO_CENTER = 199;
    private long getTruckTimeTick;

    private int rushTruckCountDown = 0;
    /**
     * Deal details from GetNewOrderDeal; null until the first successful reply and set back to
     * null after an order is recreated.
     */
    DealResponse.DealData dealData;

    final int LIMIT_15 = 30;
    /**
     * Milliseconds between truck-track polls, and also the total time one batch of track points is
     * animated over.
     */
    final int THIRTY_S = 30 * 1000;
    /**
     * Server creation time from the waiting-rush reply. The cancel dialog subtracts it from the
     * device clock, so it stays 0 until a poll has answered.
     */
    private long orderCreateTime;

    /**
     * Collects truck GPS items across dispatch polls; resetOrderCountDown resets it.
     */
    private TruckGpsBean truckBean;

    /**
     * Track client created in initMapTrace and passed to every history query in queryReal.
     */
    private LBSTraceClient client;
    /**
     * Simple status from OrderStatusNew; refreshUI, showMapLocationRunnable and the cancel dialog
     * branch on it.
     */
    private int orderStatus;
    private String userID;

    private Overlay carIconOvrlay;
    private DrivingRouteLine drivingRouteLine;
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * defaultStartLat and defaultEndLat are the first and last path nodes set by
     * addStartAndEndMarker; info windows and showMapLocationRunnable place or center on them.
     */
    private LatLng cartLat, defaultStartLat, defaultEndLat;
    /**
     * Icon of the animated car marker added by initMoveMarker.
     */
    private BitmapDescriptor carDescriptor1 = BitmapDescriptorFactory
            .fromResource(R.drawable.move_car);

    /**
     * Icon for the truck positions plotted during dispatch polling.
     */
    private BitmapDescriptor carDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_car);
    private BitmapDescriptor startDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_start_location);

    private BitmapDescriptor endDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_end_location);

    /**
     * Intermediate path nodes use the same drawable as the end point.
     */
    private BitmapDescriptor passDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_end_location);

    @Bind(R.id.ivAdvertisement)
    ImageView ivAdvertisement;

    /**
     * First stored dispatch banner; the image click listener reads this field when it runs.
     */
    AdvertisementResponse.DataEntity.BannersEntity bannersEntity;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_detail_new2;
    }

    /**
     * Entry point called by BaseActivity. The orderDetail extra wins over the orderId extra; only
     * with a full order is the status derived here. initData runs before EventBus registration and
     * initMapTrace, so the first request is sent before the trace client and the map gesture
     * listener exist.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        orderBean = (OrderResponse.OrderData) getIntent().getSerializableExtra("orderDetail");
        if (orderBean == null) {
            orderId = getIntent().getStringExtra("orderId");
        } else {
            orderId = orderBean.ID;
            // The simple status combines Status, ShippedUserType and IsDeliveried.
            orderStatus = OrderStatusNew.getOrderSimpleStatusNew(orderBean.Status, orderBean.ShippedUserType, orderBean.IsDeliveried);
        }
        userID = mCargoUser.getUserID();
        title_bar.showLeftNavBack();
        title_bar.setRightText("更多操作", getResources().getColor(R.color.text_color_3fa05c));
        // Title-bar right clicks go to onClick, which dispatches on the DetailButtonType tag that
        // refreshUI sets for each status.
        title_bar.setRightClickListener(this);
        initData();
        EventBus.getDefault().register(this);
        initMapTrace();
    }

    /**
     * EventBus callback on the main thread. Every branch except rated clears driverPicked, so
     * onResume does not reopen the driver-pick screen after these events.
     */
    public void onEventMainThread(RefreshOrderEvent event) {
        switch (event.refreshStatus) {
            case RefreshOrderEvent.Status.cancel:
                driverPicked = false;
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                // Reports RESULT_OK to the caller and asks the order list to refresh before the
                // screen closes.
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new OrderListRefreshEvent());
                finish();
                break;
            case RefreshOrderEvent.Status.refresh:/** 更新详情信息 **/
                driverPicked = false;
                // Stops the countdown and the dispatch poll first; getOrderDeal then rebuilds the
                // screen through responseOrderDeal for whatever status the server now reports.
                resetOrderCountDown();
                getOrderDeal();
                break;
            case RefreshOrderEvent.Status.onlyOneDriver:/** 重新开始 **/
                driverPicked = false;
                T.showLong(this, "司机都被其他货主请走了，下次要快哦~");
                // Restarts the countdown view and polls again at once, so dispatching resumes on
                // this screen.
                tvCountDown.resetView();
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                break;
            case RefreshOrderEvent.Status.queryRush:/** 没有司机接单 **/
                driverPicked = false;
                tvCountDown.resetView();
                // Resets the notified-driver count shown to zero before polling again; the next
                // poll replaces it with the server count.
                tvNotify.setText(Html.fromHtml("已通知<font color='#e60032'>0</font>位司机"));
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                break;
            case RefreshOrderEvent.Status.rated:
                // Reloading the deal moves the screen to the rated status; the order list is
                // refreshed too.
                getOrderDeal();
                EventBus.getDefault().post(new OrderListRefreshEvent());
                break;
        }
    }

    /**
     * Chooses the first load path. A created order passed in the intent is shown as dispatching
     * without a server round trip and starts the poll loop. Otherwise a canceled status renders
     * from local data and any other status fetches the deal first. initLayoutTip runs first so
     * tvAddTipsHint exists when refreshUI hides it.
     */
    private void initData() {
        initLayoutTip();
        if (orderBean == null || !OrderStatusNew.isCreate(orderBean.Status)) {
            if (OrderStatusNew.isCanceled(orderStatus)) {
                refreshUI();
            } else {
                getOrderDeal();
            }
        } else {
            orderStatus = SimpleOrderStatus.OrderType_Now_Waiting;
            refreshUI();
            /** 获取根据订单状态获取相应的状态 **/
            mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    /**
     * Opens payment for this order. With isLoad the extra isLoadOrderStatus=true is added; the
     * PAY_LOAD_ORDER_STATUS buttons use that form.
     */
    public void onPay(boolean isLoad) {
        if (isLoad) {
            startActivity(new Intent(this,
                    WXPayEntryActivity.class).putExtra("orderId", orderId).putExtra("isLoadOrderStatus", true));
        } else {
            startActivity(new Intent(this,
                    WXPayEntryActivity.class).putExtra("orderId", orderId));
        }
    }

    /**
     * Shared click handler for the title bar, bottom buttons and tip row. Each view carries an
     * Integer DetailButtonType tag set where it is configured, and the tag picks the action.
     */
    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
            case DetailButtonType.CANCEL_ORDER:
                if (OrderStatusNew.isCreateSimpleStatus(orderStatus)) {
                    // For a dispatching order the confirm text depends on time since creation:
                    // over 15 minutes, 5 to 15 minutes inclusive, or under 5 minutes. For example
                    // 420000 ms (7 minutes) picks the middle text. If no poll has set
                    // orderCreateTime it is 0, the elapsed value is the whole clock value, and the
                    // first text is shown. In each dialog only the right button cancels.
                    long sickTime = System.currentTimeMillis() - orderCreateTime;
                    if (sickTime > 15 * 60 * 1000) {
                        TipsDialog.showTwoButtonDialog(this, "取消订单", "我翻遍全宇宙，却没有你的款。确定要取消订单吗？", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                onCancelOrder();
                            }
                        });
                    } else if (sickTime >= 5 * 60 * 1000 && sickTime <= 15 * 60 * 1000) {
                        TipsDialog.showTwoButtonDialog(this, "取消订单", "已转人工处理，正在加急派单，确定要取消吗？", new ViewListener.OnConfirmListener() {

                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                onCancelOrder();
                            }
                        });
                    } else if (sickTime < 5 * 60 * 1000) {
                        TipsDialog.showTwoButtonDialog(this, "取消订单", "系统正在派车，请给司机们一点时间，确定要取消吗？", new ViewListener.OnConfirmListener() {
                            @Override

                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                onCancelOrder();
                            }
                        });
                    }
                } else {
                    // Any other status gets one generic confirm; the right button sends the cancel
                    // request.
                    TipsDialog.showTwoButtonDialog(this, "取消订单", "是否确定取消叫车订单？", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            onCancelOrder();
                        }
                    });
                }
                break;
            case DetailButtonType.PAY:/** 未支付 **/
                onPay(false);
                break;
            case DetailButtonType.PAY_LOAD_ORDER_STATUS:
                onPay(true);
                break;
            case DetailButtonType.RE_CREATE_ORDER:/** 重新发布 **/
                onRecreateOrder();
                break;
            case DetailButtonType.DELETE:/** 删除订单 **/
                onDeleteOrder();
                break;
            case DetailButtonType.RATE:/** 评价 **/
                // The RATE tag is only set by isPay, which itself reads dealData.
                startActivity(OrderRatingActivity.getInstanceIntent(this, orderId, 0, dealData.Invariant));
                break;
            case DetailButtonType.NOT_TRADE:/** 未成交原因 **/
                startActivity(new Intent(this, MismatchedActivity.class).putExtra("orderId", orderId));
                break;
            case DetailButtonType.ORDER_INFO:
                // Prefers the fresh deal data and falls back to the order passed in the intent.
                OrderInfoDialog oiv = new OrderInfoDialog().newInstance(dealData == null ? orderBean.Invariant : dealData.Invariant, dealData == null ? orderBean.HasInsurance : dealData.HasInsurance);
                oiv.show(getSupportFragmentManager(), "showInfo");
                break;
            case DetailButtonType.CALL_CAR:
                // The right button dials the support line; the left one only closes the dialog.
                TipsDialog.showTwoButtonDialog(this, "正在联系一号货车客服:\n4008-566-566", new ViewListener.OnConfirmListener() {

                    @Override
                    public void onRightClick() {
                        CommonUtil.callPhoneNumber(OrderDetailNewActivity.this, "4008566566");
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                break;
            case DetailButtonType.ADD_TIPS:/** 加小费 **/
                // The dialog starts at the order's current gratuity, or 0 without order data.
                // Confirming 0 or the amount last stored in tips does nothing; otherwise the label
                // and tips change before the request, so responseAddTips can copy the accepted
                // amount into the order.
                AddTipDialog tipDialog = new AddTipDialog().instance(
                        new ViewListener.OnIntConfirmListener() {

                            @Override
                            public void onLeftClick(int add) {

                            }

                            @Override
                            public void onRightClick(int add) {
                                if (add != 0 && add != tips) {
                                    tvAddTips.setText(String.format("%s元", add));
                                    tips = add;
                                    onAddTips();
                                }
                            }
                        }, orderBean != null && orderBean.Invariant != null ? (int) orderBean.Invariant.Gratuity : 0);
                tipDialog.show(getSupportFragmentManager(), "tipDialog");
                break;
        }
    }

    /**
     * Draws the route nodes from orderBean, or from dealData when no order was passed: the first
     * gets the start icon and fills tvStart, the last gets the end icon and fills tvEnd, and any
     * between get the pass icon. With a single node only the start branch runs, so defaultEndLat
     * and tvEnd stay as they were. Does nothing when both sources are null.
     */
    private void addStartAndEndMarker() {
        if (orderBean != null || dealData != null) {
            double distance = orderBean == null ? dealData.Invariant.Distance : orderBean.Invariant.Distance;
            List<OrderResponse.PathNodes> paths = orderBean == null ? dealData.Invariant.PathNodes : orderBean.Invariant.PathNodes;
            if (!GenericUtil.isEmpty(paths)) {
                int size = paths.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        defaultStartLat = paths.get(i).getBaiduLatLng();
                        bMapView.getMap().addOverlay(new MarkerOptions().position(defaultStartLat)
                                .zIndex(14).icon(startDescriptor).draggable(false));
                        tvStart.setText(paths.get(i).AddressName);
                    } else if (i == size - 1) {
                        defaultEndLat = paths.get(i).getBaiduLatLng();
                        bMapView.getMap().addOverlay(new MarkerOptions().position(paths.get(i).getBaiduLatLng())
                                .zIndex(14).icon(endDescriptor).draggable(false));
                        tvEnd.setText(paths.get(i).AddressName);
                    } else {
                        bMapView.getMap().addOverlay(new MarkerOptions().position(paths.get(i).getBaiduLatLng())
                                .zIndex(14).icon(passDescriptor).draggable(false));
                    }
                }
                // Frames the first and last nodes before the distance-based zoom below is applied.
                BaiduMapViewUtil.setCenterInMapStatus(bMapView.getMap(), paths.get(0).getBaiduLatLng(), paths.get(size - 1).getBaiduLatLng());
            }
            // Distance picks the zoom: at least 2000 gives 5, 1000 to below 2000 gives 7, 500 to
            // below 1000 gives 8, 100 to below 500 gives 9, 50 to below 100 gives 11, 20 to below
            // 50 gives 12, 10 to below 20 gives 13, anything smaller gives 15. For example 750
            // gives 8. The zoom is applied even when there are no path nodes.
            if (distance >= 2000) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 5);
            } else if (distance < 2000 && distance >= 1000) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 7);
            } else if (distance < 1000 && distance >= 500) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 8);
            } else if (distance < 500 && distance >= 100) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 9);
            } else if (distance < 100 && distance >= 50) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 11);
            } else if (distance < 50 && distance >= 20) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 12);
            } else if (distance < 20 && distance >= 10) {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 13);
            } else {
                BaiduMapViewUtil.zoomeTo(bMapView.getMap(), 15);
            }
        }
    }

    /**
     * Runs handler messages on top of the base activity's handling. MSG_MOVE_ITEM and
     * MSG_MOVE_ROTATE carry the next marker position or heading in msg.obj and are ignored once
     * onDestroy has set isDestory.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_COUNT_DOWN:
                getOrderWatingRushInfo();
                break;
            case MSG_RUSH_TRUCKS:
                LogsPrinter.debugError("________car:司机位置获取");
                // The next MSG_RUSH_TRUCKS is sent only by trackListener, 30 s after each reply or
                // failure, so the loop runs one query at a time. If dealData is null queryReal
                // sends nothing and the loop stops.
                queryReal();
                rushTruckCountDown++;
                break;
            case MSG_MOVE_ITEM:
                if (!isDestory) {
                    finalLatLng = (LatLng) msg.obj;
                    if (finalLatLng != null && bMapView.getMap() != null) {
                        mMoveMarker.setPosition(finalLatLng);
                        // The camera follows the car only when it leaves the screen and the user
                        // is not moving the map.
                        moveToCenterInScreen(finalLatLng);
                    }
                }
                break;
            case MSG_MOVE_ROTATE:
                if (!isDestory) {
                    rotate = (float) msg.obj;
                    if (bMapView.getMap() != null) {
                        mMoveMarker.setRotate(rotate);
                    }
                }
                break;
            case MSG_MAP_TO_CENTER:
                // Sent by moveToCenterInScreen after it recenters on the car.
                if (!isDestory && bMapView.getMap() != null) {
                    BaiduMapViewUtil.zoomeTo(bMapView.getMap());
                }
                break;
            case MSG_DELAY_MAP_STATUS:
                // Posted 5 s after the user's last map gesture ends; clearing the flag lets
                // moveToCenterInScreen follow the car again.
                mapStatusChange = false;
                break;
        }
    }

    /**
     * Track query callbacks. Both the failure and the history callbacks schedule the next
     * MSG_RUSH_TRUCKS 30 s later unless the screen is destroyed, which is what keeps the truck
     * polling loop going.
     */
    OnTrackListener trackListener = new OnTrackListener() {

        @Override
        public void onRequestFailedCallback(String arg0) {
            if (!isDestory) {
                LogsPrinter.debugError("car:___________________________onRequestFailedCallback=");
                mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_S);
            }
        }

        @Override
        public void onQueryHistoryTrackCallback(String arg0) {
            super.onQueryHistoryTrackCallback(arg0);
            if (!isDestory) {
                mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_S);
                LogsPrinter.debugError("car:___________________________onQueryHistoryTrackCallback=" + arg0);
                drawHistoryTrack2(arg0);
            }
        }
    };

    /**
     * Points of the current animation batch. Its first element is the last point of the previous
     * batch, so consecutive batches join without a jump.
     */
    List<LatLng> list = new ArrayList<>();
    LatLng[] carLatlng;
    /**
     * Newest loc_time seen, in seconds (the log multiplies it by 1000); it only moves forward and
     * getResult filters each batch by it.
     */
    long lastLocTime;
    /**
     * Last point of the previous batch, where the next batch starts.
     */
    LatLng lastLat;
    /**
     * Time budget per segment in ms, THIRTY_S divided by the segment count of the batch.
     */
    int limitTotal;

    /**
     * Turns a history-track reply into marker animations. An empty or unparsable reply asks the
     * server once for the truck location, but only while no marker is placed. Points are sorted,
     * lastLocTime advances, and getResult narrows the points when it returns any. The batch is
     * lastLat followed by the new points, and each consecutive pair becomes one moveItem segment.
     */
    private void drawHistoryTrack2(String arg0) {
        // Each batch is rebuilt from scratch; only lastLat carries over.
        list.clear();
        HistoryTrackData response = JsonUtil.fromJson(arg0, HistoryTrackData.class);
        if (response == null || GenericUtil.isEmpty(response.points)) {
            if (!isSetted) {
                getTruckLocation();
            }
            return;
        }
        LogsPrinter.debugError("car:_____________________get total size=" + response.points.size());
        LogsPrinter.debugError("car:_____________________points=" + JsonUtil.toJson(response.points));
        if (lastLat != null) {
            list.add(lastLat);
        }
        BaiduMapViewUtil.sort(response.points);
        int pointsSize = response.points.size();
        if (pointsSize > 0) {
            // The last point after sorting is compared with lastLocTime, which is never moved
            // backwards.
            HistoryTrackData.Points item = response.points.get(pointsSize - 1);
            if (lastLocTime < item.loc_time) {
                lastLocTime = item.loc_time;
            }
            LogsPrinter.debugError("___________________>>=locTime=" + DateUtil.timeStampToStr(lastLocTime * 1000));
            List<HistoryTrackData.Points> lis = BaiduMapViewUtil.getResult(response.points, lastLocTime);
            if (!GenericUtil.isEmpty(lis)) {
                // If getResult returns an empty list the full sorted list is kept.
                response.points = lis;

                LogsPrinter.debugError("___________________>>=size=b=" + pointsSize + "," + lis.size());
                for (HistoryTrackData.Points it : lis) {
                    LogsPrinter.debugError("_____________________points=" + JsonUtil.toJson(it));
                }
            }
        }
        if (!GenericUtil.isEmpty(response.getListPoints())) {
            list.addAll(response.getListPoints());
            // size is both the index of the last point and the segment count. For example lastLat
            // plus three new points gives size 3 and three segments.
            int size = list.size() - 1;

            LogsPrinter.debugError("___________________>>=size=a=" + list.size());

            lastLat = list.get(size);
            if (!isSetted) {
                isSetted = true;
                // The first batch after refreshUI creates the marker at the batch's last point;
                // the segments below then move it from the first point.
                initMoveMarker(lastLat);
            }
            mHandler.removeMessages(MSG_MOVE_ITEM);
            // Steps still pending from the previous batch are dropped so the old and new batches
            // do not interleave on the marker.
            mHandler.removeMessages(MSG_MOVE_ROTATE);
            // a single point has no segment to animate
            if (size > 0) {
                // For example 6 segments give 30000 / 6 = 5000 ms per segment. With size 0 the old
                // value stays, but no segment is scheduled.
                limitTotal = THIRTY_S / size;
            }
            LogsPrinter.debugError("car:_____________________size=" + list.size());
            // Segments run back to back; moveOffset holds the delay where the next segment starts
            // and restarts at 0 for each batch.
            moveOffset = 0;
            for (int i = 0; i < size; i++) {
                LatLng startPoint = list.get(i);
                LatLng endPoint = list.get(i + 1);
                moveItem(startPoint, endPoint);
            }
        }
    }

    /**
     * Queries the last 30 seconds of track for the assigned truck, using TruckId as the entity
     * name; times are in seconds and the reply arrives in trackListener.
     */
    private void queryReal() {
        if (dealData != null) {
            long endTime = (int) (System.currentTimeMillis() / 1000);
            long startTime = endTime - 30;
            LogsPrinter.debugError("___________________date2=" + DateUtil.timeStampToStr(startTime * 1000) + "," + DateUtil.timeStampToStr(endTime * 1000));
            TraceClientUtils.getInstance().setEntityName(dealData.TruckId).queryHistoryTrack(client, (int) startTime, (int) endTime, trackListener);
        }
    }

    /**
     * Adds the flat, centered car marker that the animation moves and centers the map on it.
     * Callers check isSetted so one marker exists per map clear; refreshUI clears the map and
     * resets isSetted.
     */
    @SuppressWarnings("deprecation")
    private void initMoveMarker(LatLng latLng) {
        LogsPrinter.debugError("____________________car:init car marker");
        OverlayOptions markerOptions = new MarkerOptions().flat(true)
                .zIndex(19).anchor(0.5f, 0.5f).icon(carDescriptor1).position(latLng);
        mMoveMarker = (Marker) bMapView.getMap().addOverlay(markerOptions);
        BaiduMapViewUtil.setCenterInMapStatus(bMapView.getMap(), latLng);
    }

    LatLng finalLatLng;
    float rotate;
    private Marker mMoveMarker;
    /**
     * True once the car marker exists for the current map contents.
     */
    boolean isSetted = false;
    /**
     * True while the user moves the map and for 5 s after; during that time the camera does not
     * follow the car.
     */
    boolean mapStatusChange = false;
    /**
     * count and limit are the step count and per-step delay of the segment being scheduled, reused
     * by every moveItem call.
     */
    int count = 0;
    int limit = 0;
    /**
     * Delay in ms, relative to the batch start, at which the next segment begins.
     */
    long moveOffset = 0;
    private final int marginIconHeight = -40;
    private final int marginCarHeight = -25;

    /**
     * Schedules one segment of the animation without moving the marker itself: a rotate message at
     * the segment start, then one MSG_MOVE_ITEM per latitude step along the straight line between
     * the points. Identical points are skipped and add no time. On return moveOffset has grown by
     * this segment's duration, so the next call starts after it.
     */
    private synchronized void moveItem(LatLng startPoint, LatLng endPoint) {
        if (!isDestory) {
            if (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude) {
                LogsPrinter.debugError("______________new3=same");
                return;
            }
            // Later segments start where the previous one ends, so only the first is placed here.
            if (moveOffset == 0) {
                // Later segments start where the previous one ends, so only the first one moves
                // the marker to its start point.
                mMoveMarker.setPosition(startPoint);
            }
            float angle = (float) BaiduMapViewUtil.getAngle(startPoint, endPoint);
            if (angle < 0) {
                LogsPrinter.debugError("______________new3=" + angle + "," + JsonUtil.toJson(startPoint) + ";" + JsonUtil.toJson(endPoint));
            }
            Message msg = Message.obtain();
            msg.what = MSG_MOVE_ROTATE;
            msg.obj = angle;
            // The heading change fires when the segment starts, before its first step.
            mHandler.sendMessageDelayed(msg, moveOffset);
            LogsPrinter.debugError("______________new3=" + angle);
            // The line is treated as latitude = slope * longitude + intercept, and longitude is
            // solved from each latitude step; when getSlope returns Double.MAX_VALUE the longitude
            // is held at the start value instead.
            double slope = BaiduMapViewUtil.getSlope(startPoint, endPoint);
            boolean isReverse;
            // isReverse is true when the segment heads south, with latitude decreasing.
            if (startPoint.latitude > endPoint.latitude) {
                isReverse = true;
            } else {
                isReverse = false;
            }
            double intercept = BaiduMapViewUtil.getInterception(slope, startPoint);
            double xMoveDistance;
            if (isReverse) {
                // xMoveDistance is subtracted each step, so it stays positive heading south and is
                // negated heading north; its size comes from getXMoveDistance(slope).
                xMoveDistance = BaiduMapViewUtil.getXMoveDistance(slope);
            } else {
                xMoveDistance = -1 * BaiduMapViewUtil.getXMoveDistance(slope);
            }
            count = 0;
            // The loop runs while j is on the start side of the end latitude: j <= end heading
            // north, j > end heading south. The start latitude always passes, so count is at least
            // 1 and the division below never divides by zero. For example going north from 30.000
            // to 30.004 in 0.001 steps counts about 5 steps.
            for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j -= xMoveDistance) {
                count++;
            }
            // Integer division. For example, 10000 ms over 20 steps gives 500 ms, so step i fires
            // 500*i ms after the segment's start.
            limit = limitTotal / count;
            LogsPrinter.debugError("______________new1=" + startPoint.latitude + "," + startPoint.longitude);
            int i = 1;
            // Same walk as the count loop; step i fires at moveOffset + limit * i, so the first
            // position lands one step after the segment start and the last near the segment end.
            for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j -= xMoveDistance) {
                LatLng latLng;
                if (slope != Double.MAX_VALUE) {
                    latLng = new LatLng(j, (j - intercept) / slope);
                } else {
                    latLng = new LatLng(j, startPoint.longitude);
                }
                LogsPrinter.debugError("______________new2=" + latLng.latitude + "," + latLng.longitude);
                Message message = Message.obtain();
                message.what = MSG_MOVE_ITEM;
                message.obj = latLng;
                mHandler.sendMessageDelayed(message, moveOffset + limit * i);
                i++;
            }
            // The segment's duration, limit * count, is added in long arithmetic.
            moveOffset += (long) limit * count;
        }
    }

    /**
     * Recenters only when the car's screen point lies outside the screen bounds and the user is
     * not moving the map; positions on screen leave the camera alone.
     */
    private void moveToCenterInScreen(LatLng finalLatLng) {
        if (!mapStatusChange) {
            Projection projection = bMapView.getMap().getProjection();
            Point point = projection.toScreenLocation(finalLatLng);
            if (point.x < 0 || point.y < 0 || point.x > MyApplication.getScreenWidth()
                    || point.y > MyApplication.getScreenHeight()) {
                BaiduMapViewUtil.setCenterInMapStatus(bMapView.getMap(), finalLatLng);
                mHandler.sendEmptyMessage(MSG_MAP_TO_CENTER);
            }
        }
    }

    private void hideInsuranceView() {
        wvInsurance.setVisibility(View.GONE);
    }

    /**
     * Shows the first stored dispatch banner. The list is read as JSON from the unencrypted
     * Cargo_Order_Dispatch entry; a parse error is swallowed and treated like an empty list, which
     * leaves the image's visibility as it was. A click opens the banner's page only when it has a
     * click URL.
     */
    private void loadBannerView() {
        String bannerStr = new DataManager(this).readUnencryptData("Cargo_Order_Dispatch");
        if (TextUtils.isEmpty(bannerStr)) {
            ivAdvertisement.setVisibility(View.GONE);
        } else {
            List<AdvertisementResponse.DataEntity.BannersEntity> list = null;
            try {
                Type listType = new TypeToken<List<AdvertisementResponse.DataEntity.BannersEntity>>() {
                }.getType();
                list = (List<AdvertisementResponse.DataEntity.BannersEntity>) JsonUtil.fromJson(bannerStr, listType);
            } catch (Exception e) {
            }
            if (!GenericUtil.isEmpty(list)) {
                bannersEntity = list.get(0);
                if (bannersEntity != null && !TextUtils.isEmpty(bannersEntity.getImageUrl())) {
                    ivAdvertisement.setVisibility(View.VISIBLE);
                    ImageHelper.getInstance().displayWithCache(ivAdvertisement, bannersEntity.getImageUrl());
                    if (!TextUtils.isEmpty(bannersEntity.getClickUrl())) {
                        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(CommonWebViewActivity.getIntent(OrderDetailNewActivity.this, bannersEntity.getClickUrl(), CommonWebViewActivity.WebType.ORDER_DISPATCH, bannersEntity.getTitle(), bannersEntity));
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Tag 0 marks the hint as not shown yet, which re-arms showAddTips.
     */
    private void setAddTipsHintGone() {
        tvAddTipsHint.setTag(0);
        tvAddTipsHint.setVisibility(View.GONE);
    }

    private void setLayoutAddTipsGone() {
        findViewById(R.id.layoutAddTipsRoot).setVisibility(View.GONE);
    }

    /**
     * Hides the tip row, the tip hint and the countdown; refreshUI calls it for every
     * non-dispatching status.
     */
    private void setTipsRushDownGone() {
        setLayoutAddTipsGone();
        setAddTipsHintGone();
        layoutCountDown.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the screen for orderStatus. It clears the map, redraws the path markers and, for
     * every non-dispatching status, stops the poll, track and animation messages, shows the driver
     * panel, hides the tip row and inflates the bottom buttons before the switch sets title,
     * buttons and map. Statuses that track the truck restart MSG_RUSH_TRUCKS inside the switch.
     */
    private void refreshUI() {
        if (orderStatus != SimpleOrderStatus.OrderType_Now_Waiting) {
            hideInsuranceView();
            ivAdvertisement.setVisibility(View.GONE);
        } else {
            loadBannerView();
        }
        bMapView.setVisibility(View.VISIBLE);
        // The old marker belonged to the cleared map, so the reference is dropped; isSetted is
        // reset below so the next track batch adds a new one.
        mMoveMarker = null;
        bMapView.getMap().clear();
        bMapView.getMap().hideInfoWindow();
        addStartAndEndMarker();
        if (orderStatus == SimpleOrderStatus.OrderType_waitingJieHuo || orderStatus == SimpleOrderStatus.OrderType_hasJieHuo) {
            // While a driver heads to pickup or delivers, zoom is limited to levels 8 through 17.
            bMapView.getMap().setMaxAndMinZoomLevel(17, 8);
        }
        isSetted = false;
        if (orderStatus != SimpleOrderStatus.OrderType_Now_Waiting) {
            tvCountDown.setEnd(true);
            mHandler.removeMessages(MSG_TIME_TICK);
            mHandler.removeMessages(MSG_COUNT_DOWN);
            mHandler.removeMessages(MSG_RUSH_TRUCKS);
            mHandler.removeMessages(MSG_MOVE_ROTATE);
            mHandler.removeMessages(MSG_MOVE_ITEM);
            setTruckUserView();
            setTipsRushDownGone();
            initLayoutBottomButton();
        }
        View layoutBottom = findViewById(R.id.layoutBottomButtonRoot);
        switch (orderStatus) {
            case SimpleOrderStatus.OrderType_Now_Waiting:/** 发布 **/
                title_bar.setTitle("派车中");
                title_bar.setRightButton("取消订单");
                // Tagging the title view makes its click run the CANCEL_ORDER branch of onClick.
                title_bar.getRightView().setTag(DetailButtonType.CANCEL_ORDER);
                setAddTipsHintGone();
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                bMapView.getMap().hideInfoWindow();
                setAddTipsHintGone();
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.GONE);
                }
                initLayoutTip();
                findViewById(R.id.layoutAddTipsRoot).setVisibility(View.VISIBLE);
                layoutCountDown.setVisibility(View.VISIBLE);
                tvCountDown.reset();
                break;
            case SimpleOrderStatus.OrderType_waitingJieHuo:/** 待接货 **/
                title_bar.setTitle("待接货");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                getTruckTimeTick = (int) (System.currentTimeMillis() / 1000);
                getTruckTimeTick = getTruckTimeTick - 30;
                LogsPrinter.debugError("___________________date0=" + getTruckTimeTick);
                // Starts the truck tracking loop unless a query is already pending, so repeated
                // refreshes do not run two loops.
                if (!mHandler.hasMessages(MSG_RUSH_TRUCKS)) {
                    mHandler.sendEmptyMessage(MSG_RUSH_TRUCKS);
                }
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.VISIBLE);
                }
                btnBottomRight.setText("支付");
                btnBottomRight.setTag(DetailButtonType.PAY_LOAD_ORDER_STATUS);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomLeft.setText("未成交");
                btnBottomLeft.setVisibility(View.VISIBLE);
                btnBottomLeft.setTag(DetailButtonType.NOT_TRADE);
                break;
            case SimpleOrderStatus.OrderType_hasJieHuo:/** 运送中 **/
                title_bar.setTitle("运送中");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                // isPay picks between the pay and rate buttons from dealData.Pay.
                isPay();
                rushTruckCountDown = 0;
                getTruckTimeTick = (int) (System.currentTimeMillis() / 1000);
                getTruckTimeTick = getTruckTimeTick - 30;
                LogsPrinter.debugError("___________________date0=" + getTruckTimeTick);
                if (!mHandler.hasMessages(MSG_RUSH_TRUCKS)) {
                    mHandler.sendEmptyMessage(MSG_RUSH_TRUCKS);
                }
                break;
            case SimpleOrderStatus.OrderType_hasPayed:/** 已送达 **/
            case SimpleOrderStatus.OrderType_Deliveried:
                title_bar.setTitle("已送达");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                isPay();
                initInfoWindowView();
                tvOrderInfo.setText(Html.fromHtml("司机确认已送达"));
                tvOrderInfo.setVisibility(View.VISIBLE);
                // The info window sits 40 density-scaled pixels above the end point; at density 2
                // that is 80 px. The map is recentered 500 ms later by showMapLocationRunnable.
                bMapView.getMap().showInfoWindow(new InfoWindow(layout, defaultEndLat,
                        (int) (-40 * MyApplication.getDensity())));
                mHandler.postDelayed(showMapLocationRunnable, 500);
                break;
            case SimpleOrderStatus.OrderType_Rated:/** 已评价 **/
            case SimpleOrderStatus.OrderType_CargoRate:
                title_bar.setTitle("已评价");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                tvCountDown.setEnd(true);
                mHandler.removeMessages(MSG_TIME_TICK);
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.GONE);
                }
                btnBottomLeft.setVisibility(View.GONE);
                btnBottomRight.setVisibility(View.GONE);

                bMapView.getMap().clear();
                bMapView.getMap().hideInfoWindow();
                bMapView.setVisibility(View.GONE);
                // A rated order hides the map and asks for a luck chance; the reply may load the
                // reward page. The rated and share panels are added only when deal data exists.
                getLuckOrderChange();
                /*
                * 评价信息
                *
                **/
                if (dealData != null) {
                    showRatedView(dealData.RateDetail);
                    showShareImgView(dealData.Shared, dealData.RewardDetail);
                }
                break;
            case SimpleOrderStatus.OrderType_UnChengJiao:/** 未成交 **/
                title_bar.setTitle("未成交");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                btnBottomLeft.setText("返回列表");
                btnBottomLeft.setTag(DetailButtonType.DEFAULT_NONE);
                btnBottomLeft.setVisibility(View.GONE);
                btnBottomRight.setText("重新发布");
                btnBottomRight.setTag(DetailButtonType.RE_CREATE_ORDER);
                btnBottomRight.setVisibility(View.VISIBLE);
                initInfoWindowView();
                if (dealData != null) {
                    // The server's mismatch reason is inserted into the info window text above the
                    // start point.
                    tvOrderInfo.setText(Html.fromHtml("该订单因<font color='#ff0000'>" + dealData.MismatchReason + "</font>而未成交\n"));
                    tvOrderInfo.setVisibility(View.VISIBLE);
                    bMapView.getMap().showInfoWindow(new InfoWindow(layout, defaultStartLat,
                            (int) (-40 * MyApplication.getDensity())));
                    bMapView.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(showMapLocationRunnable, 500);
                break;
            case SimpleOrderStatus.OrderType_hasCancel:/** 已取消 **/
                title_bar.setTitle("该订单已取消");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                // Stops the countdown and dispatch polling and clears collected truck positions.
                resetOrderCountDown();
                btnBottomRight.setText("重新发布");
                btnBottomRight.setTag(DetailButtonType.RE_CREATE_ORDER);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomLeft.setVisibility(View.GONE);
                bMapView.getMap().hideInfoWindow();
                mHandler.postDelayed(showMapLocationRunnable, 500);
                break;
        }
    }

    /**
     * Centers on the start for dispatching, waiting-pickup, unmatched and canceled orders, on the
     * end for in-transit and delivered, and frames both otherwise, which includes
     * OrderType_hasPayed. refreshUI posts it 500 ms after drawing for the delivered, unmatched and
     * canceled statuses.
     */
    Runnable showMapLocationRunnable = new Runnable() {

        @Override
        public void run() {
            switch (orderStatus) {
                case SimpleOrderStatus.OrderType_Now_Waiting:/** 发布 **/
                case SimpleOrderStatus.OrderType_waitingJieHuo:/** 待接货 **/
                    BaiduMapViewUtil.setMapStatus(bMapView.getMap(),
                            MapStatusUpdateFactory.newLatLng(defaultStartLat));
                    LogsPrinter.debugError("__________________________show start latlng");
                    break;
                case SimpleOrderStatus.OrderType_hasJieHuo:/** 运送中 **/
                case SimpleOrderStatus.OrderType_Deliveried:
                    BaiduMapViewUtil.setMapStatus(bMapView.getMap(),
                            MapStatusUpdateFactory.newLatLng(defaultEndLat));
                    LogsPrinter.debugError("__________________________show end latlng");
                    break;
                case SimpleOrderStatus.OrderType_UnChengJiao:/** 未成交 **/
                case SimpleOrderStatus.OrderType_hasCancel:/** 已取消 **/
                    BaiduMapViewUtil.setMapStatus(bMapView.getMap(),
                            MapStatusUpdateFactory.newLatLng(defaultStartLat));
                    LogsPrinter.debugError("__________________________show start latlng");
                    break;
                default:
                    LogsPrinter.debugError("__________________________show start and end latlng");
                    BaiduMapViewUtil.setCenterInMapStatus(bMapView.getMap(), defaultStartLat, defaultEndLat);
                    break;
            }
        }
    };

    /**
     * Adds the rating panel at most once per activity, however often refreshUI runs for a rated
     * order.
     */
    protected void showRatedView(DealResponse.RateDetail rateDetail) {
        if (!isShowRate) {
            isShowRate = true;
            showNext(new RatedInfoFragment().newInstance(rateDetail), R.id.llyt_rate);
        }
    }

    boolean isShowRate = false, isShowShare = false;

    /**
     * Acts only when a red packet id exists. The reward dialog appears at most once per activity
     * and only with a reward web URL; its click opens the share dialog. The share icon shows one
     * of four states, and only the two red states are clickable. showLuckView inflates the same
     * layoutShare stub, and each inflates it only if findViewById still returns the stub.
     */
    public void showShareImgView(final DealResponse.Shared shared, DealResponse.RewardDetail rewardDetail) {
        if (shared != null && !TextUtils.isEmpty(shared.RedPacketId)) {
            if (rewardDetail != null && !TextUtils.isEmpty(rewardDetail.RewardWebUrl) && !isShowShare) {
                isShowShare = true;
                ShareRedPacketFragment shareRedPacketFragment = new ShareRedPacketFragment()
                        .getInstance(userID, orderId, rewardDetail, new ViewListener.OnClickListener() {

                            @Override
                            public void onClick() {
                                OrderShareFragment dialog = new OrderShareFragment().newInstance(shared, userID, orderId);
                                dialog.show(getSupportFragmentManager(), "dialog2");
                            }
                        });
                shareRedPacketFragment.show(getSupportFragmentManager(), "ShareRedPacket");
            }
            View.OnClickListener shareListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OrderShareFragment dialog = new OrderShareFragment().newInstance(shared, userID, orderId);
                    dialog.show(getSupportFragmentManager(), "dialog1");
                }
            };
            ViewStub layoutShare = (ViewStub) findViewById(R.id.layoutShare);
            if (layoutShare != null) {
                layoutShare.inflate();
            }
            ImageView share = (ImageView) findViewById(R.id.ivShare);
            if (shared.openRed()) {
                share.setImageResource(R.drawable.ic_order_shared);
                share.setOnClickListener(shareListener);
            } else if (shared.closeRed()) {
                share.setImageResource(R.drawable.ic_order_not_share);
                share.setOnClickListener(shareListener);
            } else if (shared.openGrey()) {
                share.setImageResource(R.drawable.ic_order_shared_expired);
            } else if (shared.closeGrey()) {
                share.setImageResource(R.drawable.ic_order_share_has_expired);
            }
        }
    }

    /**
     * Adds the driver panel fragment with the whole deal under the key Invariant. Canceled orders
     * hide the panel; nothing is added while finishing or when no driver is chosen.
     */
    private void setTruckUserView() {
        if (orderStatus == SimpleOrderStatus.OrderType_hasCancel) {
            findViewById(R.id.layoutDriver).setVisibility(View.GONE);
        } else {
            if (!isFinishing()) {
                if (dealData != null && dealData.ChosenUser != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("Invariant", dealData);
                    findViewById(R.id.layoutDriver).setVisibility(View.VISIBLE);
                    showNext(new OrderTruckInfoFragment(), R.id.layoutDriver, b);
                }
            }
        }
    }

    /**
     * A paid order offers rating on the right button; an unpaid one offers payment with the
     * status-reload flag. Both hide the left button.
     */
    private void isPay() {
        if (OrderStatusNew.isPayed(dealData.Pay)) {
            if (dealData.ShippedUserType != 1 || dealData.ShippedUserType != 3) {
                btnBottomRight.setText("评价");
                btnBottomRight.setTag(DetailButtonType.RATE);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomLeft.setVisibility(View.GONE);
            }
        } else {
            btnBottomRight.setText("支付");
            btnBottomRight.setTag(DetailButtonType.PAY_LOAD_ORDER_STATUS);
            btnBottomRight.setVisibility(View.VISIBLE);
            btnBottomLeft.setVisibility(View.GONE);
        }
    }

    /**
     * A successful delete closes the screen; any other reply, including one that does not parse,
     * only shows a failure toast.
     */
    private void responseDelete(String result) {
        CommonBean bean = JsonUtil.fromJson(result, CommonBean.class);
        if (bean != null && bean.isSuccess()) {
            showCentShortToast("删除订单成功");
            finish();
        } else {
            showCentShortToast("删除订单失败");
        }
    }

    /**
     * Fallback when the track history is empty: places the car marker at the server's last known
     * truck location, only if no marker exists yet. No animation follows from this reply.
     */
    private void responseTruckLocation(String jsonString) {
        TruckLocationDResponse response = JsonUtil.fromJson(jsonString, TruckLocationDResponse.class);
        if (response != null && response.d != null) {
            TruckLocationResponse resp = response.d;
            if (resp != null) {
                if (resp.isSuccess()) {
                    if (resp.Data != null) {
                        if (!isSetted) {
                            isSetted = true;
                            initMoveMarker(new LatLng(resp.Data.Latitude, resp.Data.Longitude));
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty reply shows a network error and closes the screen. A reply that reports success
     * replaces dealData, orderId and orderStatus and rebuilds the screen; otherwise the server
     * message or a generic warning is shown and the current screen stays.
     */
    private void responseOrderDeal(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            showCentShortToast(getResources().getString(R.string.net_exception));
            finish();
            return;
        }
        DealDResponse response = JsonUtil.fromJson(jsonString, DealDResponse.class);
        if (response != null && response.d != null) {
            DealResponse resp = response.d;
            if (resp.isSuccess() && resp.isResultSuccess()) {
                dealData = resp.Data;
                orderId = dealData.ID;
                orderStatus = OrderStatusNew.getOrderSimpleStatusNew(dealData.Status, dealData.ShippedUserType, dealData.IsDeliveried);
                refreshUI();
            } else {
                showCentShortToast(TextUtils.isEmpty(resp.ErrMsg) ? getResources().getString(R.string.net_warning) : resp.ErrMsg);
            }
        } else {
            showCentShortToast(getResources().getString(R.string.net_exception));
        }
    }

    /**
     * Creates the trace client that queryReal uses and watches map gestures. A gesture start sets
     * mapStatusChange and cancels any pending release; a gesture end schedules
     * MSG_DELAY_MAP_STATUS 5 s later, so repeated gestures keep pushing the release back.
     */
    private void initMapTrace() {
        client = new LBSTraceClient(this);
        client.setProtocolType(1);
        client.setOnTrackListener(trackListener);
        bMapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                mapStatusChange = true;
                if (mHandler.hasMessages(MSG_DELAY_MAP_STATUS)) {
                    mHandler.removeMessages(MSG_DELAY_MAP_STATUS);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mHandler.hasMessages(MSG_DELAY_MAP_STATUS)) {
                    mHandler.removeMessages(MSG_DELAY_MAP_STATUS);
                }
                Message message = Message.obtain();
                message.what = MSG_DELAY_MAP_STATUS;
                mHandler.sendMessageDelayed(message, 5000);
                LogsPrinter.debugError("_____________zoom=" + mapStatus.zoom);
            }
        });
    }

    /**
     * 小费
     */
    private int tips;
    /**
     * tips is written into orderBean only after the server accepts it. The server message is shown
     * on success as well. Without orderBean the amount is not stored locally.
     */
    private void responseAddTips(String result) {
        CommonBean commonBean = JsonUtil.fromJson(result, CommonBean.class);
        if (commonBean == null) {
            showCentShortToast(getString(R.string.net_exception));
        } else {
            if (!commonBean.isSuccess()) {
                showCentShortToast(commonBean.ErrMsg);
            } else {
                if (orderBean != null && orderBean.Invariant != null) {
                    orderBean.Invariant.Gratuity = tips;
                }
                showCentShortToast(commonBean.ErrMsg);
                // The order list is asked to refresh so it shows the new tip.
                EventBus.getDefault().post(new OrderListRefreshEvent());
            }
        }
    }

    /**
     * Handles one dispatch poll. A status that is not Rushing and is below Chosen either hands off
     * to driver picking (Biding) or updates the countdown and polls again in 5 s; any other status
     * stops polling and loads the deal, which moves the screen on. A reply without Data, or one
     * that does not parse, retries in 3 s.
     */
    private void responseGetOrderWatingRushInfo(String result) {
        OrderWaitingRushResponse response = JsonUtil.fromJson(result, OrderWaitingRushResponse.class);
        if (response != null && response.Data != null) {
            if (response.Data.OrderStatus != OrderStatusNew.OrderStatus.Rushing && response.Data.OrderStatus < OrderStatusNew.OrderStatus.Chosen) {
                if (response.Data.OrderStatus == OrderStatusNew.OrderStatus.Biding) {
                    // driverPicked stays true, so the next onResume clears it and opens the
                    // driver-pick screen again unless an EventBus event clears it first.
                    driverPicked = true;
                    mHandler.removeMessages(MSG_COUNT_DOWN);
                    tvCountDown.setEnd(true);
                    gotoActivityBindData(DriverPickActivity.class, "orderId", orderId);
                } else {
                    /**时间轴*/
                    showNotifyDriver(response.Data.PushTruckCount);
                    orderCreateTime = response.Data.OrderCreateTime;
                    // Elapsed time uses two server timestamps, so unlike the cancel dialog it does
                    // not depend on the device clock.
                    long rushTimeTick = response.Data.CurrentTime - orderCreateTime;
                    layoutCountDown.setVisibility(View.VISIBLE);
                    showAddTips(rushTimeTick);
                    long totalTime;
                    // Immediate orders get a fixed 15 minutes (900000 ms); others run until
                    // UsedTime. For example UsedTime 1200000 ms after creation gives 20 minutes.
                    if (response.Data.IsImmediate) {
                        totalTime = 15 * 60 * 1000;
                    } else {
                        totalTime = response.Data.UsedTime - orderCreateTime;
                    }
                    tvCountDown.setTimes(rushTimeTick, totalTime, countDownTimer);
                    if (!tvCountDown.isRun()) {
                        tvCountDown.run();
                    }
                    // Time is up: the dialog is shown and no poll is scheduled, so polling pauses
                    // until the user answers it.
                    if (rushTimeTick >= totalTime) {
                        /**提示取消或者继续等待*/
                        showWaitingDialog();
                    } else {
                        /**继续派车*/
                        mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 30 * 1000 / 6);
                        if (!GenericUtil.isEmpty(response.TrucksGps())) {
                            if (truckBean == null) {
                                truckBean = new TruckGpsBean();
                            }
                            truckBean.addAll(response.Data.TrucksGps);
                            // A marker is added for each item in truckBean.result up to the first
                            // null entry; earlier markers stay until refreshUI clears the map.
                            List< ? > list = truckBean.result;
                            OrderWaitingRushResponse.TruckGpsItem item;
                            for (Object obj : list) {
                                if (obj != null) {
                                    item = (OrderWaitingRushResponse.TruckGpsItem) obj;
                                    LatLng latLng = new LatLng(item.Latitude, item.Longitude);
                                    bMapView.getMap().addOverlay(new MarkerOptions().position(latLng).zIndex(18)
                                            .icon(carDescriptor).draggable(false));
                                } else {
                                    break;
                                }

                            }
                        }
                    }
                }
            } else {
                getOrderDeal();
                mHandler.removeMessages(MSG_COUNT_DOWN);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
        }
    }

    /**
     * Keeps the dialog from stacking, since the countdown tick calls showWaitingDialog on every
     * tick past the total time.
     */
    private boolean isShowWaitingDialog = false;

    /**
     * The left button hides the countdown and cancels the order; the right one asks the server to
     * keep dispatching.
     */
    private void showWaitingDialog() {
        if (!isShowWaitingDialog) {
            isShowWaitingDialog = true;
            TipsDialog.showTwoButtonDialog(this, "暂无司机接单，是否继续等待", new ViewListener.OnConfirmListener() {
                @Override
                public void onLeftClick() {
                    layoutCountDown.setVisibility(View.GONE);
                    tvCountDown.setEnd(true);
                    /*** 取消订单 **/
                    onCancelOrder();
                    isShowWaitingDialog = false;
                }

                @Override
                public void onRightClick() {
                    isShowWaitingDialog = false;
                    /*** 继续等待 **/
                    noRushOrderContinueWaiting();
                }
            }, "取消订单", "继续等待");
        }
    }

    /**
     * On success the countdown restarts and polling resumes at once; on failure polling stays
     * paused and only the message is shown.
     */
    private void responseContinueWaiting(String result) {
        CommonBean bean = JsonUtil.fromJson(result, CommonBean.class);
        if (bean != null && bean.isSuccess()) {
            tvCountDown.reset();
            getOrderWatingRushInfo();
        } else {
            showCentShortToast(bean == null ? getString(R.string.error_connection_server) : bean.ErrMsg);
        }
    }

    /**
     * Tick callback from the countdown view with the elapsed time: it shows the tip hint and
     * raises the waiting dialog once the total time is reached.
     */
    private CountDownTimeTextView.CountDownTimer countDownTimer = new CountDownTimeTextView.CountDownTimer() {

        @Override
        public void onTimeTick(long time) {
            showAddTips(time);
            if (time >= tvCountDown.getTotalTime()) {
                showWaitingDialog();
            }
        }

    };

    boolean driverPicked = false;
    /**
     * Shows the tip hint for 5 s when the elapsed time falls in the one-second window starting at
     * 60 s. Tag 0 means armed, 1 showing, 2 already shown; only setAddTipsHintGone re-arms it. A
     * tick that jumps from 59500 to 61200 ms misses the window and the hint is not shown.
     */
    private void showAddTips(long rushTimeTick) {
        int tag = (int) tvAddTipsHint.getTag();
        if (rushTimeTick >= 60000 && rushTimeTick < 61000 && tag == 0) {
            tvAddTipsHint.setTag(1);
            tvAddTipsHint.setVisibility(View.VISIBLE);
            tvAddTipsHint.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tvAddTipsHint.setTag(2);
                    tvAddTipsHint.setVisibility(View.GONE);
                }
            }, 5000);

        }
    }

    /**
     * When the passed order names a specific driver, the text shows the TruckName extra or a
     * generic designated-driver message; otherwise it shows the number of notified drivers from
     * the poll.
     */
    private void showNotifyDriver(int pushTruckCount) {
        if (orderBean != null && orderBean.Invariant != null && !TextUtils.isEmpty(orderBean.Invariant.TruckUserID)) {
            String truckName = getIntent().getStringExtra("TruckName");
            if (TextUtils.isEmpty(truckName)) {
                tvNotify.setText(Html.fromHtml(String.format("已通知指定司机")));
            } else {
                tvNotify.setText(Html.fromHtml(String.format("已通知司机<font color='#e60032'>%s</font>", truckName)));
            }
        } else {
            tvNotify.setText(Html.fromHtml(String.format("已通知<font color='#e60032'>%s</font>位司机", pushTruckCount)));
        }
    }

    /**
     * On success the new order replaces orderBean and the screen returns to dispatching: the tip
     * row and countdown are shown, polling restarts, and refreshUI redraws the map from the new
     * order. dealData is cleared only after refreshUI, which is harmless for the markers because
     * addStartAndEndMarker prefers orderBean. A new order without an id changes nothing.
     */
    private void responseRecreateOrder(String jsonString) {
        ReCreateOrderResponse resetOrder = JsonUtil.fromJson(jsonString, ReCreateOrderResponse.class);
        if (resetOrder != null && resetOrder.Data != null && resetOrder.isSuccess()) {
            orderBean = resetOrder.Data;
            if (!TextUtils.isEmpty(orderBean.ID)) {
                orderId = orderBean.ID;
                setLayoutAddTipsGone();
                setAddTipsHintGone();
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);

                View layoutBottom = findViewById(R.id.layoutBottomButtonRoot);
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.GONE);
                }
                initLayoutTip();
                findViewById(R.id.layoutAddTipsRoot).setVisibility(View.VISIBLE);
                layoutCountDown.setVisibility(View.VISIBLE);
                tvCountDown.reset();
                orderStatus = SimpleOrderStatus.OrderType_Now_Waiting;
                refreshUI();
                findViewById(R.id.layoutDriver).setVisibility(View.GONE);
                dealData = null;
            }
        } else {
            TipsDialog.showOneButtonDialog(this, resetOrder == null ? getString(R.string.net_exception) : resetOrder.ErrMsg, null);
        }
    }

    /**
     * Stops the countdown view and dispatch polling and clears collected truck positions.
     */
    private void resetOrderCountDown() {
        tvCountDown.setEnd(true);
        mHandler.removeMessages(MSG_COUNT_DOWN);
        if (truckBean != null) {
            truckBean.reset();
        }
    }

    /**
     * The reply is parsed as DResponse and handled through its CommonBean fields; success
     * refreshes the order list and closes the screen.
     */
    private void responseCancleOrder(String jsonString) {
        CommonBean dResponse = JsonUtil.fromJson(jsonString, DResponse.class);
        if (dResponse == null) {
            showCentShortToast(getString(R.string.net_warning));
        } else {
            if (!dResponse.isSuccess()) {
                showShortToast(TextUtils.isEmpty(dResponse.ErrMsg) ? "取消失败" : dResponse.ErrMsg);
            } else {
                showShortToast("取消成功");
                EventBus.getDefault().post(new OrderListRefreshEvent());
                finish();
            }
        }
    }

    /**
     * When the luck-chance request succeeds, or returns error code -99, and an order reward URL is
     * configured, builds the reward page URL from phone number, user type, client type, city, app
     * version, user id, order id and the current time in ms, then loads it. The checked location
     * is used unless it has no city, in which case the stored location is used.
     */
    private void responseGetLuck(String jsonString) {
        BaseDResponse response = JsonUtil.fromJson(jsonString, BaseDResponse.class);
        if (response != null && response.d != null) {
            CommonBean response1 = response.d;
            if (response1 != null && (response1.isSuccess() || response1.ErrCode == -99)) {
                /** 显示奖励 **/
                AdManager adManager = new AdManager();
                if (adManager != null && !TextUtils.isEmpty(adManager.getOrderUrl())) {
                    LocationInfo locationInfo = LocationPreference.getCheckLocationInfo(this);
                    if (locationInfo == null || TextUtils.isEmpty(locationInfo.getCity())) {
                        locationInfo = LocationPreference.getLocationInfo(this);
                    }
                    String url = String.format("%s?phonenumber=%s&usertype=%s" +
                                    "&clienttype=%s" +
                                    "&city=%s" +
                                    "&appversion=%s" +
                                    "&userid=%s" +
                                    "&orderid=%s" +
                                    "&time=%s",
                            adManager.getOrderUrl(), mCargoUser.getPhoneNumber(),
                            Config.UserType,
                            Config.ClientType,
                            locationInfo.getCity(),
                            Config.VERSION_NAME,
                            mCargoUser.getUserID(),
                            orderId,
                            System.currentTimeMillis());
                    showLuckView(url);
                }
            }
        }
    }

    /**
     * Inflates the share stub and loads the page into its WebView, which becomes visible only
     * after the page finishes loading. Links open inside the same view. Two JavaScript bridges are
     * exposed: account opens the account screen and demo opens a given URL in the in-app web
     * screen. Does nothing when the stub is not found.
     */
    @SuppressLint("JavascriptInterface")
    private void showLuckView(String url) {
        ViewStub layoutShare = (ViewStub) findViewById(R.id.layoutShare);
        if (layoutShare != null) {
            layoutShare.inflate();
            final WebView wvLuck = (WebView) findViewById(R.id.wv_luck);
            WebSettings webSetting = wvLuck.getSettings();// 获取WebSettings
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setJavaScriptEnabled(true);// 使js效果支持
            wvLuck.requestFocus();//触摸焦点起作用
            wvLuck.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Transparent background so only the page's own content shows over the layout.
            wvLuck.setBackgroundColor(0);wvLuck.getBackground().setAlpha(0);
            wvLuck.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    wvLuck.setVisibility(View.VISIBLE);
                }
            });
            wvLuck.addJavascriptInterface(new
                    Object() {
                        @JavascriptInterface
                        public void toAccountView(){
                          gotoActivity(MyAccountNewActivity.class);
                        }
                    }
                    , "account");
            wvLuck.addJavascriptInterface(new
                    Object() {
                        @JavascriptInterface
                        public void toChouj(String url){
                            if (!TextUtils.isEmpty(url)) {
                                startActivity(CommonWebViewActivity.getIntent(OrderDetailNewActivity.this, url, CommonWebViewActivity.WebType.CHOU_JIANG));
                            }
                        }
                    }
                    , "demo");



            wvLuck.loadUrl(url);
        }
    }

    /**
     * Inflates the bottom buttons once; both use onClick, and their tags are set later by
     * refreshUI and isPay.
     */
    private void initLayoutBottomButton() {
        ViewStub layoutBottomButton = (ViewStub) findViewById(R.id.layoutBottom);
        if (layoutBottomButton != null) {
            layoutBottomButton.inflate();
            btnBottomLeft = (Button) findViewById(R.id.btnBottomLeft);
            btnBottomLeft.setOnClickListener(this);
            btnBottomRight = (Button) findViewById(R.id.btnBottomRight);
            btnBottomRight.setOnClickListener(this);
        }
    }

    private TextView tvAddTips, tvCallCar, tvAddTipsHint;
    /**
     * Inflates the tip row, tags the add-tips and call-car views for onClick, then hides the row
     * and its hint, so callers must show the row themselves as refreshUI and responseRecreateOrder
     * do. Later calls do nothing when the stub is no longer found.
     */
    private void initLayoutTip() {
        ViewStub layoutAddTips = (ViewStub) findViewById(R.id.layoutAddTips);
        if (layoutAddTips != null) {
            layoutAddTips.inflate();
            tvAddTips = (TextView) findViewById(R.id.tvAddTips);
            tvAddTips.setTag(DetailButtonType.ADD_TIPS);
            tvAddTips.setOnClickListener(this);
            tvCallCar = (TextView) findViewById(R.id.tvCallCar);
            tvCallCar.setOnClickListener(this);
            tvCallCar.setTag(DetailButtonType.CALL_CAR);
            tvAddTipsHint = (TextView) findViewById(R.id.tvAddTipsHint);
            setAddTipsHintGone();
            setLayoutAddTipsGone();
        }
    }

    /**
     * Each request method posts with a request code, and callBack routes the reply by that code.
     * GET_NEW_ORDER_DEAL, 103, 105, 109 and 110 show a progress dialog while in flight.
     */
    private void getOrderDeal() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetNewOrderDeal, DetailParameter.getNewOrderDeal(userID, orderId), DetailBuilder.GET_NEW_ORDER_DEAL, callBack);
    }

    private void getLuckOrderChange() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.LuckDrawSvc.GetLuckOrderChance, DetailBuilder.GetLuckOrderChance(userID, orderId), DetailBuilder.GET_LUCK, callBack);
    }

    private void getOrderWatingRushInfo() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.GetOrderWatingRsuhInfo, DetailBuilder.getRushTrucksBilder(
                userID, orderId), DetailBuilder.GetOrderWatingRsuhInfo, callBack);
    }

    public void onCancelOrder() {
        // Request code 103; the reply goes to responseCancleOrder.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.CancleOrder, new OrderParameter().getCancleOrderParameter(userID, orderId), 103, callBack);
    }

    private void onRecreateOrder() {
        // Request code 105; the reply goes to responseRecreateOrder.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.ReCreateOrder, OrderBuilder.createResetOrderBuilder(userID, orderId), 105, callBack);
    }

    protected void onAddTips() {
        // Request code 109 sends the current tips value; the reply goes to responseAddTips.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.AddTip, OrderBuilder.addTips(userID, orderId, tips), 109, callBack);
    }

    public void onDeleteOrder() {
        // Request code 106; the reply goes to responseDelete.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.DeleteOrdered, OrderBuilder.deleteOrder(
                userID, orderId), 106, callBack);
    }

    public void getTruckLocation() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetTruckLocation, DetailBuilder.getTruckLocation(
                userID, orderId), DetailBuilder.GET_TRUCK_LOCATION, callBack);
    }

    public void noRushOrderContinueWaiting() {
        // Request code 110; the reply goes to responseContinueWaiting.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.NoRushOrderContinueWaiting,
                OrderBuilder.continueWaitingBuilder(userID, orderId),
                110,
                callBack);
    }

    /**
     * Single callback for every request on this screen. Both outcomes dismiss the progress dialog
     * and then ignore the reply if the screen is finishing.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
            switch (requestCode) {
                case 103:
                case 105:
                case 109:
                case 110:
                case DetailBuilder.GET_NEW_ORDER_DEAL:
                    showCircleProgressDialog();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int code) {
            dismissCircleProgressDialog();
            // Replies that arrive after finish() are dropped so they do not update a closing
            // screen.
            if (isFinishing()) {
                return;
            }
            switch (requestCode) {
                case DetailBuilder.GetOrderWatingRsuhInfo:
                    // A failed dispatch poll retries in 3 s, the same as an unusable reply;
                    // truck-location failures stay silent and everything else shows a network
                    // toast.
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
                    break;
                case DetailBuilder.GET_TRUCK_LOCATION:
                    /**** 获取司机位置 ****/
                    break;
                default:
                    showCentShortToast(getString(R.string.net_exception));
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode,
                              String result) {
            dismissCircleProgressDialog();
            if (isFinishing()) {
                return;
            }
            switch (requestCode) {
                case DetailBuilder.GET_NEW_ORDER_DEAL:
                    responseOrderDeal(result);
                    break;
                case 103:
                    responseCancleOrder(result);
                    break;
                case 105:
                    responseRecreateOrder(result);
                    break;
                case 109:
                    responseAddTips(result);
                    break;
                case 106:
                    responseDelete(result);
                    break;
                case DetailBuilder.GET_TRUCK_LOCATION:
                    /**** 获取司机位置 ****/
                    responseTruckLocation(result);
                    break;
                case DetailBuilder.GetOrderWatingRsuhInfo:
                    responseGetOrderWatingRushInfo(result);
                    break;
                case 110:
                    responseContinueWaiting(result);
                    break;
                case DetailBuilder.GET_LUCK:
                    responseGetLuck(result);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Info window content rebuilt by initInfoWindowView; tvOrderInfo is its only child.
     */
    LinearLayout layout;
    TextView tvOrderInfo;
    private RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();

    /**
     * Requests a time-first driving route for the waiting-pickup, in-transit and delivered
     * statuses; the route comes back through routePlanResultListener. Other statuses send no
     * request.
     */
    private void getRouteResult() {
        OrderResponse.PathNodes start = orderBean == null ? dealData.Invariant.getFirstPathNode() : orderBean.Invariant.getFirstPathNode();
        OrderResponse.PathNodes end = orderBean == null ? dealData.Invariant.getLastPathNode() : orderBean.Invariant.getLastPathNode();
        if (start != null) {
            cartLat = new LatLng(start.Latitude, start.Longitude);
        }
        if (end != null) {
            defaultStartLat = new LatLng(end.Latitude,
                    end.Longitude);
        }
        PlanNode stNode = null, enNode = null;
        switch (orderStatus) {
            case SimpleOrderStatus.OrderType_waitingJieHuo:/** 待接货 **/
                stNode = PlanNode
                        .withLocation(cartLat);
                enNode = PlanNode
                        .withLocation(defaultStartLat);
                break;
            case SimpleOrderStatus.OrderType_hasJieHuo:
                stNode = PlanNode
                        .withLocation(cartLat);
                enNode = PlanNode
                        .withLocation(defaultEndLat);

                break;
            case SimpleOrderStatus.OrderType_hasPayed:
            case SimpleOrderStatus.OrderType_Deliveried:
                stNode = PlanNode
                        .withLocation(cartLat);
                enNode = PlanNode
                        .withLocation(defaultEndLat);
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                break;
        }
        if (stNode != null && enNode != null) {
            routePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
        }
    }

    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        // Only a result without error and with at least one route line is drawn, using the first
        // line.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (!GenericUtil.isEmpty(drivingRouteResult.getRouteLines())) {
                    drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                    showDrivingRouteLine();
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * Shows the route with a distance label. Values above 1000 are divided by 1000 with one
     * decimal, so 2345 shows as 2.3 km; 1000 or less is shown in metres. The label appears only
     * for waiting-pickup and in-transit orders. Any earlier route overlay is removed before the
     * new one is added and the map zooms to fit it.
     */
    private void showDrivingRouteLine() {
        initInfoWindowView();
        String lableInfo = null;
        String distance;
        if (drivingRouteLine.getDistance() > 1000) {
            distance = String.format("%.1f公里", drivingRouteLine.getDistance() / 1000.0);
        } else {
            distance = String.format("%s米", drivingRouteLine.getDistance());
        }
        switch (orderStatus) {
            case SimpleOrderStatus.OrderType_waitingJieHuo:
                lableInfo = String.format("距离起始地%s，预计%s后到", distance, DateUtil.getTimeFromBaidu(drivingRouteLine.getDuration()));
                break;
            case SimpleOrderStatus.OrderType_hasJieHuo:
                lableInfo = String.format("距离目的地%s，预计%s后到", distance, DateUtil.getTimeFromBaidu(drivingRouteLine.getDuration()));
                break;
        }
        if (lableInfo != null) {
            tvOrderInfo.setText(Html.fromHtml(lableInfo));
            tvOrderInfo.setVisibility(View.VISIBLE);
            bMapView.getMap().showInfoWindow(new InfoWindow(layout, cartLat, -40));
        }
        bMapView.setVisibility(View.VISIBLE);
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        drivingRouteOverlay = new DrivingRouteOverlay(bMapView.getMap());
        bMapView.getMap().setOnMarkerClickListener(drivingRouteOverlay);
        drivingRouteOverlay.setData(drivingRouteLine);
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
    }

    /**
     * Builds a fresh info window each call: the text is 80% of the screen width, limited to three
     * lines and hidden until a caller sets its text.
     */
    private void initInfoWindowView() {
        layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.popu);
        layout.setPadding(20, 10, 20, 30);
        layout.setGravity(Gravity.CENTER);
        tvOrderInfo = new TextView(getApplicationContext());
        tvOrderInfo.setWidth((int) (MyApplication.getScreenWidth() * 0.8));
        tvOrderInfo.setTextColor(getResources().getColor(R.color.grey_3));
        tvOrderInfo.setTextSize(15);
        tvOrderInfo.setGravity(Gravity.CENTER);
        tvOrderInfo.setPadding(20, 20, 20, 20);
        tvOrderInfo.setMaxLines(3);
        tvOrderInfo.setVisibility(View.GONE);
        layout.addView(tvOrderInfo);
    }

    /**
     * Set in onDestroy; the handler messages and track callbacks check it before touching the map.
     */
    boolean isDestory = false;

    /**
     * Sets isDestory for callbacks still in flight, removes the poll, track and animation
     * messages, nulls the handler, releases the icons, route search and map view, and unregisters
     * from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        LogsPrinter.debugError("1______________________________________onDestroy");
        BaiduMapViewUtil.setMapLocationEnabled(bMapView.getMap(), false);
        mHandler.removeMessages(MSG_COUNT_DOWN);
        tvCountDown.setEnd(true);
        if (!GenericUtil.isEmpty(list)) {
            list.clear();
            list = null;
        }
        mHandler.removeMessages(MSG_TIME_TICK);
        mHandler.removeMessages(MSG_RUSH_TRUCKS);
        mHandler.removeMessages(MSG_MOVE_ROTATE);
        mHandler.removeMessages(MSG_MOVE_ITEM);
        mHandler = null;
        carDescriptor.recycle();
        startDescriptor.recycle();
        endDescriptor.recycle();
        passDescriptor.recycle();
        routePlanSearch.destroy();
        bMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resumes the map view. A driver-pick handoff flagged while away reopens the driver-pick
     * screen once; otherwise, if no poll is pending and the passed order is still created with no
     * deal loaded, dispatch polling restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogsPrinter.debugError("1______________________________________onResume");
        bMapView.onResume();
        if (driverPicked) {
            driverPicked = false;
            tvCountDown.setEnd(true);
            gotoActivityBindData(DriverPickActivity.class, "orderId", orderId);
        } else if (!mHandler.hasMessages(MSG_COUNT_DOWN)) {
            if (orderBean != null) {
                if (OrderStatusNew.isCreate(orderBean.Status) && dealData == null) {
                    mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                }
            }
        }
    }

    /**
     * Pauses the map view and stops dispatch polling while hidden; the truck tracking messages are
     * left running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogsPrinter.debugError("1______________________________________onPause");
        bMapView.onPause();
        if (mHandler.hasMessages(MSG_COUNT_DOWN)) {
            mHandler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    /**
     * Closes the screen directly instead of using the base class's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
