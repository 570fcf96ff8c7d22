/*
 * Shows one logistics order to its owner and keeps the view current while the screen is visible.
 * onResume loads the order detail (request code 4). Each successful detail reply stores the status
 * fields and redraws the title bar, bottom buttons, driver card and fragments through updateData.
 * Unless the order is completed, cancelled or mismatched, it also restarts a five-second Handler
 * poll (code 26), which reloads the detail whenever the server reports a change. While the status
 * is WAITINGFORSTART, a second poll (code 25) feeds driver distance and time to the running
 * fragment. Every network reply returns through the single mResponseCallBack, switched on request
 * code. onStop drops pending poll messages and sets mIsStopped.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.wxapi.PaymentActivitynew;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.ping.common.Globals;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.DistanceAndTimeResponse;
import co.braderia.ping.model.GetIsOperatorResponse;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.OrderShare;
import co.braderia.ping.model.Trucker;
import co.braderia.ping.model.request.LogisticsOrder;
import co.braderia.ping.model.response.GetOrderStatus;
import co.braderia.ping.model.response.GetShareContent;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.ui.fragment.OrderDetailCompletedFragment;
import co.braderia.ping.ui.fragment.OrderDetailFragment;
import co.braderia.ping.ui.fragment.OrderDetailNegativeFragment;
import co.braderia.ping.ui.fragment.OrderDetailStatusFragment;
import co.braderia.ping.utils.AppUtils;
import co.braderia.ping.widget.MyDialogTools;
import co.braderia.ping.widget.OpenOrderDialog;
import co.braderia.ping.widget.ShareDialog;
import co.braderia.util.AndroidUtil;
import co.braderia.util.Arith;
import co.braderia.util.CommonUtil;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import java.util.ArrayList;

/**
 * Description : 订单详情 接单到确认成交 显示界面
 */
