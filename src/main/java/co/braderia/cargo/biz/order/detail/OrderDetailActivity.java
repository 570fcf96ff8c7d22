/*
 * Shows one freight order's detail screen, with a map whose title, buttons, markers and polling
 * depend on a simplified order status. process reads the order from intent extras and initPageView
 * wires the views and the map. onResume then either renders a known status directly or posts
 * MSG_STATUS to fetch the deal. Every network reply comes back through the single callBack, routed
 * by request code, and responseOrderDeal recomputes translationStatus before
 * handlerOrderStatusView redraws the screen. While waiting for a driver, MSG_COUNT_DOWN polls
 * dispatch info and MSG_TIME_TICK advances an elapsed-time counter each second; once a driver is
 * assigned, MSG_RUSH_TRUCKS queries the truck's trace every 30 seconds and moveItem animates a car
 * marker. These loops share the activity handler and fields such as tick, timeTick and
 * moveEndTime, and onStop removes their queued messages so they restart only through a later
 * reload or render.
 */
package co.braderia.cargo.biz.order.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.widget.T;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.base.DResponse;
import co.braderia.cargo.biz.center.account.MyAccountNewActivity;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.base.IntentExtra;
import co.braderia.cargo.biz.order.detail.fragment.OrderShareFragment;
import co.braderia.cargo.biz.order.detail.fragment.PayedInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.RatedInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.ShareRedPacketFragment;
import co.braderia.cargo.biz.order.detail.fragment.TruckInfoFragment;
import co.braderia.cargo.biz.order.detail.model.DealDResponse;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.detail.model.DetailParameter;
import co.braderia.cargo.biz.order.detail.model.TruckLocationDResponse;
import co.braderia.cargo.biz.order.detail.model.TruckLocationResponse;
import co.braderia.cargo.biz.order.list.model.OrderBuilder;
import co.braderia.cargo.biz.order.list.model.OrderParameter;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.ReCreateOrderResponse;
import co.braderia.cargo.biz.order.model.CancelOrderEvent;
import co.braderia.cargo.biz.order.model.OrderListRefreshEvent;
import co.braderia.cargo.biz.order.model.RushTruckResponse;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.biz.order.zhida.fragment.AddTipDialog;
import co.braderia.cargo.biz.order.zhida.fragment.OrderInfoDialog;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.Config;
import co.braderia.common.GlobalUser;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.AdManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.UrlAPIs;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.model.zhida.order.OrderStatusNew.DetailButtonType;
import co.braderia.model.zhida.order.OrderStatusNew.SimpleOrderStatus;
import co.braderia.model.zhida.order.detail.HistoryEntityData;
import co.braderia.model.zhida.order.detail.HistoryTrackData;
import co.braderia.model.zhida.order.detail.OrderWaitingRushResponse;
import co.braderia.model.zhida.order.detail.TraceClientUtils;
import co.braderia.model.zhida.order.detail.TruckGpsBean;
import co.braderia.overlay.DrivingRouteOverlay;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.RevealBackgroundView;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.TraceLocation;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 订单详情页
 */
@Deprecated
public class OrderDetailActivity extends BaseActivity implements RevealBackgroundView.OnStateChangeListener {

    /**
     * Map view whose BaiduMap is stored in map by initMap. onDestroy forwards the destroy call to
     * it and then sets the field to null, so no code may touch it after destruction.
     */
    @Bind(R.id.mv_order_detail)
    MapView mvOrderDetail;

    /**
     * Left bottom button. Its Integer tag holds a DetailButtonType that buttonOnClickListener
     * switches on, so each status branch that changes the text must also set the matching tag, or
     * a tap runs the previous action.
     */
    @Bind(R.id.btn_detail_left_small)
    Button btnDetailLeftSmall;

    /**
     * Right bottom button, driven by the same tag scheme as the left one; a DEFAULT_NONE tag
     * matches no case in the click switch, so the tap does nothing.
     */
    @Bind(R.id.btn_detail_right_big)
    Button btnDetailRightBig;

    /**
     * Insurance web view. handlerOrderStatusView hides it through hideInsuranceView for every
     * status except waiting for dispatch.
     */
    @Bind(R.id.wv_insurance)
    WebView wvInsurance;

    /**
     * Reveal animation behind the content. This activity is its state listener, and onStateChange
     * shows content_ll once the reveal reports state 2.
     */
    @Bind(R.id.revealBackgroundView)
    RevealBackgroundView vRevealBackground;

    /**
     * Container that setTruckUserView fills by replacing its content with a fresh
     * TruckInfoFragment on each call.
     */
    @Bind(R.id.layoutTruckUser)
    FrameLayout layoutTruckUser;

    /**
     * Area around the driver card. setTruckUserView shows it; the waiting, cancelled and recreate
     * paths hide it.
     */
    @Bind(R.id.layoutCenter)
    RelativeLayout layoutCenter;

    /**
     * Lottery web view; showLuckView makes it visible only from onPageFinished, so it stays hidden
     * until a page has loaded.
     */
    @Bind(R.id.wv_luck)
    WebView wvLuck;

    /**
     * Main content. initPageView starts it INVISIBLE, and only onStateChange with state 2 shows
     * it.
     */
    @Bind(R.id.content_ll)
    RelativeLayout content_ll;

    /**
     * Counter line showing how many drivers were notified and the elapsed time; MSG_TIME_TICK
     * rewrites it once per second while that loop runs.
     */
    @Bind(R.id.tvRushCountDown)
    TextView tvRushCountDown;

    /**
     * Tip row, shown only in the waiting-for-dispatch branch of handlerOrderStatusView and hidden
     * in every other branch.
     */
    @Bind(R.id.layoutAddTips)
    LinearLayout layoutAddTips;

    /**
     * Tagged ADD_TIPS in initPageView; after a confirmed tip its text shows the chosen amount.
     */
    @Bind(R.id.tvAddTips)
    TextView tvAddTips;

    /**
     * One-time hint near the tip row. Its Integer tag is a small state (DEFAULT_0 not shown yet,
     * DEFAULT_1 showing, DEFAULT_2 done) read by MSG_TIME_TICK and reset to DEFAULT_0 by every
     * status branch.
     */
    @Bind(R.id.tvAddTipsHint)
    TextView tvAddTipsHint;

    /**
     * Tagged CALL_CAR so a tap opens the call confirmation in buttonOnClickListener.
     */
    @Bind(R.id.tvCallCar)
    TextView tvCallCar;

    /**
     * Banner image filled by loadBannerView from cached JSON; hidden for all statuses other than
     * waiting.
     */
    @Bind(R.id.ivAdvertisement)
    ImageView ivAdvertisement;

    /**
     * Share icon. showShareImgView fetches the same view again through findViewById and sets its
     * image and click listener.
     */
    @Bind(R.id.ivShare)
    ImageView ivShare;

    /**
     * Last successful deal payload. It stays null until responseOrderDeal succeeds, and queryReal,
     * queryHistoryTrack, the rated and not-traded branches and one onResume branch all check it
     * before use.
     */
    DealResponse.DealData dealData;

    /**
     * Map behind mvOrderDetail. Status branches call map.clear(), which removes every overlay,
     * including car markers, route lines and start/end icons, before redrawing.
     */
    protected BaiduMap map;

    /**
     * 信息窗口布局
     */
    LinearLayout layout;
    /**
     * Text inside the info bubble. initInfoWindowView creates a new one and a new layout on each
     * call, so callers must call it before setting text and passing layout to InfoWindow.
     */
    TextView tvOrderInfo;

    /**
     * responseTruckLocation removes carIconOvrlay and adds a new one on each successful location
     * reply; the start and end references are set by addStartAndEndMarker.
     */
    Overlay carIconOvrlay, startIconOverlay, endIconOverlay;


    /**
     * Optional serialized order passed in the intent; when present, process seeds the status
     * fields from it before any network reply.
     */
    DetailBean orderData;

    java.lang.String userID;
    java.lang.String orderId;
    /**
     * Shipper type from the deal. Values 1 and 3 stop the paid transit and delivered branches from
     * showing the rate button, and it is one input of getOrderSimpleStatus.
     */
    int shippedUserType;
    long currentCountDown = 0;
    int orderStatus = -1;//初始化订单状态
    int translationStatus = -1;//初始化实际类型

    /**
     * Pay status copied from the intent bean or from DealResponse.getPayStatus().
     */
    int payStatus;

    /**
     * Assigned driver data, passed to TruckInfoFragment by setTruckUserView and replaced by each
     * deal or recreate reply.
     */
    protected DealResponse.ChosenUser chosenUser;

    /**
     * Order invariant with route path nodes, gratuity, designated truck user and TimeTick.
     * resetLocation reads its first and last path nodes. The pickup and transit branches read
     * Invariant.TimeTick directly, so it must be set before those statuses render.
     */
    protected OrderResponse.Invariant Invariant;

    FragmentManager fragmentManager;

    /**
     * Vertical offset handed to InfoWindow, so the status bubble is drawn above the start or end
     * icon rather than on its anchor point.
     */
    protected final int marginIconHeight = -85;

    protected final int marginCarHeight = -65;


    /**
     * Origin of this screen from the "orderFrom" extra; onResume passes it to
     * isFromListOrCreateOrder to decide between a direct render and a reload.
     */
    int orderFrom = 0;
    /**
     * Request codes for child screens. onActivityResult compares RESULT_OK_RATE to set isShowShare
     * and CODE_DRIVER_PICK to move the local state to chosen.
     */
    final int RESULT_OK_NOT_TRADE = 1;
    final int RESULT_OK_RATE = 2;
    final int RESULT_OK_PAY = 11;
    final int CODE_DRIVER_PICK = 108;

