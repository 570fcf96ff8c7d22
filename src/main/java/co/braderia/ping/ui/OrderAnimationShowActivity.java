/*
 * Shows a waiting screen for a placed order: each resume loads the order detail to fill the load
 * window, send time and order number, and starts polling the order status every five seconds
 * through the handler. All network replies arrive in the shared mResponseCallBack, which tells
 * them apart by request code 4 (detail), 5 (cancel) and 17 (status). A status still new keeps the
 * poll going, a cancelled order closes the screen, and any other status opens OrderShowNewActivity
 * for the same order id. The title bar's right view asks for confirmation before the cancel
 * request is sent.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.response.GetOrderStatus;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.utils.AppUtils;
import co.braderia.util.CommonUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderAnimationShowActivity extends BaseActivity
        implements
        View.OnClickListener {

    /**
     * What-code of the handler message that triggers one status poll; it is scheduled 5000 ms
     * ahead from onResume and from the status reply and failure paths.
     */
    static final int MSG_REQUEST_getOrderStatus = 1002;

    /**
     * Latest parsed detail reply, assigned on every code 4 reply even when parsing yields null.
     */
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    @Bind(R.id.btnOrderDetail)
    Button btnOrderDetail;
    @Bind(R.id.tv_load_time)
    TextView tv_load_time;
    @Bind(R.id.tv_number)
    TextView tv_number;
    @Bind(R.id.ivCircleAnim)
    ImageView ivCircleAnim;
    @Bind(R.id.btn_message)
    Button btn_message;
    @Bind(R.id.tvtime)
    TextView tvtime;
    /**
     * 延误赔偿文字
     */
    @Bind(R.id.tvDelayCompensateRemark)
    TextView tvDelayCompensateRemark;


    /**
     * Order id read from the launching intent's orderId extra in onResume; it is sent with the
     * detail, status and cancel requests and passed on to OrderShowNewActivity.
     */
    private String mOrderId;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_animation_show;
    }

    /**
     * Sets up the title bar with a back arrow, a cancel-order label in green on the right and the
     * dispatch-status title, and routes the right view and both buttons to this activity's
     * onClick.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack("");
        title_bar.setRightText("取消订单");
        title_bar.setTitle(getString(R.string.order_status_paiche));
        title_bar.getRightView().setOnClickListener(this);
        title_bar.getRightView().setTextColor(getResources().getColor(R.color.text_color_3fa05c));

        btnOrderDetail.setOnClickListener(this);
        btn_message.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Runs one status poll when the scheduled message fires, skipping it once the activity is
     * finishing so no request is sent for a closing screen.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_getOrderStatus:
                if (!isFinishing()) {
                    requestGetOrderStatus();
                }
                break;
        }
    }

    /**
     * Drops any pending poll when the screen stops, so polling pauses while it is not visible;
     * onResume schedules it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus)) {
            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
        }
    }

    /**
     * Uses request code 17. The reply in mResponseCallBack case 17 decides whether the next poll
     * is scheduled; a failed request schedules it.
     */
    private void requestGetOrderStatus(){
        String jsonParam = RequestParamBuilder.getOrderStatus(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getOrderStatus
                , jsonParam
                , 17
                , mResponseCallBack);
    }

    /**
     * Re-reads the order id, reloads the detail with a progress dialog and restarts the circle
     * animation on every resume. A waiting poll is removed before the new one is queued, so a
     * resume does not add a second message to one already pending; the first poll runs 5 seconds
     * later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("orderId")) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        requestOrderDetail(true);
        Animation mCircleAnimation1= AnimationUtils.loadAnimation(this,
                R.anim.imageview_circle1);
        ivCircleAnim.setAnimation(mCircleAnimation1);
        if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus)) {
            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, 5000);
    }

    /**
     * Posts the detail request with code 4; hasDialog decides whether the progress dialog is
     * shown, and the callback dismisses it on success or failure.
     */
    private void requestOrderDetail(boolean hasDialog) {
        if (hasDialog) {
            showCircleProgressDialog();
        }
        String jsonParam = RequestParamBuilder.getUserOrderDetail(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getUserOrderDetail
                , jsonParam
                , 4
                , mResponseCallBack);
    }

    /**
     * Posts the cancel request with code 5 behind a progress dialog; it is reached only from the
     * confirm dialog's right button.
     */
    private void requestCancelOrder() {

        showCircleProgressDialog();

        String jsonParam = RequestParamBuilder.cancleOrder(mCargoUser.getUserID(), mOrderId);

        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_cancleOrder
                , jsonParam
                , 5
                , mResponseCallBack);
    }

    /**
     * Shared by all three requests; requestCode picks the branch, so the codes passed in the
     * request methods must match the cases here.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            // Dismissed for every reply, including status polls that showed no dialog.
            dismissCircleProgressDialog();
            switch (requestCode) {
                case 4:
                    // A null parse result or a reply flagged unsuccessful shows a toast with the
                    // server's errorMsg, or a fixed failure text when nothing parsed; only a
                    // successful reply reaches updateData.
                    mGetUserOrderDetailResponse = JsonUtil.fromJson(result, GetUserOrderDetailResponse.class);
                    if (null != mGetUserOrderDetailResponse && mGetUserOrderDetailResponse.isSuccess()) {

                        updateData(mGetUserOrderDetailResponse);
                    } else {
                        showShortToast(mGetUserOrderDetailResponse == null ? "请求订单详情失败" : mGetUserOrderDetailResponse.errorMsg);
                    }
                    break;
                case 5:
                    dismissCircleProgressDialog();
                    BaseResponse mBaseResponse = JsonUtil.fromJson(result,BaseResponse.class);
                    // On a successful cancel the pending poll is removed before finishing, so no
                    // status request is queued for the closed order.
                    if (null != mBaseResponse && mBaseResponse.isSuccess()) {
                        if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus)) {
                            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
                        }
                        finish();
                        return;
                    }else {
                        showShortToast(mBaseResponse == null ? "取消订单失败" : mBaseResponse.errorMsg);
                    }
                    break;
                case 17:
                    GetOrderStatus mGetOrderStatus = JsonUtil.fromJson(result, GetOrderStatus.class);
                    if (null != mGetOrderStatus && mGetOrderStatus.isSuccess()) {
                        // NEW schedules another poll in 5000 ms; CANCELLED closes this screen; any
                        // other value starts OrderShowNewActivity with the same orderId and closes
                        // this one.
                        switch (mGetOrderStatus.data.status) {
                            case Constants.WULIU_ORDER_STATUS_NEW:
                                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, 5000);
                                break;
                            case Constants.WULIU_ORDER_STATUS_CANCELLED:
                                finish();
                                break;
                            default:
                                Intent intent = new Intent(OrderAnimationShowActivity.this, OrderShowNewActivity.class);
                                intent.putExtra("orderId", mOrderId);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }else{
                        // An unparsed or unsuccessful status reply keeps polling rather than
                        // stopping.
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, 5000);
                    }
                    break;
            }
        }

        // A failed status poll schedules the next one as a reply does; onStop drops it as any
        // pending poll, and handleMsg sends none once the screen is finishing.
        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
            if (requestCode == 17) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, 5000);
            }
        }


    };

    /**
     * Fills the screen from a successful detail reply, comparing dates against
     * AppUtils.mServerTime, which falls back to the device clock while it is still 0.
     */
    private void updateData(GetUserOrderDetailResponse model) {

        String dateStrRequire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.data.requireTimeBegin));

        if (AppUtils.mServerTime == 0) {
            AppUtils.mServerTime = System.currentTimeMillis();
        }
        String dateStrToday = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 0);
        String dateStrTommrow = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 1);
        String dateStrAfterTommrow = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 2);
        String dateSS = "";
        // The require date in yyyy-MM-dd is matched against today, tomorrow and the day after as
        // built by DateUtil, choosing the matching day label; any other date leaves the label
        // empty.
        if (dateStrToday.equals(dateStrRequire)) {
            dateSS = "今天";
        } else if (dateStrRequire.equals(dateStrTommrow)) {
            dateSS = "明天";
        } else if (dateStrRequire.equals(dateStrAfterTommrow)) {
            dateSS = "后天";
        }

        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.data.requireTimeBegin));
        // The send time is 30 minutes (1,800,000 ms) before the require start: a start of 14:00
        // shows 13:30, drawn in green after the grey day label.
        String sendTime = new SimpleDateFormat("HH:mm").format(new Date(model.data.requireTimeBegin).getTime() - (30 * 60 * 1000));
        String endTime = new SimpleDateFormat("HH:mm").format(new Date(model.data.requireTimeEnd));
        // The load window shows the full start date and time but only the end's hour and minute,
        // in the form yyyy-MM-dd HH:mm ~ HH:mm.
        tv_load_time.setText(startTime + " ~ " + endTime);
        tvtime.setText(Html.fromHtml("<font color=\"#666666\">"+dateSS+"</font><font color=\"#00a05a\">"+sendTime+"</font>"));
        tv_number.setText(model.data.orderNo);

        /**
         * 延误赔偿
         */
        if("" == model.data.delayCompensateRemark || null == model.data.delayCompensateRemark || model.data.delayCompensateRemark.length() <=0){
            tvDelayCompensateRemark.setText("");
        }
        else{
            tvDelayCompensateRemark.setText(""+model.data.delayCompensateRemark);
        }
    }



    /**
     * The detail button opens OrderShowNewActivity without finishing this screen, the message
     * button dials a fixed number, and the btn_right id shows a two-button dialog whose right
     * button sends the cancel request while the left one does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOrderDetail:
                Intent intent = new Intent(OrderAnimationShowActivity.this, OrderShowNewActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;
            case R.id.btn_message:
                CommonUtil.callPhoneNumber(this, "4000000000");
                break;
            case R.id.btn_right:
                TipsDialog.showTwoButtonDialog(OrderAnimationShowActivity.this,
                        "为保障更优质的服务，用车前30分钟才会安排最合适的司机为您服务，请不着急。确定要取消吗？",
                        new ViewListener.OnConfirmListener() {

                            @Override
                            public void onRightClick() {
                                requestCancelOrder();
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        }, "取消", "确定");
                break;
        }
    }

}