public class OrderShowNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and public, so one value is shared by all instances and visible to other classes. In
     * this class it is only ever set to true: when a status change is detected, and when the pay
     * screen is launched.
     */
    public static boolean mIsStatusChange = true;
    /**
     * False until the first requestOrderDetail call. onResume passes !isInit, so only the very
     * first load shows the progress dialog.
     */
    boolean isInit = false;
    @Bind(R.id.layoutOrderContent)
    FrameLayout layoutOrderContent;
    @Bind(R.id.layoutOrderDetail)
    FrameLayout layoutOrderDetail;
    @Bind(R.id.layoutBottom2)
    LinearLayout layoutBottom2;
    @Bind(R.id.layoutBottom)
    LinearLayout layoutBottom;
    @Bind(R.id.btnPay)
    Button btnPay;
    @Bind(R.id.btnComment)
    Button btnComment;
    @Bind(R.id.btnShare)
    Button btnShare;
    @Bind(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Payment, rating and order status copied from the last successful detail reply. They are
     * stored before updateData runs, and the code-17 branch compares fresh values against them to
     * decide on a reload.
     */
    int mPayStatus;
    int mRateStatus;
    int mOrderStatus;
    /**
     * Sum of cargoPrice over the nodes that the last getPayWayFor* helper did not count. Each
     * helper resets it to 0 before summing, so it holds whatever the most recent call left. The
     * btnConfirm pay branch subtracts it from the order price.
     */
    double mTotalCargoPrice;
    String mOrderId;
    MyDialogTools myDialogTools;
    /**
     * Holds the last parsed detail reply and is assigned before its success check. After a failed
     * or unparsable reply it can therefore be an unsuccessful response or null. The button
     * handlers and the payer-count helpers read its data.
     */
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;
    /**
     * Interval between polls, in milliseconds.
     */
    final int FIVE_SECONDS = 5000;
    /**
     * what codes of the two Handler messages: 1002 sends the code-26 status request and 1003 sends
     * the code-25 distance request.
     */
    final int MSG_REQUEST_getOrderStatus = 1002;
    final int MSG_REQUEST_getDistanceAndTime = 1003;
    /**
     * Guards the one-time seeding of lastUpdateTime from the device clock in requestOrderDetail.
     */
    boolean isInitUpdateTime = false;
    // Set from onStop to onResume, so replies arriving meanwhile schedule no polls.
    boolean mIsStopped = false;
    MyLogger logger = MyLogger.getLogger("OrderShowNewActivity__________________");

    OpenOrderDialog mOpenOrderDialog;
    /**
     * Timestamp sent with each code-26 poll. It is seeded from System.currentTimeMillis() on the
     * first detail load, then replaced by the server's nowTime from each successful poll reply.
     */
    long lastUpdateTime;
    /**
     * Tags that the redraw methods put on the title bar's right view and on btnConfirm, telling
     * onClick which action the current status offers. TAG_CLICK_DEFAULT (-1) is used when a view
     * has no tag and matches no case.
     */
    static final int TAG_CLICK_quxiao = 0;
    static final int TAG_CLICK_weichengjiao = 1;
    static final int TAG_CLICK_zhifu = 2;
    static final int TAG_CLICK_tousu = 3;
    static final int TAG_CLICK_querenwancheng = 4;
    static final int TAG_CLICK_pingjia = 5;
    static final int TAG_CLICK_re_fason = 6;
    static final int TAG_CLICK_share = 7;
    static final int TAG_CLICK_DEFAULT = -1;
    static final int TAG_CLICK_delete = 8;


    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_order_show_new;
    }

    /**
     * Routes the title bar's right view and the four bottom buttons to this activity's onClick,
     * where the tag decides the action; the left view goes through onBackPressed. The
     * OpenOrderDialog's finish callback submits the typed reason as a mismatch (request code 7).
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.getRightView().setOnClickListener(this);
        title_bar.getRightView().setTextColor(getResources().getColor(R.color.text_color_3fa05c));
        title_bar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnComment.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        myDialogTools = new MyDialogTools(this);
        mOpenOrderDialog = new OpenOrderDialog(OrderShowNewActivity.this);
        mOpenOrderDialog.setOnFinishClickListener(new OpenOrderDialog.OnFinishClickListener() {
            @Override
            public void onFinsh(String reason) {
                logger.e("======= OpenOrderDialog: " + reason);
                requestMismatchUserOrder(mCargoUser.getUserID(), mOrderId, reason);
            }
        });
    }

    /**
     * Three ways out. A NEW order that was not opened from OrderPingFragment just closes. An order
     * opened from OrderPingFragment clears that static flag, then closes. Every other case first
     * starts CargoMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above
     * an existing instance of it, and then closes.
     */
    @Override
    public void onBackPressed() {
        if (mOrderStatus == Constants.WULIU_ORDER_STATUS_NEW && !OrderPingFragment.mFromOrderPingFragment) {
            super.onBackPressed();
        } else if (OrderPingFragment.mFromOrderPingFragment) {
            // The static flag is reset before leaving, so a later open from another path does not
            // take this branch.
            OrderPingFragment.mFromOrderPingFragment = false;
            super.onBackPressed();
        } else {
            Intent itent = new Intent(this, CargoMainActivity.class);
            itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(itent);
            super.onBackPressed();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Set once the shared OrderDetailFragment has been placed in layoutOrderContent. It stays true
     * from then on, so showRunningFragment afterwards only pushes new data into the held instance.
     */
    boolean isShipFragmentAdded = false;
    @Override
    public void onClick(View v) {
        // Tags are set as ints through autoboxing, and the cast unboxes them. A view without a tag
        // keeps -1, which none of the inner cases match.
        int tag = TAG_CLICK_DEFAULT;
        if (v.getTag() != null) {
            tag = (int) v.getTag();
        }
        // Dispatches first on which view was tapped, then on the tag that the most recent detail
        // redraw gave it.
        switch (v.getId()) {
            case R.id.btn_right:
                switch (tag) {
                    case TAG_CLICK_quxiao:
                        // The cancel request (code 5) is sent only after confirmation. On success
                        // the detail reloads with a dialog and pending polls are cleared.
                        TipsDialog.showTwoButtonDialog(this, "为保障更优质的服务，用车前30分钟才会安排最合适的司机为您服务，请不着急。确定要取消吗？", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                //取消按钮
                            }

                            @Override
                            public void onRightClick() {
                                // 确定按钮
                                requestCancelOrder();
                            }
                        });
                        break;
                    case TAG_CLICK_weichengjiao:
                        // The reason dialog can be dismissed by an outside touch. Finishing it
                        // calls requestMismatchUserOrder through the listener set in initPageView.
                        mOpenOrderDialog.setOutTouch(true);
                        mOpenOrderDialog.showWithAnimation();
                        break;
                    case TAG_CLICK_tousu:
                        // Confirming dials the fixed number through CommonUtil.callPhoneNumber; no
                        // request is sent to the server.
                        TipsDialog.showTwoButtonDialog(this, "是否确认投诉该司机?", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                //取消按钮
                            }

                            @Override
                            public void onRightClick() {
                                // 确定按钮
                                CommonUtil.callPhoneNumber(OrderShowNewActivity.this, "4000000000");
                            }
                        });
                        break;
                    case TAG_CLICK_delete:
                        TipsDialog.showTwoButtonDialog(this, "是否确认删除该订单?", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                //取消按钮
                            }

                            @Override
                            public void onRightClick() {
                                // 确定按钮
                            }
                        });
                        break;

                }
                break;
            case R.id.btnConfirm:
                // Pays the remainder, computed as price minus mTotalCargoPrice. For example, price
                // 300 with 120 of cargoPrice on uncounted nodes passes 180 as cargoPrice.
                // mTotalCargoPrice comes from the last getPayWayFor* call made during the most
                // recent redraw.
                if (tag == TAG_CLICK_zhifu) {
                    mIsStatusChange = true;
                    Intent intent = new Intent(this, PaymentActivitynew.class);
                    double payPrice = Arith.sub(mGetUserOrderDetailResponse.data.price, mTotalCargoPrice);
                    intent.putExtra("cargoPrice", payPrice);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("trucker", mGetUserOrderDetailResponse.data.trucker);
                    intent.putExtra("truckUserId",mGetUserOrderDetailResponse.data.truckUserId);
                    startActivity(intent);
                } else if (tag == TAG_CLICK_querenwancheng) {
                    // Sends code 9; a successful reply reloads the detail with a progress dialog.
                    requestConfirmMonth();
                } else if (tag == TAG_CLICK_pingjia) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("truckUserId",mGetUserOrderDetailResponse.data.truckUserId);
                    startActivity(intent);
                } else if (tag == TAG_CLICK_re_fason) {
                    // Resending builds a new LogisticsOrder from the current detail (type, both
                    // node lists and id) and hands it to GoodsInfoCommit3Activity.
                    Intent it = new Intent(this, GoodsInfoCommit3Activity.class);
                    LogisticsOrder order = new LogisticsOrder();
                    order.orderType = mGetUserOrderDetailResponse.data.orderType;
                    order.loadNode = mGetUserOrderDetailResponse.data.loadNode;
                    order.unLoadNode = mGetUserOrderDetailResponse.data.unLoadNode;
                    order.id = mGetUserOrderDetailResponse.data.id;
                    it.putExtra("logisticsOrder", order);
                    startActivity(it);
                }
                else if(tag == TAG_CLICK_share){
                    requestGetShareContent();
                }
                break;
            case R.id.btnPay:
                // Unlike the btnConfirm pay path, this passes the full order price with nothing
                // deducted.
                Intent it2 = new Intent(this, PaymentActivitynew.class);
                it2.putExtra("cargoPrice", mGetUserOrderDetailResponse.data.price);
                it2.putExtra("orderId", mOrderId);
                it2.putExtra("trucker", mGetUserOrderDetailResponse.data.trucker);
                it2.putExtra("truckUserId",mGetUserOrderDetailResponse.data.truckUserId);
                startActivity(it2);
                break;
            case R.id.btnComment:
                Intent it1 = new Intent(this, CommentActivity.class);
                it1.putExtra("orderId", mOrderId);
                it1.putExtra("truckUserId",mGetUserOrderDetailResponse.data.truckUserId);
                startActivity(it1);
                break;
            case R.id.btnShare:
                requestGetShareContent();
                break;
        }

    }

    /**
     * Runs on every return to the screen. It clears mIsStopped, re-reads orderId from the intent
     * when present, reloads the detail (with a dialog only on the first load) and may queue the
     * first status poll.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsStopped = false;
        if (getIntent().hasExtra("orderId")) {//接单订单详情参数
            mOrderId = getIntent().getStringExtra("orderId");
        }
        requestOrderDetail(!isInit);
        // A poll is skipped only when the cached status is completed, cancelled or mismatched and
        // the intent carries fromComment. For example, a completed order opened without
        // fromComment still queues a poll; the detail reply's updateData then removes it and does
        // not re-arm it.
        if (!isNotGetOrderStatus() || !getIntent().hasExtra("fromComment")) { // 未完成成交 除去已完成 取消 未成交状态后 从评论界面跳转过来，不轮询订单状态。
            handlerOrderStatus();
        }
    }

    /**
     * The statuses for which updateData and onResume schedule no status poll.
     */
    private boolean isNotGetOrderStatus() {
        return mOrderStatus == Constants.WULIU_ORDER_STATUS_MISMATCHED || mOrderStatus == Constants.WULIU_ORDER_STATUS_CANCELLED || mOrderStatus == Constants.WULIU_ORDER_STATUS_COMPLETED;
    }

    /**
     * mIsStopped is set before pending messages are removed. handlerOrderStatus and
     * handlerDistance return early while it is set, so replies routed through them after onStop
     * re-arm nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
        removeHandlerMessage();
    }

    /**
     * Dismisses the reason dialog, if one was created, before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (mOpenOrderDialog != null) {
            mOpenOrderDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Driven by the delayed messages. The distance request is skipped when no detail data is held;
     * since only its reply re-arms the distance poll, that poll also stops.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_getOrderStatus:
                requestGIsOperator();
                break;
            case MSG_REQUEST_getDistanceAndTime:
                if (mGetUserOrderDetailResponse != null && mGetUserOrderDetailResponse.data != null) {
                    requestOrderDistanceAndTime(mGetUserOrderDetailResponse.data.truckUserId);
                }
                break;
        }
    }

    /**
     * Cancels both pending polls. Called from onStop, at the start of every redraw in updateData,
     * and after a successful cancel or mismatch.
     */
    private void removeHandlerMessage() {
        if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus)) {
            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
        }
        if (mHandler.hasMessages(MSG_REQUEST_getDistanceAndTime)) {
            mHandler.removeMessages(MSG_REQUEST_getDistanceAndTime);
        }
    }

    /**
     * Keeps at most one status poll queued: any pending message is removed before a new one is
     * posted five seconds out. Does nothing once the activity is stopped.
     */
    private void handlerOrderStatus() {
        if (mIsStopped) {
            return;
        }
        if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus)) {
            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, FIVE_SECONDS);
    }

    /**
     * Same single-message rule for the distance poll. delayMillis is 50 for the first request from
     * showRunningFragment and FIVE_SECONDS for each repeat.
     */
    private void handlerDistance(long delayMillis) {
        if (mIsStopped) {
            return;
        }
        if (mHandler.hasMessages(MSG_REQUEST_getDistanceAndTime)) {
            mHandler.removeMessages(MSG_REQUEST_getDistanceAndTime);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getDistanceAndTime, delayMillis);
    }

    /**
     * One callback serves every request in this activity, and requestCode selects the branch;
     * onStart does nothing.
     */
    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            // Replies that arrive while the activity is finishing are ignored completely,
            // including the re-arming of polls.
            if (!isFinishing()) {
                dismissCircleProgressDialog();
                switch (requestCode) {
                    case 4://订单详情
                        mGetUserOrderDetailResponse = JsonUtil.fromJson(result, GetUserOrderDetailResponse.class);
                        if (mGetUserOrderDetailResponse != null && mGetUserOrderDetailResponse.isSuccess()) {
                            // The order type is written to AppUtils' static field. The status
                            // fields are stored before updateData because setBtnVisiable and
                            // isNotGetOrderStatus read mOrderStatus.
                            AppUtils.orderType = mGetUserOrderDetailResponse.data.orderType;
                            mOrderStatus = mGetUserOrderDetailResponse.data.status;
                            mRateStatus = mGetUserOrderDetailResponse.data.rateStatus;
                            mPayStatus = mGetUserOrderDetailResponse.data.payStatus;
                            updateData(mGetUserOrderDetailResponse);
                            // Completed orders not yet shared (isShare 0 in the reply): if the
                            // screen came back from commenting and the local isShare preference is
                            // still false, share content is fetched at once (code 23). Otherwise
                            // only the share button and layoutShare are shown.
                            if (mOrderStatus == Constants.WULIU_ORDER_STATUS_COMPLETED && mGetUserOrderDetailResponse.data.isShare == 0) {
                                boolean prefBoolean = PreferenceUtils.getPrefBoolean(OrderShowNewActivity.this, "isShare", false );
                                if (getIntent().hasExtra("fromComment") && !prefBoolean){
                                    requestGetShareContent();
                                }else{
                                    btnShare.setVisibility(View.VISIBLE);
                                    findViewById(R.id.layoutShare).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A null reply means parsing failed, so a generic network message is
                            // shown instead of errorMsg.
                            showShortToast(mGetUserOrderDetailResponse == null ? "网络异常，请稍后重试" : mGetUserOrderDetailResponse.errorMsg);
                        }
                        break;
                    case 5://取消订单
                        BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
                        if (response != null && response.isSuccess()) {
                            // The reload's updateData re-arms the status poll only if the new
                            // status is not terminal. The polls cleared here are only the ones
                            // queued before that reply.
                            requestOrderDetail(true);
                            removeHandlerMessage();
                        } else {
                            showShortToast(response == null ? "取消订单失败" : response.errorMsg);
                        }
                        break;
                    case 6:
                        // Any successful code-6 reply reloads the detail with a dialog, without
                        // parsing the body.
                        requestOrderDetail(true);
                        break;
                    case 26://获取司机最新的订单状态变化
                        GetIsOperatorResponse resp = JsonUtil.fromJson(result, GetIsOperatorResponse.class);
                        if (resp != null && resp.data != null) {
                            if (resp.isSuccess()) {
                                GetIsOperatorResponse.GetIsOperator data = resp.data;
                                // Every poll reply advances lastUpdateTime to the server's
                                // nowTime, so the next poll asks only about changes after that
                                // moment.
                                lastUpdateTime = data.nowTime;
                                // For example, mOrderStatus WAITINGFORSHIP with a reported status
                                // of DELIVERING, or IsOperator true, reloads the detail without a
                                // dialog. The branch returns without re-arming, because updateData
                                // re-arms polling for non-terminal statuses.
                                if (data.getOrderStatus() != mOrderStatus || data.IsOperator) {
                                    mIsStatusChange = true;
                                    requestOrderDetail(false);
                                    return;
                                }
                            }
                            // Reached for an unchanged status and also for an unsuccessful reply
                            // that still has data. A reply with no data, or one that failed to
                            // parse, queues nothing, and polling stops.
                            handlerOrderStatus();
                        }
                        break;
                    case 9://博尔支付
                        BaseResponse confirmResponse = JsonUtil.fromJson(result, BaseResponse.class);
                        if (confirmResponse != null && confirmResponse.isSuccess()) {
                            requestOrderDetail(true);
                        } else {
                            showShortToast(confirmResponse == null ? "网络异常，请稍后重试" : confirmResponse.errorMsg);
                        }
                        break;
                    case 7://未成交原因提交
                        BaseResponse res = JsonUtil.fromJson(result, BaseResponse.class);
                        if (res != null && res.isSuccess()) {
                            requestOrderDetail(true);
                            removeHandlerMessage();
                        } else {
                            showShortToast(res == null ? "未成交订单原因提交失败" : res.errorMsg);
                        }
                        break;
                    case 17://订单状态
                        GetOrderStatus getOrderStatus = JsonUtil.fromJson(result, GetOrderStatus.class);
                        if (getOrderStatus != null && getOrderStatus.isSuccess()) {
                            int status = getOrderStatus.data.status;
                            // These four statuses leave the switch immediately, so no next poll is
                            // posted after them.
                            if (status == Constants.WULIU_ORDER_STATUS_REFUSE || status == Constants.WULIU_ORDER_STATUS_CANCELLED || status == Constants.WULIU_ORDER_STATUS_MISMATCHED || status == Constants.WULIU_ORDER_STATUS_EMPTY) {
                                break;
                            }
                            int rateStatus = getOrderStatus.data.rateStatus;
                            int payStatus = getOrderStatus.data.payStatus;
                            if (status != mOrderStatus || mPayStatus != payStatus || mRateStatus != rateStatus) {
                                mIsStatusChange = true;
                                requestOrderDetail(false);
                            }
                        }
                        // Posted directly rather than through handlerOrderStatus, so neither the
                        // pending-message removal nor the mIsStopped check applies. It is also
                        // posted when the reply failed to parse.
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, FIVE_SECONDS);
                        break;
                    case 25://司机距离时间
                        DistanceAndTimeResponse distanceAndTimeResponse = JsonUtil.fromJson(result, DistanceAndTimeResponse.class);
                        if (distanceAndTimeResponse != null && distanceAndTimeResponse.data != null) {
                            if (fragment != null) {
                                fragment.updateDistanceAndTime(distanceAndTimeResponse.data);
                            }
                            // Only a reply with data re-arms the five-second distance poll; an
                            // empty or unparsable reply stops it. A network failure re-arms it in
                            // onFailure.
                            handlerDistance(FIVE_SECONDS);
                        }
                        break;
                    case 23: //	获取分享内容
                        final GetShareContent getShareContent = JsonUtil.fromJson(result, GetShareContent.class);
                        if (getShareContent != null && getShareContent.isSuccess()) {
                            // WXEntryActivity posts this record once WeChat answers that the share was sent.
                            OrderShare orderShare = new OrderShare();
                            orderShare.orderId = mOrderId;
                            orderShare.userId = mCargoUser.getUserID();
                            orderShare.title = getShareContent.data.shareTitle;
                            orderShare.content = getShareContent.data.shareContent;
                            PreferenceUtils.setPrefObject(OrderShowNewActivity.this, Globals.PrefKey.KEY_orderShare, orderShare);
                            // The isShare preference decides the path. Once set, the share dialog
                            // opens straight away. The first time, a promotion alert appears
                            // instead, whose button opens the same share dialog, and the
                            // preference is set so later fetches skip the alert.
                            boolean isShare = PreferenceUtils.getPrefBoolean(OrderShowNewActivity.this, "isShare", false );
                            if(isShare){
                                ShareDialog shareDialog = new ShareDialog(OrderShowNewActivity.this).builder();
                                shareDialog.show();
                                // setSMSAndWeiBoNone is called with true before the title, text,
                                // icon and URL from the reply are set.
                                shareDialog.setSMSAndWeiBoNone(true);
                                shareDialog.setData(getShareContent.data.shareTitle,getShareContent.data.shareContent,getShareContent.data.icon, getShareContent.data.url);
                            }else{
                                myDialogTools.showOneButtonAlertDialog(getShareContent.data.title, getShareContent.data.content, OrderShowNewActivity.this, "马上领券", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myDialogTools.dismissLoadingdialog();
                                        btnShare.setVisibility(View.VISIBLE);
                                        ShareDialog shareDialog = new ShareDialog(OrderShowNewActivity.this).builder();
                                        shareDialog.show();
                                        shareDialog.setSMSAndWeiBoNone(true);
                                        shareDialog.setData(getShareContent.data.shareTitle,getShareContent.data.shareContent,getShareContent.data.icon, getShareContent.data.url);
                                    }
                                });

                                // Set as soon as the alert is shown, not when its button is
                                // pressed.
                                PreferenceUtils.setPrefBoolean(OrderShowNewActivity.this, "isShare", true );
                            }

                        }else{
                            // A null reply means parsing failed, so a generic network message is
                            // shown instead of errorMsg.
                            showShortToast(getShareContent == null ? "网络异常，请稍后重试" : getShareContent.errorMsg);
                        }
                        break;
                }
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            switch (requestCode) {
                case 25://司机距离时间
                    handlerDistance(FIVE_SECONDS);
                    break;
                case 26://获取司机最新的订单状态变化
                    handlerOrderStatus();
                    break;
                default:
                    dismissCircleProgressDialog();
                    handleResponseFailure(errorCode);
                    printErrorCodeMsg(errorCode);
                    break;
            }
        }
    };


    /**
     * @param truckUserId 司机
     */
    private void requestOrderDistanceAndTime(String truckUserId) {
        // Falls back to 0,0 when no stored location exists; the coordinates are sent as strings.
        double lat = 0;
        double lon = 0;
        LocationInfo info = LocationPreference.getLocationInfo(this);
        if (info != null) {
            lat = info.getLatitude();
            lon = info.getLongitude();
        }

        String jsonParam = RequestParamBuilder.getTruckerDistanceAndTime(mCargoUser.getUserID(), mOrderId, truckUserId, String.valueOf(lat), String.valueOf(lon));
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_TruckerDistanceAndTime, jsonParam,
                25, mResponseCallBack);

    }

    /**
     * 不匹配 订单
     */
    private void requestMismatchUserOrder(String userId, String orderId, String content) {
        // Shows a progress dialog, which the code-7 reply or onFailure dismisses.
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.mismatchUserOrder(userId, orderId, content);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_mismatchUserOrder, jsonParam,
                7, mResponseCallBack);
    }

    /**
     * 获取接单状态
     */
    private void requestOrderDetail(boolean hasDialog) {
        // The dialog is optional, so polling-triggered reloads refresh the screen silently.
        if (hasDialog) {
            showCircleProgressDialog();
        }
        isInit = true;
        String jsonParam = RequestParamBuilder.getUserOrderDetail(mCargoUser.getUserID(), mOrderId);
        // lastUpdateTime is seeded only on the first load. After that, only poll replies move it.
        if (!isInitUpdateTime) {
            this.lastUpdateTime = System.currentTimeMillis();
            isInitUpdateTime = true;
        }
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_getUserOrderDetail, jsonParam,
                4, mResponseCallBack);
    }

    /**
     * 获取车主最新状态
     */
    private void requestGIsOperator() {
        // Sends the order id with lastUpdateTime, so the server can report whether anything
        // changed since then.
        String jsonParam = RequestParamBuilder.getIsOperator(mOrderId, lastUpdateTime);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_GetIsOperator,
                jsonParam, 26,
                mResponseCallBack);
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder() {
        // Shows a progress dialog; the code-5 reply or onFailure dismisses it.
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.cancleOrder(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_cancleOrder, jsonParam,
                5, mResponseCallBack);
    }

    /**
     * 博尔支付
     */
    private void requestConfirmMonth() {
        // Shows a progress dialog; the code-9 reply or onFailure dismisses it.
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.confirmMonth(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_confirmMonth, jsonParam,
                9, mResponseCallBack);
    }
    /**
     * 领取代金券分享页面
     */
    private void requestGetShareContent() {
        // Shows a progress dialog; the code-23 reply or onFailure dismisses it.
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.getShareContent(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_getShareContent, jsonParam,
                23, mResponseCallBack);
    }

    /**
     * 界定是否刷新 接单界面还是表格数据{多运单、 星级、评论}
     */
    private void updateData(GetUserOrderDetailResponse response) {

        // Redraw order: hide the bottom bars, show or hide the driver card, clear both polls,
        // re-arm the status poll for non-terminal statuses, then run the per-type redraw. Because
        // the clearing comes first, showRunningFragment can restart the distance poll. An
        // orderType other than 0 or 1 leaves the title and fragments as they were.
        int orderType = response.data.orderType;//Integer orderType;// 订单类型 0：装货，1：卸货
        int status = response.data.status;
        logger.d(response);
        setBtnVisiable(false);

        // Statuses without a driver, or without a deal, hide the driver card; all other statuses
        // fill it from trucker.
        if (status == Constants.WULIU_ORDER_STATUS_EMPTY || status == Constants.WULIU_ORDER_STATUS_NEW || status == Constants.WULIU_ORDER_STATUS_REFUSE || status == Constants.WULIU_ORDER_STATUS_CANCELLED || status == Constants.WULIU_ORDER_STATUS_MISMATCHED) {// 未成交 已取消 已删除 展示空白
            findViewById(R.id.layoutTruckUser).setVisibility(View.GONE);
        } else {
            showTruckUserDate(response.data.trucker);
        }
        removeHandlerMessage();
        if (!isNotGetOrderStatus()) { // 已完成、已取消、未成交之外的状态轮询订单状态
            handlerOrderStatus();
        }
        switch (orderType) {
            case 0://装货单
                updateLoadData(status, response);
                break;
            case 1://卸货单
                updateUnLoadData(status, response);
                break;
        }
    }

    /**
     * Does nothing when trucker is null, leaving the card's visibility as it was. The type line
     * formats as type [ plate ]: "Van" and "A123" give "Van [ A123 ]". The count shows as " 12 单".
     */
    public void showTruckUserDate(Trucker trucker) {
        if (trucker != null) {
            ((TextView) findViewById(R.id.tvName)).setText(trucker.truckName);
            ((TextView) findViewById(R.id.tvType)).setText(String.format("%s [ %s ]", trucker.truckType, trucker.truckNo));
            StarRating sr = new StarRating();
            sr.RateScore = trucker.avgGrade;
            ((RatingBarRelativeLayout) findViewById(R.id.rlRatingBar)).initData(sr, false);
            ((TextView) findViewById(R.id.tvCount)).setText(String.format(" %d 单", trucker.countOrders));
            // Dials only after confirmation, using the trucker captured the last time the card was
            // filled.
            findViewById(R.id.imgCallPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialog.showTwoButtonDialog(OrderShowNewActivity.this, "给司机打电话", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            CommonUtil.callPhoneNumber(OrderShowNewActivity.this, trucker.phoneNumber);
                        }
                    }, "取消", "确认");
                }
            });

            findViewById(R.id.layoutTruckUser).setVisibility(View.VISIBLE);
        }

    }

    /**
     * For orderType 0 orders, each status sets the title, the right view's text and tag,
     * btnConfirm's label and tag, and the content fragment. The status fragment in
     * layoutOrderDetail is always replaced afterwards, also for statuses not listed here.
     */
    private final void updateLoadData(int status, GetUserOrderDetailResponse response) {
        switch (status) {
            case Constants.WULIU_ORDER_STATUS_NEW://  已派车
                title_bar.setTitle(getString(R.string.order_status_paiche));
                title_bar.setRightText("取消订单");
                title_bar.getRightView().setTag(TAG_CLICK_quxiao);
                setBtnVisiable(false);
                showRunningFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP://  待装货
                title_bar.setTitle("待装货");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
                // Counts shipper-paid nodes: unload nodes with payerType 0, 1, 1 give 1. If there
                // is at least one, the bar shows Pay when unpaid, or Rate when paid with
                // rateStatus 1. With none, the bar shows when unpaid or when rateStatus is 1.
                int fahuoNum = getPayWayForFaHuo();
                int payStatus = response.data.payStatus;// 付款状态：1未付款，2部分付款，3完全付款,4转运输费
                int rateStatus = response.data.rateStatus;
                if (fahuoNum > 0) {//如果有发货人
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    } else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                } else {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                    } else if (rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                showRunningFragment(response);
                break;
            // Same payer rules as WAITINGFORSHIP, with a complaint action in the right view.
            case Constants.WULIU_ORDER_STATUS_DELIVERING:// 待送达
                title_bar.setTitle("待送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                fahuoNum = getPayWayForFaHuo();
                payStatus = response.data.payStatus;// 付款状态：1未付款，2部分付款，3完全付款,4转运输费
                rateStatus = response.data.rateStatus;
                if (fahuoNum > 0) {//如果有发货人
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    } else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                } else {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                    } else if (rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                showRunningFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORRATE://待评价
                title_bar.setTitle("待评价");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                // Rating is always offered here, whatever the payment state.
                setBtnVisiable(true);
                btnConfirm.setText("评价");
                btnConfirm.setTag(TAG_CLICK_pingjia);
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, new OrderDetailCompletedFragment().newInstance(response)).commitAllowingStateLoss();
                break;
            case Constants.WULIU_ORDER_STATUS_COMPLETED://成交（已送达）
                title_bar.setTitle("已送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);

                // Share is set first as the default label and tag. The payer branches below can
                // overwrite it with Pay or Rate, and the bar is only shown when one of them runs.
                btnConfirm.setText("分享代金券");
                btnConfirm.setTag(TAG_CLICK_share);

                fahuoNum = getPayWayForFaHuo();
                payStatus = response.data.payStatus;// 付款状态：1未付款，2部分付款，3完全付款,4转运输费
                rateStatus = response.data.rateStatus;
                if (fahuoNum > 0) {//如果有发货人
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    } else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                } else {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                    } else if (rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }

                getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, new OrderDetailCompletedFragment().newInstance(response)).commitAllowingStateLoss();
                break;
            // The right view is emptied and hidden, leaving resend as the only action.
            case Constants.WULIU_ORDER_STATUS_CANCELLED://已取消
                title_bar.setTitle("已取消");
                title_bar.setRightText("");
                title_bar.getRightView().setTag(TAG_CLICK_DEFAULT);
                title_bar.getRightView().setVisibility(View.GONE);
                setBtnVisiable(true);
                btnConfirm.setText("重发订单");
                btnConfirm.setTag(TAG_CLICK_re_fason);
                showOrderDetailNegativeFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_MISMATCHED://未成交
                title_bar.setTitle("未成交");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(true);
                btnConfirm.setText("重发订单");
                btnConfirm.setTag(TAG_CLICK_re_fason);
                showOrderDetailNegativeFragment(response);
                break;
            // No bottom action. showRunningFragment starts the distance poll for this status.
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSTART://已接单
                title_bar.setTitle("已接单");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
                showRunningFragment(response);
                break;
        }
        // Runs for every status, so the detail panel always reflects the latest reply.
        showOrderDetailStatusFragment(response);
    }


    /**
     * Same pattern for orderType 1, with these differences: WAITINGFORSHIP offers no button,
     * payment checks count consignee-paid nodes (payerType 1) through getPayWayForDaoFu, COMPLETED
     * sets no share default, and CANCELLED keeps a complaint action in the right view.
     */
    private void updateUnLoadData(int status, GetUserOrderDetailResponse
            response) {

        switch (status) {
            case Constants.WULIU_ORDER_STATUS_NEW://  已派车
                title_bar.setTitle(getString(R.string.order_status_paiche));
                title_bar.setRightText("取消订单");
                title_bar.getRightView().setTag(TAG_CLICK_quxiao);
                setBtnVisiable(false);
                showRunningFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP://  待装货
                title_bar.setTitle("待装货");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
                showRunningFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_DELIVERING://待送达
                title_bar.setTitle("待送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                // Unload-side count: a result greater than 0 means at least one node is paid by
                // the consignee.
                int shouhuoNum = getPayWayForDaoFu();
                int payStatus = response.data.payStatus;// 付款状态：1未付款，2部分付款，3完全付款,4转运输费
                int rateStatus = response.data.rateStatus;
                if (shouhuoNum > 0) {//如果有收货人
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    } else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                } else {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                    } else if (rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                showRunningFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORRATE://待评价
                title_bar.setTitle("待评价");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(true);
                btnConfirm.setText("评价");
                btnConfirm.setTag(TAG_CLICK_pingjia);
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, new OrderDetailCompletedFragment().newInstance(response)).commitAllowingStateLoss();
                break;
            case Constants.WULIU_ORDER_STATUS_COMPLETED://成交（已送达）
                title_bar.setTitle("已送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                shouhuoNum = getPayWayForDaoFu();
                payStatus = response.data.payStatus;// 付款状态：1未付款，2部分付款，3完全付款,4转运输费
                rateStatus = response.data.rateStatus;
                if (shouhuoNum > 0) {//如果有收货人
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    } else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                } else {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay) {
                        setBtnVisiable(true);
                    } else if (rateStatus == 1) {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, new OrderDetailCompletedFragment().newInstance(response)).commitAllowingStateLoss();
                break;
            case Constants.WULIU_ORDER_STATUS_CANCELLED://已取消
                title_bar.setTitle("已取消");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(true);
                btnConfirm.setText("重发订单");
                btnConfirm.setTag(TAG_CLICK_re_fason);
                showOrderDetailNegativeFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_MISMATCHED://未成交
                title_bar.setTitle("未成交");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(true);
                btnConfirm.setText("重发订单");
                btnConfirm.setTag(TAG_CLICK_re_fason);
                showOrderDetailNegativeFragment(response);
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSTART://已接单
                title_bar.setTitle("已接单");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
                showRunningFragment(response);
                break;
        }
        showOrderDetailStatusFragment(response);
    }

    /**
     * A single OrderDetailFragment is kept for the activity's lifetime, so the running view and
     * the code-25 distance updates target the same instance.
     */
    OrderDetailFragment fragment = new OrderDetailFragment();

    /**
     * The first call replaces layoutOrderContent with the shared fragment; later calls pass the
     * response to its updateData. For WAITINGFORSTART the distance poll is queued 50 ms out,
     * reading mOrderStatus, which was already set from the same reply.
     */
    private void showRunningFragment(GetUserOrderDetailResponse response) {
        fragment.newInstance(response);
        if (!isShipFragmentAdded) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, fragment).commitAllowingStateLoss();
            isShipFragmentAdded = true;
        } else {
            fragment.updateData(response);
        }
        if (mOrderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORSTART) {
            handlerDistance(50);
        }
    }

    /**
     * A new fragment is built on each call and replaces whatever layoutOrderContent held.
     */
    private void showOrderDetailNegativeFragment(
            GetUserOrderDetailResponse response) {
        OrderDetailNegativeFragment cancelOrder = new OrderDetailNegativeFragment().newInstance(response);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderContent, cancelOrder).commitAllowingStateLoss();
    }


    /**
     * A new status fragment is built on each call and replaces whatever layoutOrderDetail held.
     */
    private void showOrderDetailStatusFragment(
            GetUserOrderDetailResponse response) {
        OrderDetailStatusFragment orderDetailStatusFragment = new OrderDetailStatusFragment().newInstance(response);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutOrderDetail, orderDetailStatusFragment).commitAllowingStateLoss();
    }

    /**
     * 支付
     */
    private void setBtnVisiable(boolean bool) {
        // With true, one of two bars is shown. layoutBottom2 with the two-size pay text appears
        // when getPayWayForMine counts no nodes and the status is neither mismatched nor
        // cancelled; otherwise layoutBottom appears. This recomputes mTotalCargoPrice, so where it
        // follows getPayWayForFaHuo or getPayWayForDaoFu, its value wins. false hides both bars.
        if (bool) {
            if (getPayWayForMine() == 0 && mOrderStatus != Constants.WULIU_ORDER_STATUS_MISMATCHED && mOrderStatus != Constants.WULIU_ORDER_STATUS_CANCELLED) {// 自己付款， 除去未成交和已取消
                // The two segments use the same color, at sizes 14 and 10.
                AndroidUtil.setTextSizeColor(btnPay, new String[]{"支付运费\n", "若收款人付款可直接评价"}
                        , new int[]{getResources().getColor(R.color.bg_color), getResources().getColor(R.color.bg_color)}
                        , new int[]{14, 10});
                layoutBottom2.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
            } else {
                layoutBottom.setVisibility(View.VISIBLE);
                layoutBottom2.setVisibility(View.GONE);
            }
        } else {
            layoutBottom.setVisibility(View.GONE);
            layoutBottom2.setVisibility(View.GONE);
        }
    }

    /**
     * 收货人
     */
    private int getPayWayForDaoFu() {
        // Counts consignee-paid nodes (payerType 1) and sums their cargoPrice into
        // mTotalCargoPrice. It reads unLoadNode for orderType 0 and loadNode for 1; any other type
        // returns 0 with a total of 0. For example, payerType 1, 1, 0 with cargoPrice 50, 70, 30
        // returns 2 with a total of 120.
        mTotalCargoPrice = 0.00;
        int num = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;// 订单类型 0：装货，1：卸货
        if (orderType == 0) {
            ArrayList<LoadNode> unLoadNodeList = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : unLoadNodeList) {
                if (node.nodeServe.payerType == 1) {// 付款人类型：0发货人，1收货人
                    num += 1;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        } else if (orderType == 1) {
            ArrayList<LoadNode> loadNodeList = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodeList) {
                if (node.nodeServe.payerType == 1) {// 付款人类型：0发货人，1收货人
                    num += 1;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        }
        return num;
    }

    /**
     * 发货人
     */
    private int getPayWayForFaHuo() {
        // Counts shipper-paid nodes (payerType 0) and sums the cargoPrice of all others. The same
        // nodes (payerType 1, 1, 0 with 50, 70, 30) return 1 with a total of 120. Any orderType
        // other than 0 or 1 returns 0.
        mTotalCargoPrice = 0.00;
        int num = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;// 订单类型 0：装货，1：卸货
        if (orderType == 0) {
            ArrayList<LoadNode> unLoadNodeList = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : unLoadNodeList) {
                if (node.nodeServe.payerType == 0) {// 付款人类型：0发货人，1收货人
                    num += 1;
                } else {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        } else if (orderType == 1) {
            ArrayList<LoadNode> loadNodeList = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodeList) {
                if (node.nodeServe.payerType == 0) {// 付款人类型：0发货人，1收货人
                    num += 1;
                } else {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        }
        return num;
    }

    /**
     * 自己
     */
    private int getPayWayForMine() {
        // For orderType 0, counts payerType 0 in unLoadNode; for any other type, counts payerType
        // 1 in loadNode. Uncounted nodes feed mTotalCargoPrice. For example, orderType 1 with load
        // nodes of payerType 0 and 0 returns 0, which is the case setBtnVisiable checks before
        // showing the pay bar.
        mTotalCargoPrice = 0.00;
        int num = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;// 订单类型 0：装货，1：卸货
        if (orderType == 0) {
            ArrayList<LoadNode> unLoadNodeList = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : unLoadNodeList) {
                if (node.nodeServe.payerType == 0) {// 付款人类型：0发货人，1收货人
                    num += 1;
                } else {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        } else {
            ArrayList<LoadNode> loadNodeList = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodeList) {
                if (node.nodeServe.payerType == 1) {// 付款人类型：0发货人，1收货人
                    num += 1;
                } else {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);//代收款
                }
            }
        }
        return num;
    }


}