    /**
     * Called by the reveal view as its animation progresses. Only state 2 makes the content
     * visible; other states leave the INVISIBLE state set in initPageView.
     */
    @Override
    public void onStateChange(int state) {
        if (2 == state) {
            content_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the truck position queries issued by queryReal. Both the failure and the success
     * callback reschedule MSG_RUSH_TRUCKS 30 s later while rushType is TYPE_BEFORE_START or
     * TYPE_START, which keeps the truck poll running; with rushType 0 the chain ends after one
     * query.
     */
    OnEntityListener onEntityListener = new OnEntityListener() {

        @Override
        public void onRequestFailedCallback(java.lang.String s) {
            // A failed query only logs and re-arms the poll; it does not fall back to
            // getTruckLocation as the empty-result path below does.
            LogsPrinter.debugError("trace___________________________car:onRequestFailedCallback=" + s);
            switch (rushType) {
                case TYPE_BEFORE_START:
                    mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_SECONDS);
                    break;
                case TYPE_START:
                    mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_SECONDS);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onQueryEntityListCallback(java.lang.String s) {
            super.onQueryEntityListCallback(s);
            LogsPrinter.debugError("trace___________________________car:onQueryEntityListCallback=" + s);

            // The next poll is scheduled before parsing, so an empty or unparseable reply still
            // keeps the 30 s loop going.
            switch (rushType) {
                case TYPE_BEFORE_START:
                    mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_SECONDS);
                    break;
                case TYPE_START:
                    mHandler.sendEmptyMessageDelayed(MSG_RUSH_TRUCKS, THIRTY_SECONDS);
                    break;
                default:
                    break;
            }

            HistoryEntityData resp = JsonUtil.fromJson(s, HistoryEntityData.class);
            if (resp != null && !GenericUtil.isEmpty(resp.getList())) {
                LogsPrinter.debugError("____________________car:size=" + resp.total);
                // The last entry of the returned list is taken as the truck's current position.
                cartLat = resp.getList().get(resp.getList().size() - 1);//获取当前位置

                // carLatlng holds {newest, previous}. The first fix fills both slots with the same
                // point; later fixes shift slot 0 into slot 1. Example: fixes A then B give {A, A}
                // and then {B, A}, so MSG_RUSH_TRUCKS can replay the segment A to B.
                if (carLatlng == null)
                    carLatlng = new LatLng[]{cartLat, cartLat};
                else {
                    LogsPrinter.debugError("____________________car:ready go");
                    carLatlng[1] = carLatlng[0];
                    carLatlng[0] = cartLat;

                }
                // moveList uses carLatlng only for a one-point list, which is why carLatlng is
                // updated first.
                moveList(resp.getList());
            } else {
                // With no fixes since the last query, the server's stored truck location is
                // fetched instead, redrawing the static car icon.
                getTruckLocation();
            }

        }

        /**
         * 定位信息回调函数
         */
        @Override
        public void onReceiveLocation(TraceLocation traceLocation) {
            // Location callbacks are only logged; marker positions come from the entity query and
            // track callbacks.
            super.onReceiveLocation(traceLocation);
            LogsPrinter.debugError("car:___________________________onReceiveLocation=" + JsonUtil.toJson(traceLocation));
        }
    };
    /**
     * Pair of {newest, previous} truck points kept between polls; null until the first non-empty
     * entity reply.
     */
    LatLng[] carLatlng;
    LatLng cartLat;
    /**
     * Animated car marker, created lazily by moveItem. onStop sets it to null, so queued animation
     * steps skip their update and the next moveItem adds a new marker.
     */
    private Marker mMoveMarker;
    /**
     * Uptime in ms at which the last queued animation step fires. moveItem starts new steps after
     * it, so consecutive segments play one after another rather than at the same time.
     */
    private long moveEndTime = 0;


    /**
     * Trace client, created at most once by initMapTrace and destroyed in onDestroy.
     */
    private LBSTraceClient client;

    /**
     * Parses a processed history track and animates each consecutive pair of points with moveItem.
     * Because moveItem queues steps after moveEndTime, n points play as n-1 segments in order;
     * zero or one point plays nothing.
     */
    private void drawHistoryTrack(java.lang.String json) {
        HistoryTrackData response = JsonUtil.fromJson(json, HistoryTrackData.class);
        if (response != null && !GenericUtil.isEmpty(response.getListPoints())) {
            LogsPrinter.debugError("car:_____________________get total size=" + response.points.size());
            LogsPrinter.debugError("car:_____________________points=" + JsonUtil.toJson(response.points));
            List<LatLng> list = response.getListPoints();
            for (int i = 0; i < list.size() - 1; i++) {
                LatLng startPoint = list.get(i);
                LatLng endPoint = list.get(i + 1);

                moveItem(startPoint, endPoint);
            }
        }
    }


    OnTrackListener trackListener = new OnTrackListener() {

        @Override
        public void onRequestFailedCallback(java.lang.String s) {
            // Track failures are only logged; no retry is scheduled from this listener.
            LogsPrinter.debugError("car:___________________________onRequestFailedCallback=");

        }

        @Override
        public void onQueryHistoryTrackCallback(java.lang.String json) {
            super.onQueryHistoryTrackCallback(json);
            LogsPrinter.debugError("car:___________________________onQueryHistoryTrackCallback=" + json);

            // Drawing reuses the moving marker, so history playback and live polling animate the
            // same car icon.
            drawHistoryTrack(json);
        }

    };

    /**
     * Epoch seconds used as the start of the next entity query. queryReal moves it to now after
     * each call, so every poll asks only for fixes since the previous one. Pickup and transit
     * renders seed it from Invariant.TimeTick / 1000.
     */
    public int getTruckTimeTick = 0;

    private void queryReal() {
        // Until dealData is loaded the query is skipped. Because rescheduling happens only in the
        // entity callbacks, a skipped query also ends the MSG_RUSH_TRUCKS chain.
        if (dealData != null) {
            // The old value is read before being overwritten. Example: previous poll stored 1,000
            // and the clock now reads 1,030 seconds, so this call queries from 1,000 and stores
            // 1,030.
            int startTime = getTruckTimeTick;
            getTruckTimeTick = (int) (System.currentTimeMillis() / 1000);
            TraceClientUtils.getInstance().setEntityName(dealData.TruckId).queryEntityList(client, startTime, onEntityListener);
        }
    }


    /**
     * Holds the tip-hint tag read by MSG_TIME_TICK; the click listener declares its own local of
     * the same name.
     */
    int tag;


    /**
     * 按钮点击事件监听
     */
    View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the title's right view, both bottom buttons, the tip row and the call
            // view. The view's Integer tag is cast to int and picks the action, so every view
            // wired to this listener needs an Integer tag set first.
            int tag = (int) v.getTag();
            switch (tag) {
                case DetailButtonType.CANCEL_ORDER://取消订单
                    // For an order still in the created state, the confirm text depends on time
                    // since timeTick: over 15 minutes, 5 to 15, or under 5. Example: timeTick 8
                    // minutes ago gives 480,000 ms, the middle branch. With timeTick still 0 the
                    // difference is huge, so the first branch applies. Each path confirms through
                    // onCancelOrder.
                    if (OrderStatusNew.isCreateSimpleStatus(translationStatus)) {
                        long sickTime = System.currentTimeMillis() - timeTick;
                        if (sickTime > FIFTEEN_MINUS) {//大于15分钟
                            TipsDialog.showTwoButtonDialog(OrderDetailActivity.this, "取消订单", "我翻遍全宇宙，却没有你的款。确定要取消订单吗？", new ViewListener.OnConfirmListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    onCancelOrder();
                                }
                            });
                        } else if (sickTime >= FIVE_MINUS && sickTime <= FIFTEEN_MINUS) {//5-15
                            TipsDialog.showTwoButtonDialog(OrderDetailActivity.this, "取消订单", "已转人工处理，正在加急派单，确定要取消吗？", new ViewListener.OnConfirmListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    onCancelOrder();
                                }
                            });
                        } else if (sickTime < FIVE_MINUS) {//5分钟以内
                            TipsDialog.showTwoButtonDialog(OrderDetailActivity.this, "取消订单", "系统正在派车，请给司机们一点时间，确定要取消吗？", new ViewListener.OnConfirmListener() {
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
                        TipsDialog.showTwoButtonDialog(OrderDetailActivity.this, "取消订单", "是否确定取消叫车订单？", new ViewListener.OnConfirmListener() {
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
                // Both pay actions open the payment screen; PAY_LOAD_ORDER_STATUS also adds
                // isLoadOrderStatus=true to the intent.
                case DetailButtonType.PAY:
                    onPay(false);
                    break;
                case DetailButtonType.PAY_LOAD_ORDER_STATUS://支付
                    onPay(true);
                    break;
                case DetailButtonType.RE_CREATE_ORDER://再来一单
                    onRecreateOrder();
                    break;
                case DetailButtonType.DELETE:    //删除订单
                    onDeleteOrder();
                    break;
                case DetailButtonType.RATE:    //评价
                    // The rating screen is started with RESULT_OK_RATE as request code; a
                    // RESULT_OK reply then sets isShowShare in onActivityResult.
                    startActivityForResult(OrderRatingActivity.getInstanceIntent(OrderDetailActivity.this, orderId, 0, Invariant), RESULT_OK_RATE);
                    break;
                case DetailButtonType.NOT_TRADE: // 未成交
                    startActivityForResult(new Intent(OrderDetailActivity.this, MismatchedActivity.class).putExtra("orderId", orderId), RESULT_OK_NOT_TRADE);
                    break;
                case DetailButtonType.ORDER_INFO: // 叫车信息
                    // Shows the order info dialog built from Invariant and HasInsurance.
                    OrderInfoDialog orderInfoDialog = new OrderInfoDialog().
                                newInstance(Invariant, HasInsurance);
                        orderInfoDialog.show(getSupportFragmentManager(), "showInfo");
                    break;
                case DetailButtonType.ADD_TIPS:
                    // The dialog starts at the current gratuity, or 0 without Invariant. Cancel
                    // resets Gratuity to 0. Confirm sends only a nonzero amount different from
                    // Gratuity: confirming 10 twice sends once, but cancel then 10 sends again.
                    AddTipDialog dialog = new  AddTipDialog().
                                instance(new ViewListener.OnIntConfirmListener() {
                                    @Override
                                    public void onLeftClick(int add) {
                                        Gratuity = 0;
                                    }

                                    @Override
                                    public void onRightClick(int add) {
                                        if (add != 0 && add != Gratuity) {
                                            tvAddTips.setText(java.lang.String.format("%s元", add));
                                            Gratuity = add;
                                            onAddTips();
                                        }
                                    }
                                }, Invariant != null ? (int) Invariant.Gratuity : 0);
                        dialog.show(getSupportFragmentManager(), "tipDialog");
                    break;
                case DetailButtonType.CALL_CAR:
                    // Confirming dials the service number through CommonUtil; cancel does nothing.
                    TipsDialog.showTwoButtonDialog(OrderDetailActivity.this, "正在联系示例物流客服:\n4000-000-000", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            CommonUtil.callPhoneNumber(OrderDetailActivity.this, "4000000000");
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 追加小费
     */
    protected void onAddTips() {
        // Sent with request code 109. onStart shows the progress dialog, and a successful reply
        // copies Gratuity into Invariant and resets the driver count and elapsed time to 0.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.AddTip,
                OrderBuilder.addTips(userID,
                        orderId, Gratuity),
                109, callBack);
    }

    /**
     * Truck polling modes. rushType stays 0 until a pickup or transit status renders, and only
     * these two values keep the entity callbacks rescheduling MSG_RUSH_TRUCKS.
     */
    final int TYPE_BEFORE_START = 1;
    final int TYPE_START = 2;

    int rushType = 0;
    /**
     * Single callback for every request of this screen, routed by requestCode. onStart shows a
     * progress dialog only for the deal, cancel, recreate and tip requests, while onSuccess and
     * onFailure dismiss it on every reply.
     */
    ResponseCallBack<java.lang.String> callBack = new ResponseCallBack<java.lang.String>() {
        @Override
        public void onStart(int requestCode) {
            switch (requestCode) {
                case DetailBuilder.GET_NEW_ORDER_DEAL:
                    showCircleProgressDialog();
                    break;
                case 103:
                    showCircleProgressDialog();
                    break;
                case 105:
                    showCircleProgressDialog();
                    break;
                case 109:
                    showCircleProgressDialog();
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode, java.lang.String body) {
            dismissCircleProgressDialog();

            // Replies can arrive after finish(); returning here avoids updating views of a closing
            // activity.
            if (isFinishing())
                return;

            switch (requestCode) {
                case DetailBuilder.GetOrderWatingRsuhInfo:
                    responseGetOrderWatingRushInfo(body);
                    break;
                case DetailBuilder.GET_RUSH_TRUCK:
                    responseGetRushTruck(body);
                    break;
                case DetailBuilder.GET_NEW_ORDER_DEAL:
                    responseOrderDeal(body);
                    break;
                case 103:
                    responseCancleOrder(body);
                    break;
                case 105:
                    responseCreateResetOrder(body);
                    break;
                case DetailBuilder.GET_TRUCK_LOCATION:
                    responseTruckLocation(body);
                    break;
                case DetailBuilder.GET_LUCK:
                    responseGetTruck(body);
                    break;
                case 109:
                    // Tip reply: a null parse shows the network message and a server failure shows
                    // ErrMsg, and both return before setupRevealBackground below.
                    CommonBean commonBean = JsonUtil.fromJson(body, CommonBean.class);
                    if (commonBean == null) {
                        showCentShortToast(getString(R.string.net_exception));
                        return;
                    } else if (!commonBean.isSuccess()) {
                        showCentShortToast(commonBean.ErrMsg);
                        return;
                    }
                    // Gratuity is copied into Invariant only after server success, so the next tip
                    // dialog starts from the confirmed amount.
                    if (Invariant != null) Invariant.Gratuity = Gratuity;
                    showCentShortToast(commonBean.ErrMsg);
                    PushTruckCount = 0;
                    tick = 0;
                    // The counter restarts after a tip: count 0 and tick 0, and MSG_TIME_TICK adds
                    // 1000 each second from there.
                    tvRushCountDown.setText(Html.fromHtml("已通知<font color='#e60032'>" + PushTruckCount + "</font>位司机，耗时" + getTimeFromInt2(tick)));

                    break;

            }

            // Reached after every successful reply except the early returns above. After the first
            // pre-draw has set isShowed, repeated calls add no new listener, so the reveal starts
            // only once.
            setupRevealBackground(bundle);

        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            if (isFinishing())
                return;

            switch (requestCode) {
                case DetailBuilder.GetOrderWatingRsuhInfo:
                    // A failed dispatch poll retries in 3 s without a toast, keeping the waiting
                    // loop alive; other failures only show the network message.
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
                    break;
                default:
                    showCentShortToast(getString(R.string.net_exception));
                    break;
            }
        }
    };

    /**
     * 追加小费
     */
    int Gratuity = 0;

    /**
     * Amount shown as the order cost, from Invariant.Cost or DealCost.
     */
    double orderCost = 0;

    /**
     * Delivered flag, one of the four inputs of getOrderSimpleStatus.
     */
    boolean IsDeliveried = false;


    /**
     * Payment info from the deal reply. It is null until that reply arrives, and the pay branches
     * and showPayInfoView test it.
     */
    OrderResponse.Pay pay;
    OrderResponse.Insurance Insurance;
    /**
     * showInsuranceView hides its web view only when Insurance is null and HasInsurance is false;
     * either one alone shows it.
     */
    boolean HasInsurance = false;
    /**
     * Saved instance state from process, kept for setupRevealBackground. null means a fresh launch
     * and plays the reveal animation.
     */
    private Bundle bundle;

    /**
     * When true, back returns RESULT_OK with order-list data instead of a plain back; set after
     * creation, cancel or recreate.
     */
    boolean isResultOk = false;

    /**
     * Order creation time in ms, compared with System.currentTimeMillis() by the cancel dialog.
     */
    long timeTick = 0;
    int PushTruckCount = 0;
    /**
     * Elapsed dispatch time in ms shown by the counter; seeded from server times and advanced by
     * 1000 per MSG_TIME_TICK.
     */
    long tick = 0;
    /**
     * Makes the keep-waiting prompt appear at most once per order; resetOrderCountDown clears it.
     */
    boolean isShowStopWaitting = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_detail_new;
    }

    /**
     * Sets the title, gives each clickable view its DetailButtonType tag, starts with content
     * hidden until the reveal completes, sets up the map, registers for events and asks for the
     * truck location. The right view starts as DEFAULT_NONE, which matches no click case before a
     * status renders.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        fragmentManager = getSupportFragmentManager();
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.order_detail));
        title_bar.setRightButton("");
        title_bar.getRightView().setTag(DetailButtonType.DEFAULT_NONE);
        title_bar.setRightClickListener(buttonOnClickListener);
        content_ll.setVisibility(View.INVISIBLE);
        btnDetailRightBig.setTag(DetailButtonType.DEFAULT_NONE);
        btnDetailRightBig.setOnClickListener(buttonOnClickListener);
        btnDetailLeftSmall.setTag(DetailButtonType.DEFAULT_NONE);
        btnDetailLeftSmall.setOnClickListener(buttonOnClickListener);
        tvAddTips.setTag(DetailButtonType.ADD_TIPS);
        tvAddTips.setOnClickListener(buttonOnClickListener);
        tvCallCar.setTag(DetailButtonType.CALL_CAR);
        tvCallCar.setOnClickListener(buttonOnClickListener);
        initMap();
        // Balanced by unregister in onDestroy; while registered, CancelOrderEvent reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);

        // The request body uses userID and orderId, which process fills from the intent.
        getTruckLocation();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Saved state is null on a fresh launch; setupRevealBackground uses that to choose between
        // animating and jumping to the end frame.
        bundle = savedInstanceState;

        userID = GlobalUser.cargoUser.getUserID();
        orderFrom = getIntent().getIntExtra("orderFrom", OrderStatusNew.DetailExtra.ORDER_FROM_DEFAULT);

        orderData = (DetailBean) getIntent().getSerializableExtra("detailBean");

        orderId = getIntent().getStringExtra("orderId");


        // A serialized bean overrides the orderId extra and seeds status, cost, shipper type and
        // route data before any network reply.
        if (orderData != null) {
            orderStatus = orderData.orderStatus;
            payStatus = orderData.payStatus;
            orderCost = orderData.invariant.Cost;
            orderId = orderData.orderId;
            shippedUserType = orderData.shippedUserType;
            IsDeliveried = orderData.IsDeliveried;
            Invariant = orderData.invariant;
            chosenUser = orderData.chosenUser;

            // pay is still null here, so this first status is computed without payment info until
            // responseOrderDeal replaces it.
            translationStatus = OrderStatusNew.getOrderSimpleStatus(orderStatus, pay, shippedUserType, IsDeliveried);
        }
        // Without an order id nothing can be requested, so the screen backs out; isResultOk is
        // still false, so this is a plain back.
        if (TextUtils.isEmpty(orderId)) {
            onBackPressed();
        } else {
            // Builds start and end coordinates from Invariant for markers, route search and camera
            // moves.
            resetLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduMapViewUtil.setMapLocationEnabled(map, true);
        // Screens opened from anywhere but the list or creation flow reload the deal through
        // MSG_STATUS. Otherwise a just-created order renders waiting directly and marks a result
        // for the caller, a cancelled order renders and starts the reveal, a finished order with
        // data already loaded is left as is, and the rest reload.
        if (!OrderStatusNew.isFromListOrCreateOrder(orderFrom)) {
            mHandler.sendEmptyMessage(MSG_STATUS);
        } else if (OrderStatusNew.isCreate(orderStatus)) {
            isResultOk = true;
            this.translationStatus = SimpleOrderStatus.OrderType_Now_Waiting;
            handlerOrderStatusView();
        } else if (OrderStatusNew.isCanceled(orderStatus)) {//已取消
            handlerOrderStatusView();
            setupRevealBackground(bundle);
        } else if (dealData != null && OrderStatusNew.isFinish(orderStatus)) {//已完成

        } else {
            mHandler.sendEmptyMessage(MSG_STATUS);
        }


    }

    @Override
    protected void onStop() {
        // Cancels every handler-driven loop while the screen is hidden; onResume restarts them
        // through a reload or a direct render.
        super.onStop();
        // Queued animation steps check this field and skip their update once it is null.
        mMoveMarker = null;
        BaiduMapViewUtil.setMapLocationEnabled(map, false);
        /*页面消失删除所有handler*/
        mHandler.removeMessages(MSG_RUSH_TRUCKS);
        mHandler.removeMessages(MSG_COUNT_DOWN);
        mHandler.removeMessages(MSG_STATUS);
        // Resetting to 0 makes the next waiting reply seed timeTick and tick again from server
        // times.
        currentCountDown = 0;
        mHandler.removeMessages(MSG_TIME_TICK);
        mHandler.removeCallbacks(showMapLocationRunnable);
        LogsPrinter.debugError("_________onStop,remove all messages");

    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super and the field nulled after; the trace client is
        // destroyed only if initMapTrace created it.
        mvOrderDetail.onDestroy();
        super.onDestroy();
        mvOrderDetail = null;
        if (null != client) {
            client.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 100 or 101 for request 101 reset the driver count and elapsed time shown. A
        // RESULT_OK from the rating screen sets isShowShare and any other RESULT_OK clears it; a
        // pick from the driver screen moves local state to chosen without asking the server.
        if (resultCode == 100 || resultCode == 101) {
            if (requestCode == 101) {
                PushTruckCount = 0;
                tick = 0;
                tvRushCountDown.setText(Html.fromHtml("已通知<font color='#e60032'>" + PushTruckCount + "</font>位司机，耗时" + getTimeFromInt2(tick)));
            }
        } else if (resultCode == RESULT_OK) {
            isShowShare = (requestCode == RESULT_OK_RATE) ? true : false;
            switch (requestCode) {
                case CODE_DRIVER_PICK:
                    translationStatus = SimpleOrderStatus.OrderType_Now_Waiting;
                    orderStatus = OrderStatusNew.OrderStatus.Chosen;
                    break;
            }
        }

    }

    /**
     * EventBus delivers on the main thread. A single-driver event only shows a toast. Otherwise
     * one more dispatch poll is posted, truck polling is cancelled, the caller gets RESULT_OK, the
     * list is told to refresh and the screen closes.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        if (event.isOnlyOneDriver) {
            T.showLong(this, "司机都被其他货主请走了，下次要快哦~");
        } else {
            mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
            mHandler.removeMessages(MSG_RUSH_TRUCKS);
            setResult(RESULT_OK);
            EventBus.getDefault().post(new OrderListRefreshEvent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After creation, cancel or recreate, the caller receives RESULT_OK plus order-list data
        // instead of the default back result.
        if (isResultOk) {
            setResult(RESULT_OK, IntentExtra.orderListIntentData(0));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 查询轨迹
     */
    private void queryHistoryTrack() {
        // Asks the trace service for the processed track between getTruckTimeTick and now, in
        // whole seconds; nothing is sent without a truck id.
        if (dealData == null  || TextUtils.isEmpty(dealData.TruckId))
            return;

        int startTime = getTruckTimeTick;
        int endTime = (int) (System.currentTimeMillis() / 1000);


        // With no tick set, the window looks back 12 hours (43,200 s). Example: now = 1,000,000 s
        // gives start 956,800.
        if(startTime==0){
            startTime = (int) (System.currentTimeMillis() / 1000 - 60 * 60 * 12);
        }
        if(endTime==0){
            endTime = (int) (System.currentTimeMillis() / 1000);
        }
        LogsPrinter.debugError("trace____________"+startTime+","+endTime);
        TraceClientUtils.getInstance().setEntityName(dealData.TruckId).queryProcessedHistoryTrack(client, startTime, endTime, trackListener);
    }

    /**
     * 刷新订单状态view
     */
    private void handlerOrderStatusView() {

        // Central renderer. It refreshes start/end coordinates, then, by simple status, sets
        // title, title action, both bottom buttons with their tags, which polling loop runs and
        // what the map shows. Most branches post showMapLocationRunnable 500 ms later so the
        // camera moves after markers are added. A status with no case changes only the banner and
        // insurance state.
        resetLocation();

        // The banner shows only while waiting for a driver; every other status also hides the
        // insurance view.
        if (translationStatus != SimpleOrderStatus.OrderType_Now_Waiting) {
            hideInsuranceView();
            ivAdvertisement.setVisibility(View.GONE);
        } else {
            loadBannerView();
        }
        switch (this.translationStatus) {

            // Waiting for dispatch: bottom buttons hidden, tip row shown, hint tag back to 0,
            // MSG_COUNT_DOWN starts the dispatch poll and truck polling stops. map.clear() drops
            // all overlays, then start and end markers are redrawn.
            case SimpleOrderStatus.OrderType_Now_Waiting://已建立
                title_bar.setTitle("派车中");
                title_bar.setRightButton("取消订单");
                title_bar.getRightView().setTag(DetailButtonType.CANCEL_ORDER);
                btnDetailLeftSmall.setVisibility(View.GONE);
                btnDetailRightBig.setVisibility(View.GONE);
                layoutCenter.setVisibility(View.GONE);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.VISIBLE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                map.clear();
                mvOrderDetail.setVisibility(View.VISIBLE);
                addStartAndEndMarker();
                mHandler.postDelayed(showMapLocationRunnable, 500);
                map.hideInfoWindow();
                break;
            // Driver assigned but goods not picked up: the dispatch poll stops and truck polling
            // restarts in TYPE_BEFORE_START from Invariant.TimeTick in seconds. rushTruckCountDown
            // 0 lets the first MSG_RUSH_TRUCKS replay the cached segment. Buttons offer pay and
            // not-traded.
            case SimpleOrderStatus.OrderType_waitingJieHuo://待接货
                title_bar.setTitle("待接货");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                rushTruckCountDown = 0;
                rushType = TYPE_BEFORE_START;
                getTruckTimeTick = (int) (Invariant.TimeTick / 1000);
                mHandler.sendEmptyMessage(MSG_RUSH_TRUCKS);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                setTruckUserView();
                btnDetailLeftSmall.setText("支付");
                btnDetailLeftSmall.setTag(DetailButtonType.PAY_LOAD_ORDER_STATUS);
                btnDetailLeftSmall.setVisibility(View.VISIBLE);
                btnDetailRightBig.setText("未成交");
                btnDetailRightBig.setVisibility(View.VISIBLE);
                btnDetailRightBig.setTag(DetailButtonType.NOT_TRADE);
                mvOrderDetail.setVisibility(View.VISIBLE);
                map.clear();
                map.hideInfoWindow();
                getRouteResult();
                mHandler.postDelayed(showMapLocationRunnable, 500);

                break;
            // In transit: when paid, the rate button appears unless shippedUserType is 1 or 3 and
            // payment details are shown; when unpaid, only pay shows. Truck polling restarts in
            // TYPE_START.
            case SimpleOrderStatus.OrderType_hasJieHuo://运送中
                title_bar.setTitle("运送中");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                if (OrderStatusNew.isPayed(pay)) {
                    if (shippedUserType != 1 && shippedUserType != 3) {
                        btnDetailRightBig.setText("评价");
                        btnDetailRightBig.setTag(DetailButtonType.RATE);
                        btnDetailRightBig.setVisibility(View.VISIBLE);
                        btnDetailLeftSmall.setVisibility(View.GONE);
                    }
                    showPayInfoView();
                } else {
                    btnDetailLeftSmall.setText("支付");
                    btnDetailLeftSmall.setTag(DetailButtonType.PAY_LOAD_ORDER_STATUS);
                    btnDetailLeftSmall.setVisibility(View.VISIBLE);
                    btnDetailRightBig.setVisibility(View.GONE);
                }
                setTruckUserView();
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                rushTruckCountDown = 0;
                rushType = TYPE_START;
                getTruckTimeTick = (int) (Invariant.TimeTick / 1000);
                mHandler.sendEmptyMessage(MSG_RUSH_TRUCKS);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                mvOrderDetail.setVisibility(View.VISIBLE);
                map.clear();
                map.hideInfoWindow();
                mHandler.postDelayed(showMapLocationRunnable, 500);
                addStartAndEndMarker();
                getRouteResult();
                break;
            // Paid and delivered share this layout. No truck polling is started, the route is
            // drawn and a bubble is shown above the end point. The bubble is rebuilt by
            // initInfoWindowView before its text is set.
            case SimpleOrderStatus.OrderType_hasPayed:
            case SimpleOrderStatus.OrderType_Deliveried://已送达
                title_bar.setTitle("已送达");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                setTruckUserView();
                if (OrderStatusNew.isPayed(pay)) {
                    if (shippedUserType != 1 && shippedUserType != 3) {
                        btnDetailRightBig.setText("评价");
                        btnDetailRightBig.setTag(DetailButtonType.RATE);
                        btnDetailRightBig.setVisibility(View.VISIBLE);
                        btnDetailLeftSmall.setVisibility(View.GONE);
                    }
                    showPayInfoView();
                } else {
                    btnDetailLeftSmall.setText("支付");
                    btnDetailLeftSmall.setTag(DetailButtonType.PAY_LOAD_ORDER_STATUS);
                    btnDetailLeftSmall.setVisibility(View.VISIBLE);
                    btnDetailRightBig.setVisibility(View.GONE);
                }
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                mvOrderDetail.setVisibility(View.VISIBLE);
                map.clear();
                map.hideInfoWindow();
                addStartAndEndMarker();
                getRouteResult();
                initInfoWindowView();
                tvOrderInfo.setText(Html.fromHtml("司机确认已送达"));
                tvOrderInfo.setVisibility(View.VISIBLE);
                map.showInfoWindow(new InfoWindow(layout, defaultEndLat, marginIconHeight));
                mHandler.postDelayed(showMapLocationRunnable, 500);
                break;

            // Rated: the map is hidden, and payment details, a lottery-chance request, the rating
            // fragment and the share icon follow. The last two need dealData.
            case SimpleOrderStatus.OrderType_Rated:
            case SimpleOrderStatus.OrderType_CargoRate://已评价
                title_bar.setTitle("已评价");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                setTruckUserView();
                btnDetailRightBig.setVisibility(View.GONE);
                btnDetailLeftSmall.setVisibility(View.GONE);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                map.clear();
                map.hideInfoWindow();
                mvOrderDetail.setVisibility(View.GONE);
                showPayInfoView();
                getLuckOrderChange();
                if (dealData != null) {
                    showRatedView(dealData.RateDetail);
                    showShareImgView(dealData.Shared, dealData.RewardDetail);
                }
                break;
            // Not traded: a bubble above the start point shows dealData.MismatchReason, and the
            // map is shown only when dealData exists. The left button gets text and a no-op tag
            // but stays hidden; the right button republishes.
            case SimpleOrderStatus.OrderType_UnChengJiao://未成交
                title_bar.setTitle("未成交");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                setTruckUserView();
                btnDetailLeftSmall.setText("返回列表");
                btnDetailLeftSmall.setTag(DetailButtonType.DEFAULT_NONE);
                btnDetailLeftSmall.setVisibility(View.GONE);
                btnDetailRightBig.setText("重新发布");
                btnDetailRightBig.setTag(DetailButtonType.RE_CREATE_ORDER);
                btnDetailRightBig.setVisibility(View.VISIBLE);
                map.clear();
                map.hideInfoWindow();
                addStartAndEndMarker();
                initInfoWindowView();

                if (dealData != null) {
                    tvOrderInfo.setText(Html.fromHtml("该订单因<font color='#ff0000'>" + dealData.MismatchReason + "</font>而未成交\n"));
                    tvOrderInfo.setVisibility(View.VISIBLE);
                    map.showInfoWindow(new InfoWindow(layout, defaultStartLat, marginIconHeight));

                    mvOrderDetail.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(showMapLocationRunnable, 500);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                break;
            // Cancelled: resetOrderCountDown stops all loops and clears the nearby-truck batch;
            // the left button republishes the order and the right one deletes it.
            case SimpleOrderStatus.OrderType_hasCancel://订单取消
                title_bar.setTitle("已取消");
                title_bar.setRightButton("叫车信息");
                title_bar.getRightView().setTag(DetailButtonType.ORDER_INFO);
                resetOrderCountDown();
                btnDetailLeftSmall.setText("重新发布");
                btnDetailLeftSmall.setTag(DetailButtonType.RE_CREATE_ORDER);
                btnDetailLeftSmall.setVisibility(View.VISIBLE);
                btnDetailRightBig.setText("删除");
                btnDetailRightBig.setTag(DetailButtonType.DELETE);
                btnDetailRightBig.setVisibility(View.VISIBLE);
                mvOrderDetail.setVisibility(View.VISIBLE);
                map.clear();
                map.hideInfoWindow();
                addStartAndEndMarker();
                initInfoWindowView();
                tvOrderInfo.setText(Html.fromHtml("该订单已取消"));
                tvOrderInfo.setVisibility(View.VISIBLE);
                map.showInfoWindow(new InfoWindow(layout, defaultStartLat, marginIconHeight));
                mHandler.postDelayed(showMapLocationRunnable, 500);
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                layoutCenter.setVisibility(View.GONE);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 重置状态
     */
    private void resetOrderCountDown() {
        // Clears waiting state so a recreated or cancelled order starts fresh: seeding flag,
        // keep-waiting prompt flag, ticker, dispatch poll, truck poll and the nearby-truck batch.
        currentCountDown = 0;
        isShowStopWaitting = false;
        mHandler.removeMessages(MSG_TIME_TICK);
        mHandler.removeMessages(MSG_COUNT_DOWN);
        mHandler.removeMessages(MSG_RUSH_TRUCKS);
        if (truckBean != null)
            truckBean.reset();
    }

    private void getOrderDeal() {
        // Fetches the full deal; its reply updates every status field, renders the screen and
        // creates the trace client if needed.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetNewOrderDeal, DetailParameter.getNewOrderDeal(userID, orderId), DetailBuilder.GET_NEW_ORDER_DEAL, callBack);
    }

    private void getLuckOrderChange() {
        // Its reply is handled by responseGetTruck, which may open the lottery page.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.LuckDrawSvc.GetLuckOrderChance, DetailBuilder.GetLuckOrderChance(userID, orderId), DetailBuilder.GET_LUCK, callBack);
    }

    private void getOrderWatingRushInfo() {
        // One step of the dispatch poll; responseGetOrderWatingRushInfo schedules the next step.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.GetOrderWatingRsuhInfo, DetailBuilder.getRushTrucksBilder(userID, orderId), DetailBuilder.GetOrderWatingRsuhInfo, callBack);
    }


    /**
     * Milliseconds between animation steps in moveItem.
     */
    final int TIME_INTERVAL = 80;

    /**
     * Millisecond durations: FIFTEEN_MINUS is 900,000 and FIVE_MINUS is 300,000, compared with
     * timeTick differences and tick.
     */
    final int FIFTEEN_MINUS = 1000 * 60 * 15;
    final int FIVE_MINUS = 1000 * 60 * 5;
    final int THIRTY_SECONDS = 30000;
    final int FIVE_SECONDS = 5000;
    /**
     * Exact tick value at which MSG_TIME_TICK shows the tip hint.
     */
    final int DEFAULT_60S = 60000;


    /**
     * 取消订单
     */
    public void onCancelOrder() {
        // Request code 103; responseCancleOrder handles the reply.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.CancleOrder,
                new OrderParameter().getCancleOrderParameter(userID,
                        orderId),
                103, callBack);
    }


    /**
     * 重新发布订单
     */
    private void onRecreateOrder() {
        // Request code 105; responseCreateResetOrder handles the reply.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.ReCreateOrder,
                OrderBuilder.createResetOrderBuilder(userID,
                        orderId),
                105, callBack);
    }

    /**
     * 删除订单
     */
    public void onDeleteOrder() {

        // Sent with request code 106, which neither onStart nor onSuccess lists, so no progress
        // dialog shows and a reply only reaches the shared setupRevealBackground step.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.DeleteOrdered,
                OrderBuilder.deleteOrder(userID,
                        orderId),
                106, callBack);
    }

    /**
     *   司机位置
     */
    public void getTruckLocation() {
        // Reply handled by responseTruckLocation, which redraws the static car icon.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetTruckLocation,
                DetailBuilder.getTruckLocation(userID,orderId),
                DetailBuilder.GET_TRUCK_LOCATION, callBack);
    }


    private void responseTruckLocation(java.lang.String jsonString) {
        TruckLocationDResponse response = JsonUtil.fromJson(jsonString, TruckLocationDResponse.class);
        if (response != null && response.d != null) {
            TruckLocationResponse resp = response.d;
            if (resp != null && resp.isSuccess() && resp.Data != null) {
                // Only one static car icon is kept: the previous one is removed before the new one
                // is added.
                if (carIconOvrlay != null) carIconOvrlay.remove();

                // cartLat is shared with the entity callback, which overwrites it with its own
                // newest fix.
                cartLat = new LatLng(resp.Data.Latitude, resp.Data.Longitude);
                if (cartLat != null) {
                    carIconOvrlay=map.addOverlay(new MarkerOptions().position(cartLat).
                            zIndex(14).icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.ic_car)).draggable(false));

                    LogsPrinter.debugError("trace___________________________onQueryEntityListCallback="+((carIconOvrlay!=null) ? "加车":"没有加车")+JsonUtil.toJson(cartLat));
                }else{
                    LogsPrinter.debugError("trace___________________________onQueryEntityListCallback= 车型经纬度为NULL");
                }
            }
        }
    }

    /**
     * 抽奖机会
     *
     * @param jsonString
     */
    private void responseGetTruck(java.lang.String jsonString) {
        // A lottery chance is shown on success or on error code -99, and only when a lottery URL
        // is stored. The query string carries phone, user id, order id, app version, fixed user
        // type, client type and city, and a timestamp.
        BaseDResponse response = JsonUtil.fromJson(jsonString, BaseDResponse.class);
        if (response != null) {
            CommonBean resp = response.d;
            if (resp != null && (resp.isSuccess() || resp.ErrCode == -99)) {
                AdManager adManager = new AdManager();
                if (adManager != null &&
                        !TextUtils.isEmpty(adManager.getOrderUrl())) {
                    CargoUser user = new CargoUser(this);
                    java.lang.String url = adManager.getOrderUrl() + "?phonenumber=" + user.getPhoneNumber() + "&usertype=1&clienttype=131073&city=上海&appversion=" + Config.VERSION_NAME
                            + "&userid=" + user.getUserID() + "&orderid=" + orderId + "&time=" + System.currentTimeMillis();
                    showLuckView(url);
                    LogsPrinter.debugError("______显示WEBVIEW" + url + ",wh=" + this.wvLuck.getHeight() + "," + this.wvLuck.getContentHeight());
                }

            }
        }
    }

    /**
     * 取消订单回调
     *
     * @param jsonString
     */
    private void responseCancleOrder(java.lang.String jsonString) {
        // The reply is parsed as DResponse and read through CommonBean fields. On success the
        // screen marks a result for the caller, switches locally to cancelled, re-renders and
        // broadcasts a list refresh, without reloading the deal.
        CommonBean dResponse = JsonUtil.fromJson(jsonString, DResponse.class);
        if (dResponse == null) {
            showCentShortToast(getString(R.string.net_warning));
            return;
        } else if (!dResponse.isSuccess()) {
            Toast.makeText(this, TextUtils.isEmpty(dResponse.ErrMsg) ? "取消失败" : dResponse.ErrMsg, Toast.LENGTH_LONG).show();
            return;
        } else {
            Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
            isResultOk = true;
            translationStatus = SimpleOrderStatus.OrderType_hasCancel;
            orderStatus = OrderStatusNew.OrderStatus.Cancelled;
            handlerOrderStatusView();
            EventBus.getDefault().post(new OrderListRefreshEvent());
        }
    }


    /**
     * 重新下单服务器回调
     *
     * @param jsonString
     */
    private void responseCreateResetOrder(java.lang.String jsonString) {
        // On success Invariant and chosenUser are replaced. If the new order has an id, the screen
        // switches to it, clears waiting state and renders waiting for dispatch; failures show the
        // server message or the network message.
        ReCreateOrderResponse resetOrder = JsonUtil.fromJson(jsonString, ReCreateOrderResponse.class);

        if (resetOrder != null && resetOrder.Data != null && resetOrder.isSuccess()) {
            isResultOk = true;
            OrderResponse.OrderData resetOrderData = resetOrder.Data;

            Invariant = resetOrderData.Invariant;
            chosenUser = resetOrderData.ChosenUser;

            if (!TextUtils.isEmpty(resetOrderData.ID)) {
                orderId = resetOrderData.ID;
                orderStatus = resetOrderData.Status;
                shippedUserType = resetOrderData.ShippedUserType;
                isShowStopWaitting = false;
                Insurance = resetOrderData.Insurance;
                HasInsurance = resetOrderData.HasInsurance;
                if (resetOrderData.Invariant != null)
                    orderCost = resetOrder.Data.Invariant.Cost;
                mvOrderDetail.setVisibility(View.VISIBLE);
                layoutCenter.setVisibility(View.GONE);
                tvRushCountDown.setVisibility(View.GONE);
                layoutAddTips.setVisibility(View.GONE);
                tvAddTipsHint.setTag(DEFAULT_0);
                tvAddTipsHint.setVisibility(View.GONE);
                resetOrderCountDown();
                translationStatus = SimpleOrderStatus.OrderType_Now_Waiting;
                handlerOrderStatusView();
            }
        } else {
            TipsDialog.showOneButtonDialog(OrderDetailActivity.this, resetOrder != null ? resetOrder.ErrMsg : getString(R.string.net_exception), null);
        }
    }

    private void responseGetRushTruck(java.lang.String result) {
        // A non-empty truck list opens driver picking with CODE_DRIVER_PICK. An empty list stores
        // the server timestamp, starts the ticker and polls again in 3 s; errors also poll again
        // in 3 s.
        RushTruckResponse response = JsonUtil.fromJson(result, RushTruckResponse.class);
        if (response == null) {
            mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
            showCentShortToast(getString(R.string.net_exception));
        } else {
            if (response.isSuccess() && response.isResultSuccess()) {
                if (!GenericUtil.isEmpty(response.Data.RushOrderTruckInfos)) {
                    Intent intent = new Intent(this, DriverPickActivity.class);
                    intent.putExtra("truckList", response.Data.RushOrderTruckInfos);
                    intent.putExtra("orderId", response.Data.OrderId);
                    startActivityForResult(intent, CODE_DRIVER_PICK);
                } else {
                    timeTick = response.Data.TimeTick;//保存时间戳
                    mHandler.sendEmptyMessage(MSG_TIME_TICK);
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
                }
            } else {
                showCentShortToast(response.ErrMsg);
                mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);

            }
        }
    }

    /**
     * Accumulates nearby-truck GPS entries across dispatch polls; resetOrderCountDown resets it.
     */
    TruckGpsBean truckBean;

    /**
     * 等待抢单信息回调
     *
     * @param result
     */
    private void responseGetOrderWatingRushInfo(java.lang.String result) {
        // Core of the dispatch loop. Rushing, or any status numerically at or after Chosen, stops
        // polling and loads the deal, which re-renders. Biding opens driver picking. Anything else
        // updates the counter, may prompt, re-polls in 5 s and draws nearby trucks; an unparseable
        // reply retries in 3 s.
        OrderWaitingRushResponse response = JsonUtil.fromJson(result, OrderWaitingRushResponse.class);
        if (response != null && response.Data != null) {
            if (response.Data.OrderStatus == OrderStatusNew.OrderStatus.Rushing) {
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                getOrderDeal();
            } else if (response.Data.OrderStatus == OrderStatusNew.OrderStatus.Biding) {
                Intent intent = new Intent(this, DriverPickActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, CODE_DRIVER_PICK);
            } else if (response.Data.OrderStatus >= OrderStatusNew.OrderStatus.Chosen) {
                mHandler.removeMessages(MSG_COUNT_DOWN);
                mHandler.removeMessages(MSG_RUSH_TRUCKS);
                getOrderDeal();
            } else {
                PushTruckCount = response.Data.PushTruckCount;
                // currentCountDown is only a seeded flag here: 0 means not yet seeded. Example:
                // created at 1,000,000 and server now at 1,090,000 gives tick 90,000 ms, shown as
                // 1 min 30 s.
                if (currentCountDown == 0) {
                    currentCountDown = 100;
                    timeTick = response.Data.OrderCreateTime;
                    tick = response.Data.CurrentTime - timeTick;
                    mHandler.sendEmptyMessage(MSG_TIME_TICK);
                    tvRushCountDown.setVisibility(View.VISIBLE);
                }
                // After a tip the elapsed time counts from the tip time on every poll. Example:
                // current 1,400,000 and tip 1,370,000 give tick 30,000.
                if (response.Data.AddGratuityTime > 0) {
                    tick = response.Data.CurrentTime - response.Data.AddGratuityTime;
                }
                // Prompts once when tick reaches 5 minutes. Leaving hides the counter, drops a
                // queued poll and cancels the order; staying does nothing.
                if (!isShowStopWaitting && tick >= FIVE_MINUS) {
                    isShowStopWaitting = true;
                    TipsDialog.showTwoButtonDialog(this, "暂无司机抢单，是否继续等待", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {
                            tvRushCountDown.setVisibility(View.GONE);
                            mHandler.removeMessages(MSG_COUNT_DOWN);
                            onCancelOrder();
                        }

                        @Override
                        public void onRightClick() {
                        }
                    }, "含泪离开", "继续等待");
                }
                // Past 15 minutes the counter text is hidden and any already-queued poll is
                // dropped.
                if (tick > FIFTEEN_MINUS) {
                    tvRushCountDown.setVisibility(View.GONE);
                    mHandler.removeMessages(MSG_COUNT_DOWN);
                }
                mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, FIVE_SECONDS);
                // Nearby trucks are merged into truckBean and each drawn as a car marker; markers
                // add up until the next map.clear(). A null item stops drawing the rest of the
                // list.
                if (!GenericUtil.isEmpty(response.TrucksGps())) {
                    if (truckBean == null) {
                        truckBean = new TruckGpsBean<>();
                    }
                    truckBean.addAll(response.Data.TrucksGps);
                    List<OrderWaitingRushResponse.TruckGpsItem> list = truckBean.result;
                    for (OrderWaitingRushResponse.TruckGpsItem item : list) {
                        if (item == null) {
                            return;
                        }
                        LatLng latLng = new LatLng(item.Latitude, item.Longitude);
                        map.addOverlay(new MarkerOptions().position(latLng).zIndex(18)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)).draggable(false));
                    }
                }
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 3000);
        }
    }

    private void responseOrderDeal(java.lang.String jsonString) {

        // An empty body closes the screen with a network message instead of showing stale data.
        if (TextUtils.isEmpty(jsonString)) {
            showCentShortToast(getResources().getString(R.string.net_exception));
            finish();
        } else {
            DealDResponse response = JsonUtil.fromJson(jsonString, DealDResponse.class);
            if (response != null && response.d != null) {
                DealResponse resp = response.d;
                if (resp.isSuccess() && resp.isResultSuccess()) {
                    // Copies status, payment, route, driver, cost, id and delivered flag,
                    // recomputes translationStatus, renders, then creates the trace client if
                    // initMap has not already done so.
                    dealData = resp.Data;
                    payStatus = resp.getPayStatus();
                    pay = dealData.Pay;
                    orderStatus = dealData.Status;
                    Invariant = dealData.Invariant;
                    chosenUser = dealData.ChosenUser;
                    orderCost = dealData.DealCost;
                    orderId = dealData.ID;
                    shippedUserType = dealData.ShippedUserType;
                    IsDeliveried = dealData.IsDeliveried;
                    translationStatus = OrderStatusNew.getOrderSimpleStatus(orderStatus, pay, shippedUserType, IsDeliveried);
                    handlerOrderStatusView();
                    initMapTrace();
                } else {
                    showCentShortToast(TextUtils.isEmpty(resp.ErrMsg) ? getResources().getString(R.string.net_warning) : resp.ErrMsg);
                }

            } else {
                showCentShortToast(getResources().getString(R.string.net_exception));
            }

        }
    }


    /**
     * Scratch fields written by getTimeFromInt2.
     */
    long hour;
    long min;
    long sec;

    /**
     * Formats milliseconds as HTML with red numbers: hours only when above 0, minutes always (0
     * when none), seconds always. Example: 3,725,000 ms is 3,725 s, giving 1 h, 2 min, 5 s. Zero
     * or negative input gives just 0 seconds.
     */
    public java.lang.String getTimeFromInt2(long time) {
        if (time <= 0) {
            return java.lang.String.format("<font color='#e60032'>%s</font>秒", 0) ;
        } else {
            long l = time / 1000;
            hour = l / 60 / 60;
            min = l / 60 % 60;
            sec = l % 60;
            java.lang.String hourText = hour > 0 ?      java.lang.String.format("<font color='#e60032'>%s</font>时", hour):"";
            java.lang.String minText =min > 0 ?  java.lang.String.format("<font color='#e60032'>%s</font>分", min):java.lang.String.format("<font color='#e60032'>%s</font>分", "0");
            java.lang.String secText =     java.lang.String.format("<font color='#e60032'>%s</font>秒", sec);
            return    java.lang.String.format("%s%s%s", hourText, minText, secText);
        }
    }


    /**
     * Handler message codes, one per loop, so removeMessages can stop one loop without touching
     * the others.
     */
    final int MSG_TIME_TICK = 122;
    final int MSG_COUNT_DOWN = 188;
    final int MSG_STATUS = 199;
    final int MSG_RUSH_TRUCKS = 189;

    /**
     * Counts MSG_RUSH_TRUCKS runs since the last pickup or transit render; only run 0 replays the
     * cached truck segment.
     */
    int rushTruckCountDown = 0;
    final int DEFAULT_0 = 0;
    final int DEFAULT_1 = 1;
    final int DEFAULT_2 = 2;

    /**
     * Dispatches the handler loops: ticker, deal reload, truck poll and dispatch poll.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_TIME_TICK:
                tag = (int) tvAddTipsHint.getTag();
                // The tip hint appears only when tick equals 60,000 ms and the tag is still 0,
                // then hides 5 s later with tag 2, so it shows at most once until a status render
                // resets the tag.
                if (tick == DEFAULT_60S && tag == DEFAULT_0) {
                    tvAddTipsHint.setTag(DEFAULT_1);
                    tvAddTipsHint.setVisibility(View.VISIBLE);
                    tvAddTipsHint.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvAddTipsHint.setTag(DEFAULT_2);
                            tvAddTipsHint.setVisibility(View.GONE);
                        }
                    },FIVE_SECONDS);

                }

                // With a designated driver the text names that driver from the TruckName extra, or
                // names no one if the extra is empty; otherwise it shows the number of drivers
                // notified.
                if (Invariant != null && !TextUtils.isEmpty(Invariant.TruckUserID)) {
                    if (TextUtils.isEmpty(getIntent().getStringExtra("TruckName"))) {
                        tvRushCountDown.setText(Html.fromHtml(java.lang.String.format("已通知指定司机，耗时%s", getTimeFromInt2( tick))));
                    }else{
                        tvRushCountDown.setText(Html.fromHtml(java.lang.String.format("已通知司机<font color='#e60032'>%s</font>，耗时%s", getIntent().getStringExtra("TruckName"), getTimeFromInt2(tick))));
                    }
                } else {
                    tvRushCountDown.setText(Html.fromHtml("已通知<font color='#e60032'>" + PushTruckCount + "</font>位司机，耗时" + getTimeFromInt2( tick)));
                }

                // The next tick is scheduled before incrementing, so each text shows the value
                // before this second is added.
                mHandler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
                tick += 1000;
                break;
            case MSG_STATUS:
                LogsPrinter.debugError("________handler message订单状态");
                getOrderDeal();
                break;
            case MSG_RUSH_TRUCKS:
                LogsPrinter.debugError("________car:司机位置获取");
                // The first run after a render replays the {previous → newest} segment so the
                // moving marker appears at once; each run issues an entity query whose callback
                // schedules the next run in 30 s.
                if (rushTruckCountDown == 0 && carLatlng != null) {
                    moveItem(carLatlng[1], carLatlng[0]);
                }
                queryReal();
                rushTruckCountDown++;
                break;
            case MSG_COUNT_DOWN:
                getOrderWatingRushInfo();
                break;
        }
    }


    /**
     * Banner currently shown; the click listener reads it when tapped.
     */
    AdvertisementResponse.DataEntity.BannersEntity bannersEntity;

    private void loadBannerView() {
        DataManager dataManager = new DataManager(this);
        // Reads cached banner JSON. A parse error is ignored and leaves the image as it was; only
        // the first banner is used, and a click opens a web screen only when it has a click URL.
        java.lang.String bannerStr = dataManager.readUnencryptData("Cargo_Order_Dispatch");
        if (TextUtils.isEmpty(bannerStr)) {
            ivAdvertisement.setVisibility(View.GONE);
        } else {
            List<AdvertisementResponse.DataEntity.BannersEntity> list = null;
            try {
                Type listType = new TypeToken<List<AdvertisementResponse.DataEntity.BannersEntity>>() {
                }.getType();
                list = JsonUtil.fromJson(bannerStr, listType);
            } catch (Exception e) {

            }
            if (!GenericUtil.isEmpty(list)) {
                bannersEntity = list.get(0);
                if (bannersEntity != null && !TextUtils.isEmpty(bannersEntity.getImageUrl())) {
                    ivAdvertisement.setVisibility(View.VISIBLE);
                    new BitmapUtils(this).display(ivAdvertisement, bannersEntity.getImageUrl());
                    if (!TextUtils.isEmpty(bannersEntity.getClickUrl())) {
                        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(CommonWebViewActivity.getIntent(
                                        OrderDetailActivity.this, bannersEntity.getClickUrl(), CommonWebViewActivity.WebType.ORDER_DISPATCH, bannersEntity.getTitle(), bannersEntity));
                            }
                        });
                    }
                }
            }
        }

    }

    private void initMapTrace() {
        // Runs at most once, so both initMap and responseOrderDeal can call it.
        if (client != null) return;
        client = new LBSTraceClient(this);
        client.setOnTrackListener(trackListener);
        client.setOnEntityListener(onEntityListener);
    }

    private void initMap() {
        initMapTrace();

        map = mvOrderDetail.getMap();
        // The map handle is taken from the view before the view and status helpers configure it.
        BaiduMapViewUtil.initMapView(mvOrderDetail);
        BaiduMapViewUtil.setMapStatusAndType(map);
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });
    }

    /**
     * 设置司机信息
     */
    private void setTruckUserView() {
        // Replaces the driver fragment on each call. commitAllowingStateLoss lets callers run from
        // network callbacks after state is saved, at the cost that such a commit may be lost on
        // restore.
        if (!isFinishing()) {
            fragmentManager.beginTransaction().replace(R.id.layoutTruckUser,
                    new TruckInfoFragment().newInstance(chosenUser, Invariant, 3, false, orderId)).commitAllowingStateLoss();
            layoutCenter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置动画背景
     */
    private void setupRevealBackground(Bundle savedInstanceState) {
        // Fresh launch: the reveal animates once, from the startLocation extra or (0, 0), on the
        // next pre-draw. Restored state: the view jumps to its final frame.
        vRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            if (!isShowed) {//没有显示过
                final int[] startingLocation = getIntent().getIntArrayExtra("startLocation");
                vRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                isShowed = true;
                                vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);

                                vRevealBackground.startFromLocation(startingLocation == null ? new int[]{0, 0} : startingLocation);
                                return true;
                            }
                        });
            }
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    /**
     * Set inside the first pre-draw callback; later setupRevealBackground calls then skip the
     * animation.
     */
    private boolean isShowed = false;

    /**
     * 显示保险
     */
    @SuppressLint("JavascriptInterface")
    private void showInsuranceView() {
        //宣示使用宽度伸缩
        wvInsurance.getSettings().setUseWideViewPort(true);
        //者是自适应
        wvInsurance.getSettings().setLoadWithOverviewMode(true);
        //如果需要断调Java脚本，需要将此值设为ture
        wvInsurance.getSettings().setJavaScriptEnabled(true);
        //使之获取焦点
        wvInsurance.requestFocus();
        //设置打开新页面
        wvInsurance.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Configures the insurance web view with a transparent background and keeps every link
        // inside the view. JavaScript gets a "money" object whose toInsuranceView opens the URL in
        // a web screen. The page loads with a timestamp parameter when any insurance info exists.
        wvInsurance.setBackgroundColor(0); //设置背景色

        wvInsurance.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
        wvInsurance.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
                //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                //则返回true,不接管则返回false
                view.loadUrl(url);
                LogsPrinter.debugError("______wv=" + url);
                return true;
            }

        });

        //添加js监听 这样html就能调用客户端
        wvInsurance.addJavascriptInterface(new Object() {
            //加此注解否则android4.2无法调用的jar
            @JavascriptInterface
            public void toInsuranceView(final java.lang.String url) {
                LogsPrinter.debugError("_____________" + url);
                // JavaScript bridge methods run off the main thread, so starting the activity is
                // posted to the handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(CommonWebViewActivity.getIntent(OrderDetailActivity.this, url, CommonWebViewActivity.WebType.INSURANCE));
                    }
                });
            }
        }, "money");
        if (Insurance == null && !HasInsurance) {
            wvInsurance.setVisibility(View.GONE);
        } else {
            wvInsurance.loadUrl(co.braderia.common.url.ServerUrl.route(WebUrlAPIs.url.Insurance + "?time=" + System.currentTimeMillis()));
            wvInsurance.setVisibility(View.VISIBLE);
            LogsPrinter.debugError("_____" + WebUrlAPIs.url.Insurance + "?time=" + System.currentTimeMillis());
        }
    }

    /**
     * 显示抽奖
     */
    @SuppressLint("JavascriptInterface")
    private void showLuckView(java.lang.String url) {
        //宣示使用宽度伸缩
        wvLuck.getSettings().setUseWideViewPort(true);
        //者是自适应
        wvLuck.getSettings().setLoadWithOverviewMode(true);
        //如果需要断调Java脚本，需要将此值设为ture
        wvLuck.getSettings().setJavaScriptEnabled(true);
        //使之获取焦点
        wvLuck.requestFocus();
        //设置打开新页面
        wvLuck.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Same web view setup for the lottery page. The view becomes visible once the page
        // finishes. JavaScript gets an "account" object that opens the account screen and a "demo"
        // object that opens a lottery URL when it is non-empty.
        wvLuck.setBackgroundColor(0); //设置背景色

        wvLuck.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
        wvLuck.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
                //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                //则返回true,不接管则返回false
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView webView, java.lang.String s) {
                super.onPageFinished(webView,s);
                wvLuck.setVisibility(View.VISIBLE);
            }

        });

        //添加js监听 这样html就能调用客户端
        wvLuck.addJavascriptInterface(new Object() {
            //加此注解否则android4.2无法调用的jar
            @JavascriptInterface
            public void toAccountView() {
                LogsPrinter.debugError("_____________new new");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(OrderDetailActivity.this, MyAccountNewActivity.class));
                    }
                });
            }
        }, "account");


        //添加js监听 这样html就能调用客户端
        wvLuck.addJavascriptInterface(new Object() {
            //加此注解否则android4.2无法调用的jar
            @JavascriptInterface
            public void toChouj(final java.lang.String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(CommonWebViewActivity.getIntent(OrderDetailActivity.this, url, CommonWebViewActivity.WebType.CHOU_JIANG));
                        }
                    }
                });
            }
        }, "demo");
        wvLuck.loadUrl(url);
    }

    /**
     * 隐藏保险
     */
    protected void hideInsuranceView() {
        // Only hides the view; the loaded page stays as it was.
        wvInsurance.setVisibility(View.GONE);
    }


    /**
     * 显示信息框
     */
    protected void initInfoWindowView() {
        // Builds a new bubble on each call and replaces layout and tvOrderInfo: width 80% of the
        // screen, at most 3 lines, text hidden until a caller sets it and makes it visible.
        layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.popu);
        layout.setPadding(20, 10, 20, 30);
        layout.setGravity(Gravity.CENTER);

        tvOrderInfo = new TextView(getApplicationContext());
        tvOrderInfo.setWidth((int) (MyApplication.getScreenWidth() * 0.8));
        tvOrderInfo.setTextColor(getResources().getColor(R.color.grey_3));
        tvOrderInfo.setTextSize(15f);
        tvOrderInfo.setGravity(Gravity.CENTER);
        tvOrderInfo.setPadding(20, 20, 20, 20);
        tvOrderInfo.setMaxLines(3);
        tvOrderInfo.setVisibility(View.GONE);
        layout.addView(tvOrderInfo);
    }


    boolean isShowShare = false;

    /**
     * 显示分享红包
     */
    public void showShareImgView(final DealResponse.Shared shared, final DealResponse.RewardDetail rewardDetail) {
        // Without a red packet id nothing changes. The red packet fragment pops up only after a
        // rating result (isShowShare) and with a reward URL, and its click opens the share dialog.
        // The icon follows the shared state; only the two red states attach a click listener.
        if (shared == null || TextUtils.isEmpty(shared.RedPacketId))
            return;

        if (rewardDetail != null && !TextUtils.isEmpty(rewardDetail.RewardWebUrl) && isShowShare) {
            ShareRedPacketFragment fragment = new ShareRedPacketFragment().getInstance(userID, orderId, rewardDetail, new ViewListener.OnClickListener() {
                @Override
                public void onClick() {
                    OrderShareFragment shareFragment = new OrderShareFragment().newInstance(shared, userID, orderId);
                    shareFragment.show(OrderDetailActivity.this.getSupportFragmentManager(), "dialog2");
                }

            });
            fragment.show(OrderDetailActivity.this.getSupportFragmentManager(), "ShareRedPacket");
        }

        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderShareFragment shareFragment = new OrderShareFragment().newInstance(shared, userID, orderId);
                shareFragment.show(OrderDetailActivity.this.getSupportFragmentManager(), "dialog1");
            }
        };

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

    /**
     * 评论过的
     *
     * @param detail
     */
    protected void showRatedView(DealResponse.RateDetail detail) {
        // isShowRate makes the rating fragment go in only once per screen, even when the rated
        // branch renders again.
        if (!isShowRate) {
            isShowRate = true;
            fragmentManager.beginTransaction()
                    .replace(R.id.llyt_rate, new RatedInfoFragment().newInstance(detail)).commitAllowingStateLoss();
        }
    }

    boolean isShowRate = false;

    /**
     * 支付信息
     */
    protected void showPayInfoView() {
        // Payment details are added only for PayStatus 2; any other value, or no payment, adds
        // nothing.
        if (pay != null && pay.PayStatus == 2) {
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_pay_info, new PayedInfoFragment().newInstance(pay, orderStatus)).commitAllowingStateLoss();
        }
    }


    /*司机轨迹*/
    private DrivingRouteLine drivingRouteLine;
    /**
     * The first driving route found is cached for the life of the screen; later getRouteResult
     * calls redraw that line instead of searching again.
     */
    private DrivingRouteOverlay drivingRouteOverlay;

    /**
     * Start and end coordinates from resetLocation; while either is null, markers and route search
     * are skipped.
     */
    LatLng defaultStartLat, defaultEndLat;

    private void getRouteResult() {
        if (drivingRouteLine != null) {
            showDrivingRouteLine();
        } else if (defaultStartLat != null && defaultEndLat != null) {
            // Searches a driving route between start and end; the result arrives asynchronously in
            // routePlanResultListener.
            PlanNode stNode = PlanNode.withLocation(defaultStartLat);
            PlanNode enNode = PlanNode.withLocation(defaultEndLat);

            RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);

            // 发起节点之间的驾车路线搜索请求，检索策略为时间优先
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
        }
    }

    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            //获取步行路线结果
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            //获取公交换乘路线结果
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            //获取驾车线路结果
            //有结果和路线
            if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (!GenericUtil.isEmpty(drivingRouteResult.getRouteLines())) {
                    drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                    showDrivingRouteLine();
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            //获取自行车路线规划结果
        }
    };

    private void showDrivingRouteLine() {
        // Rebuilds the bubble views, removes the previous route overlay, lets the new overlay
        // handle marker taps, draws the line and zooms to fit it.
        initInfoWindowView();
        if (drivingRouteOverlay != null)
            drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay = new DrivingRouteOverlay(map);
        map.setOnMarkerClickListener(drivingRouteOverlay);
        drivingRouteOverlay.setData(drivingRouteLine);
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
    }

    private void addStartAndEndMarker() {
        if (defaultEndLat != null && defaultStartLat != null) {
            // The start icon gets zIndex 18 and the end icon 14, so the start is drawn on top
            // where they overlap.
            endIconOverlay = map.addOverlay(new MarkerOptions().position(defaultEndLat)
                    .zIndex(14).icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.ic_end_location)).draggable(false));

            startIconOverlay = map.addOverlay(new MarkerOptions().position(defaultStartLat)
                    .zIndex(18).icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.ic_start_location)).draggable(false));
        }
    }


    /*
    * 支付
    * */
    public void onPay(boolean flag) {
        // Both paths open the payment screen with RESULT_OK_PAY; flag true adds isLoadOrderStatus.
        if (flag) {
            startActivityForResult(new Intent(this, WXPayEntryActivity.class)
                    .putExtra("orderId", orderId).putExtra("isLoadOrderStatus", true), RESULT_OK_PAY);
        } else {
            startActivityForResult(new Intent(this, WXPayEntryActivity.class)
                    .putExtra("orderId", orderId), RESULT_OK_PAY);
        }
    }


    /**
     * 定位图标加载
     */
    private void initMoveMarker(LatLng startPoint, LatLng endPoint) {
        // Adds a flat car marker centered on its anchor at the start point; an exception is logged
        // and leaves mMoveMarker unset.
        try {
            OverlayOptions markerOptions = (new MarkerOptions()).flat(true).zIndex(19).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)).position(startPoint);
            mMoveMarker = (Marker)this.map.addOverlay(markerOptions);
        } catch (Exception e) {
            e.printStackTrace();
            LogsPrinter.debugInfo("______________car:error=" + e.getMessage());
        }
        LogsPrinter.debugError("____________________car:init car marker");
    }


    /**
     * 绘制轨迹
     *
     * @param movePointList
     */

    private void moveList(List<LatLng> movePointList) {
        // A one-point list replays carLatlng's {previous → newest} segment, which the entity
        // callback filled just before; longer lists animate each consecutive pair.
        if (!GenericUtil.isEmpty(movePointList)) {
            if (movePointList.size() == 1) {
                moveItem(carLatlng[1], carLatlng[0]);
            } else {
                for (int i = 0; i < movePointList.size() - 1; i++) {
                    LatLng startPoint = movePointList.get(i);
                    LatLng endPoint = movePointList.get(i + 1);

                    moveItem(startPoint, endPoint);
                }
            }
        }
    }

    /**
     * Animates the car along the straight line from start to end. The marker first jumps to start,
     * then steps are queued TIME_INTERVAL apart after earlier queued steps end. Example: queue
     * ending in 200 ms puts the first step at 280 ms, the next at 360 ms.
     */
    private void moveItem(LatLng startPoint, LatLng endPoint) {
        if (mMoveMarker == null) {
            if (startPoint == null || endPoint == null) {
                return;
            }
            initMoveMarker(startPoint, endPoint);
        }
        LogsPrinter.debugError("____________________car:latlng=" + java.lang.String.format("%s,%s", startPoint, endPoint));
        mMoveMarker.setPosition(startPoint);

        // The line is expressed as latitude = slope * longitude + intercept, so each latitude step
        // maps back to a longitude.
        double slope = BaiduMapViewUtil.getSlope(startPoint, endPoint);
        //是否是反向 ，是负方向
        boolean isReverse = (startPoint.latitude > endPoint.latitude);

        double intercept = BaiduMapViewUtil.getInterception(slope, startPoint);

        // Latitude climbs when the end lies north of start and falls when it lies south; the loop
        // stops once latitude passes the end.
        double xMoveDistance = isReverse ?
                BaiduMapViewUtil.getXMoveDistance(slope) :
                -1 * BaiduMapViewUtil.getXMoveDistance(slope);


        long delay = Math.max(0, moveEndTime - SystemClock.uptimeMillis());
        for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
            final LatLng finalLatLng;
            // A slope of Double.MAX_VALUE marks a line of constant longitude, so the start
            // longitude is kept.
            if (slope != Double.MAX_VALUE) {
                finalLatLng = new LatLng(j, (j - intercept) / slope);
            } else {
                finalLatLng = new LatLng(j, startPoint.longitude);
            }
            delay += TIME_INTERVAL;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (map == null || mMoveMarker == null) {
                        LogsPrinter.debugError("______________car:map null");
                    } else {
                        mMoveMarker.setPosition(finalLatLng);
                        LogsPrinter.debugError("______________car:car market position=" + java.lang.String.valueOf(finalLatLng));
                    }
                }
            }, delay);
        }
        // Records when this segment's last step fires, so the next segment queues after it.
        moveEndTime = SystemClock.uptimeMillis() + delay;
    }


    /**
     * 定位
     */
    Runnable showMapLocationRunnable = new Runnable() {
        // Moves the camera by status: the start point while waiting or closed without a trade, the
        // end point in transit or delivered, and both points fitted for any other status.
        @Override
        public void run() {
            switch (translationStatus) {
                case SimpleOrderStatus.OrderType_Now_Waiting:
                case SimpleOrderStatus.OrderType_waitingJieHuo:
                    BaiduMapViewUtil.setMapStatus(map, MapStatusUpdateFactory.newLatLng(defaultStartLat));
                    LogsPrinter.debugError("__________________________show start latlng");
                    break;
                case SimpleOrderStatus.OrderType_hasJieHuo:
                case SimpleOrderStatus.OrderType_Deliveried:
                    BaiduMapViewUtil.setMapStatus(map, MapStatusUpdateFactory.newLatLng(defaultEndLat));
                    LogsPrinter.debugError("__________________________show end latlng");
                    break;
                case SimpleOrderStatus.OrderType_UnChengJiao:
                case SimpleOrderStatus.OrderType_hasCancel:
                    BaiduMapViewUtil.setMapStatus(map, MapStatusUpdateFactory.newLatLng(defaultStartLat));
                    LogsPrinter.debugError("__________________________show start latlng");
                    break;
                default:
                    LogsPrinter.debugError("__________________________show start and end latlng");
                    BaiduMapViewUtil.setCenterInMapStatus(map, defaultStartLat, defaultEndLat);
                    break;
            }
        }
    };


    private void resetLocation(){

        // Missing path nodes keep whatever start or end values were set before.
        if (Invariant != null) {
            if (Invariant.getFirstPathNode() != null) {
                OrderResponse.PathNodes pathNodes = Invariant.getFirstPathNode();
                defaultStartLat = new LatLng(pathNodes.Latitude, pathNodes.Longitude);
            }
            if (Invariant.getLastPathNode() != null) {
                OrderResponse.PathNodes pathNodes = Invariant.getLastPathNode();
                defaultEndLat = new LatLng(pathNodes.Latitude, pathNodes.Longitude);
            }
        }

    }

}
