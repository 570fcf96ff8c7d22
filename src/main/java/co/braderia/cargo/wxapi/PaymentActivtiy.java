/*
 * A payment screen for one freight order: it shows the price and lets the user apply a coupon,
 * spend account balance and pick a payment method, then submits the payment and hands off to
 * Alipay or WeChat Pay when that is needed. process reads the order from the intent and sends two
 * requests whose replies come back through the shared mResponseCallBack, keyed by request code.
 * Clicks and the coupon picker's result change the selection state. calcCost turns mCargoPayCost,
 * mCoupon and the balance into mCouponCost, mBalanceCost and mFinalPayCose, which the pay button
 * sends. Each success path, whether from the server reply, the Alipay handler or onResp, opens
 * CommentActivity with the order and truck user ids and then finishes.
 */
package co.braderia.cargo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.pay.model.PayResult;
import co.braderia.common.Config;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.response.CheckIsMonthlySettlement;
import co.braderia.ping.model.response.PayFreightResponse;
import co.braderia.ping.model.response.QureyUserAccount;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.ping.ui.CommentActivity;
import co.braderia.ping.ui.OrderFeeDetailActivity;
import co.braderia.ping.ui.PingCouponListActivity;
import co.braderia.ping.widget.PaypriceDialog;
import co.braderia.util.Arith;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Implementing IWXAPIEventHandler lets the WeChat API deliver requests and responses to onReq and
 * onResp after handleIntent is called.
 */
public class PaymentActivtiy extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Message code that the Alipay worker thread posts to mHandler; it is the only code the
     * handler acts on.
     */
    static final int SDK_PAY_FLAG = 100;
    /**
     * Request code for the coupon picker. onActivityResult does not check it, so any returned
     * result but a cancelled one is treated as a coupon pick.
     */
    final static int REQUEST_COUPON = 10;
    /**
     * Created in initPageView, and onNewIntent relies on it already existing.
     */
    private IWXAPI msgApi;
    @Bind(R.id.tvCargoPayCost)
    TextView tvCargoPayCost;
    @Bind(R.id.tvCargoPice)
    TextView tvCargoPice;
    @Bind(R.id.tvCouponCount)
    TextView tvCouponCount;
    @Bind(R.id.tvBalanceCost)
    TextView tvBalanceCost;
    @Bind(R.id.tvPayCost)
    TextView tvPayCost;
    @Bind(R.id.rl_receipt)
    RelativeLayout rl_receipt;
    @Bind(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @Bind(R.id.rl_balance)
    RelativeLayout rl_balance;
    @Bind(R.id.rl_payment)
    RelativeLayout rl_payment;
    @Bind(R.id.rl_yuejie)
    RelativeLayout rl_yuejie;
    @Bind(R.id.layoutCoupon)
    RelativeLayout layoutCoupon;
    @Bind(R.id.img_receipt_sign)
    ImageView img_receipt_sign;
    @Bind(R.id.img_ali_pay)
    ImageView img_ali_pay;
    @Bind(R.id.img_cash_payment)
    ImageView img_cash_payment;
    @Bind(R.id.img_balance)
    ImageView img_balance;
    @Bind(R.id.img_yuejie_pay)
    ImageButton img_yuejie_pay;
    @Bind(R.id.imgInputMoney)
    ImageButton imgInputMoney;
    @Bind(R.id.btnPay)
    Button btnPay;
    @Bind(R.id.layoutChoosePay)
    LinearLayout layoutChoosePay;
    @Bind(R.id.tvCouponValue)
    TextView tvCouponValue;
    @Bind(R.id.tvModifyFee)
    TextView tvModifyFee;
    @Bind(R.id.tvBalanceValue)
    TextView tvBalanceValue;

    MyLogger logger = MyLogger.getLogger("PaymentActivtiy");

    /**
     * mCargoPrice is the original price taken from the intent. mCargoPayCost starts equal to it
     * and is replaced when the fee is edited through the dialog; it is the base that every
     * calcCost run subtracts from.
     */
    double mCargoPrice = 0;
    double mCargoPayCost = 0;

    /**
     * Both ids come from the intent and are forwarded to CommentActivity on every success path.
     */
    String mOrderId;
    String mTruckUserId;

    PaypriceDialog mPaypriceDialog;

    /**
     * Set from the account query reply. calcCost applies balance only once this is non-null, so
     * selecting balance before the reply arrives spends nothing.
     */
    QureyUserAccount mQueryUserAccount;

    /**
     * A no-argument Handler binds to the thread that builds the activity. The Alipay result
     * produced on a worker thread is therefore handled here, on that thread, where the toasts and
     * activity starts take place.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay; PayResult parses it to
                    // expose the status.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showShortToast("支付成功");

                        Intent intent = new Intent(PaymentActivtiy.this,
                                CommentActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        intent.putExtra("truckUserId", mTruckUserId);
                        startActivity(intent);
                        // finish removes the payment screen, so leaving the comment screen does
                        // not return here.
                        finish();

                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showShortToast("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            showShortToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * One callback serves all three requests. onSuccess dispatches on the request code passed when
     * each request was sent, and onFailure handles every code alike.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        public void onStart(int requestCode) {
        }

        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case LogisticsAPIs.API_CODE.Code_qureyUserAccount://查询用户余额
                    // Closes the spinner opened in requestQureyUserAccount. If parsing yields
                    // null, the toast falls back to a fixed message.
                    dismissCircleProgressDialog();
                    mQueryUserAccount = JsonUtil.fromJson(result, QureyUserAccount.class);
                    if (null != mQueryUserAccount && mQueryUserAccount.isSuccess()) {
                        updateData(mQueryUserAccount);
                    } else {
                        showShortToast(null == mQueryUserAccount ? "查询用户余额接口失败" : mQueryUserAccount.errorMsg);
                    }
                    break;
                case LogisticsAPIs.API_CODE.Code_payFreight://支付接口

                    dismissCircleProgressDialog();

                    PayFreightResponse response = JsonUtil.fromJson(result, PayFreightResponse.class);
                    // The branch is chosen by mPayType as it stands when the reply arrives.
                    if (response != null && response.isSuccess()) {
                        if (mPayType == 1) {//支付宝
                            String info = response.data.alipayaddr;
                            toAliPaySDK(info);
                        } else if (mPayType == 2) {//微信
                            toWXPaySDK(response);
                        } else if (mPayType == 3) {//现金支付
                            // For cash the server reply completes the flow, so the button
                            // countdown is stopped before leaving.
                            mTimer.cancel();
                            Intent intent = new Intent(PaymentActivtiy.this,
                                    CommentActivity.class);
                            intent.putExtra("orderId", mOrderId);
                            intent.putExtra("truckUserId", mTruckUserId);
                            startActivity(intent);
                            finish();
                        } else if (mPayType == 4 || mPayType == 0) {//月结或余额支付
                            // A balance-only payment lands here with mPayType 0, even when its
                            // positive remainder was sent as type 3 by requestPayFreight.
                            mTimer.cancel();
                            Intent intent = new Intent(PaymentActivtiy.this,
                                    CommentActivity.class);
                            intent.putExtra("orderId", mOrderId);
                            intent.putExtra("truckUserId", mTruckUserId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showShortToast(null == response ? "调用支付接口失败" : response.errorMsg);
                    }

                    break;
                case LogisticsAPIs.API_CODE.Code_checkIsMonthlySettlement://判断用户月结
                    // This request opens no spinner, so none is dismissed. The monthly row becomes
                    // visible only on an explicit true, and nothing in this class hides it again.
                    CheckIsMonthlySettlement month = JsonUtil.fromJson(result, CheckIsMonthlySettlement.class);
                    if (null != month && month.isSuccess() && month.data) {//是月结用户
                        rl_yuejie.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        public void onFailure(int requestCode, int statusCode) {
            // Runs for a failure of any request code, including the monthly check that opened no
            // spinner.
            dismissCircleProgressDialog();
            handleResponseFailure(statusCode);
            printErrorCodeMsg(statusCode);
        }
    };

    /**
     * The selected payment method, -1 until one is picked. Clicks set it when a row is selected,
     * and showOnlinePayChoosePanel forces 0 when nothing is left to pay.
     */
    int mPayType = -1;//0余额支付，1阿里支付，2微信支付，3现金支付，4月结

    /**
     * Countdown length in milliseconds.
     */
    private int count = 5000;
    /**
     * After each submit the button stays disabled for five seconds, and each one-second tick shows
     * the whole seconds left. onFinish re-enables the button, so further taps cannot send another
     * payment request during that window.
     */
    private CountDownTimer mTimer = new CountDownTimer(count, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnPay.setText("确认支付(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            btnPay.setEnabled(true);
            btnPay.setText("确认支付");
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_pay;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // The API object must exist before handleIntent, so that an intent carrying a WeChat
        // result is routed to onResp.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.handleIntent(getIntent(), this);

        msgApi.registerApp("YOUR_WX_APP_ID");
        title_bar.setTitle("支付");
        title_bar.showLeftNavBack();
        rl_receipt.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_payment.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_yuejie.setOnClickListener(this);
        layoutCoupon.setOnClickListener(this);
        imgInputMoney.setOnClickListener(this);
        btnPay.setOnClickListener(this);

        // The flag is false only on the first visit: that visit sets it and keeps the modify-fee
        // text, while every later visit blanks the text. The view stays clickable either way.
        boolean isModify = PreferenceUtils.getPrefBoolean(this, "isModify", false);
        if (!isModify) {//是否修改了运费
            PreferenceUtils.setPrefBoolean(this, "isModify", true);
        } else {
            tvModifyFee.setText("");
        }
        tvModifyFee.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this instance replaces the stored one and is passed to the
        // API, so a WeChat result it carries reaches onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        msgApi.handleIntent(intent, this);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Missing extras leave the defaults: price 0 and null ids.
        if (getIntent().hasExtra("cargoPrice")) {
            mCargoPrice = getIntent().getDoubleExtra("cargoPrice", 0);
        }
        if (getIntent().hasExtra("orderId")) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().hasExtra("truckUserId")) {
            mTruckUserId = getIntent().getStringExtra("truckUserId");
        }

        tvCargoPice.setText(mCargoPrice + "元");

        // Before any coupon or balance the amount due equals the price. refreshPrice shows it with
        // one decimal, so a price of 100 appears as "100.0元".
        mCargoPayCost = mCargoPrice;
        tvCargoPayCost.setText(mCargoPayCost + "元");
        mFinalPayCose = mCargoPayCost;
        refreshPrice();

        mPaypriceDialog = new PaypriceDialog(this);
        mPaypriceDialog.setOnFinishClickListener(new PaypriceDialog.OnFinishClickListener() {

            @Override
            public void onFinsh(double money) {
                tvCargoPayCost.setText(money + "元");
                mCargoPayCost = money;
                mFinalPayCose = mCargoPayCost;
                // 修改运费后重置优惠券花费
                mCouponCost = 0.0;

                calcCost();

            }
        });

        // The account query opens a spinner, and its reply fills in the balance and coupon count.
        // The monthly check is sent right after it.
        requestQureyUserAccount();
        // 判断 是否是月结用户
        requestCheckIsMonthlySettlement(mCargoUser.getUserID());
    }

    private void refreshPrice() {
        tvPayCost.setText(String.format("%.1f元", mFinalPayCose));
    }

    private void requestQureyUserAccount() {
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.qureyUserCoupons(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_qureyUserAccount, jsonParam, LogisticsAPIs.API_CODE.Code_qureyUserAccount, mResponseCallBack);
    }

    private void requestCheckIsMonthlySettlement(String userId) {
        String jsonParam = RequestParamBuilder.checkIsMonthlySettlement(userId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_checkIsMonthlySettlement, jsonParam, LogisticsAPIs.API_CODE.Code_checkIsMonthlySettlement, mResponseCallBack);
    }

    private void requestPayFreight(String orderId, String userId, double totalCost, double balanceCost, double couponCost, String couponId, double payCast, int type, String version) {
        showCircleProgressDialog();
        // Type 0 with a positive amount due is sent as type 3, and every other combination is
        // passed through unchanged. For example, type 0 with payCast 40 goes out as 3, type 0 with
        // payCast 0 stays 0, and type 1 stays 1.
        String jsonParam = RequestParamBuilder.payFreight(orderId, userId, totalCost, balanceCost, couponCost, couponId, payCast, type == 0 && payCast > 0 ? 3 : type, version);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_payFreight, jsonParam, LogisticsAPIs.API_CODE.Code_payFreight, mResponseCallBack);
    }

    private void toAliPaySDK(final String info) {
        // PayTask.pay returns the Alipay result string when its flow ends. That string is posted
        // to mHandler as an SDK_PAY_FLAG message, so the UI work happens on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivtiy.this);
                String result = alipay.pay(info);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void toWXPaySDK(PayFreightResponse response) {
        // When WeChat is missing nothing is sent and only a toast is shown.
        if (!msgApi.isWXAppInstalled()) {
            showShortToast("您还没有安装微信");
            return;
        } else {
            if (response == null) {
                return;
            }
            // The order id, truck user id, price and a payment flag are written to preferences
            // before the request goes out, so they outlive this activity instance.
            PreferenceUtils.setPrefString(this, "orderId",
                    mOrderId);
            PreferenceUtils.setPrefString(this, "truckUserId",
                    mTruckUserId);
            PreferenceUtils.setPrefFloat(this, "cargoPrice",
                    (float) mCargoPrice);
            PreferenceUtils.setPrefBoolean(this,
                    "pingdanPay", true);
            // Every PayReq field is copied from the server's wxaddr block. sendReq hands the
            // request to WeChat, and the outcome returns through onResp.
            req = new PayReq();
            req.appId = response.data.wxaddr.appid;
            req.partnerId = response.data.wxaddr.partnerid;
            req.prepayId = response.data.wxaddr.prepayid;
            req.packageValue = response.data.wxaddr.packages;
            req.nonceStr = response.data.wxaddr.noncestr;
            req.timeStamp = response.data.wxaddr.timestamp;
            req.sign = response.data.wxaddr.sign;
            msgApi.sendReq(req);
        }
    }


    /**
     * Holds the last request sent to WeChat.
     */
    private PayReq req;

    private void updateData(QureyUserAccount queryUserAccount) {
        // Both labels are resource format strings, filled with the server's coupon count and
        // balance.
        String balance = getString(R.string.balance);
        String couponCount = getString(R.string.coupon_count);
        tvCouponCount.setText(String.format(couponCount, queryUserAccount.data.coupons));
        tvBalanceCost.setText(String.format(balance, queryUserAccount.data.balance));
    }

    @Override
    public void onClick(View v) {
        // Four method rows (rl_receipt, rl_alipay, rl_payment, rl_yuejie) act as one exclusive
        // group: selecting a row sets mPayType and deselects the other three, and tapping a
        // selected row deselects it. The balance row stands apart and combines with them through
        // calcCost.
        switch (v.getId()) {
            case R.id.layoutCoupon:
            {
                Intent intent = new Intent(PaymentActivtiy.this,
                        PingCouponListActivity.class);
                // The picker's reply is handled in onActivityResult.
                startActivityForResult(intent, REQUEST_COUPON);
                break;
            }
            case R.id.rl_payment:
                if (img_cash_payment.isSelected()) {
                    img_cash_payment.setSelected(false);
                } else {
                    img_cash_payment.setSelected(true);
                    mPayType = 3;
                }
                img_receipt_sign.setSelected(false);
                img_ali_pay.setSelected(false);
                img_yuejie_pay.setSelected(false);
                break;
            case R.id.btnPay:
                // A method is required only while the choose panel is visible. When the coupon and
                // balance cover the whole amount the panel is hidden, and payment proceeds with
                // mPayType 0.
                if (layoutChoosePay.getVisibility() == View.VISIBLE
                        && !img_ali_pay.isSelected()
                        && !img_receipt_sign.isSelected()
                        && !img_cash_payment.isSelected()
                        && !img_yuejie_pay.isSelected()) {
                    showShortToast("请选择支付方式");
                } else {
                    // Without a coupon the request carries 0.0 and an empty id. With a coupon it
                    // carries the cost calcCost capped at the base, so a 120 coupon on a 100 order
                    // sends 100.
                    double couponValue = 0.0;
                    String couponId = "";
                    if (mCoupon != null) {
                        couponValue = mCouponCost;
                        couponId = mCoupon.id;
                    }

                    requestPayFreight(mOrderId, mCargoUser.getUserID(), mCargoPayCost, mBalanceCost, couponValue, couponId, mFinalPayCose, mPayType, Config.VERSION_NAME);

                    // Re-enabled by the timer's onFinish, unless a success path finishes the
                    // activity first.
                    btnPay.setEnabled(false);
                    mTimer.start();
                }
                break;
            case R.id.rl_receipt:
                if (img_receipt_sign.isSelected()) {
                    img_receipt_sign.setSelected(false);
                } else {
                    img_receipt_sign.setSelected(true);
                    mPayType = 2;
                }
                img_ali_pay.setSelected(false);
                img_cash_payment.setSelected(false);
                img_yuejie_pay.setSelected(false);
                break;
            case R.id.rl_balance:
                if (img_balance.isSelected()) {
                    // Deselecting balance shows the panel again. calcCost then recomputes and may
                    // hide it once more if the coupon covers everything.
                    img_balance.setSelected(false);
                    refreshPrice();
                    layoutChoosePay.setVisibility(View.VISIBLE);
                } else {
                    img_balance.setSelected(true);
                    // Selecting balance sets mPayType to 0 only when no other method is chosen. So
                    // balance plus Alipay keeps type 1, and the remainder goes through Alipay.
                    if (!img_ali_pay.isSelected() && !img_receipt_sign.isSelected()
                            && !img_cash_payment.isSelected() && !img_yuejie_pay.isSelected()) {
                        mPayType = 0;
                    }
                }

                calcCost();
                break;
            case R.id.rl_alipay:
                if (img_ali_pay.isSelected()) {
                    img_ali_pay.setSelected(false);
                } else {
                    img_ali_pay.setSelected(true);
                    mPayType = 1;
                }
                img_receipt_sign.setSelected(false);
                img_cash_payment.setSelected(false);
                img_yuejie_pay.setSelected(false);
                break;
            case R.id.rl_yuejie:
                if (img_yuejie_pay.isSelected()) {
                    img_yuejie_pay.setSelected(false);
                } else {
                    img_yuejie_pay.setSelected(true);
                    mPayType = 4;
                }
                img_ali_pay.setSelected(false);
                img_cash_payment.setSelected(false);
                img_receipt_sign.setSelected(false);
                break;
            case R.id.tvModifyFee:
                // Opens the fee editor; its onFinsh callback, set in process, applies the new
                // amount.
                mPaypriceDialog.setOutTouch(true);
                mPaypriceDialog.showWithAnimation();
                break;
            case R.id.imgInputMoney:
                // The fee detail screen receives only the order id.
                Intent intent = new Intent(this, OrderFeeDetailActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 选中的优惠券
     */
    Coupon mCoupon = null;

    /**
     * 优惠使用卷花费
     */
    double mCouponCost = 0.0;

    /**
     * 余额花费
     */
    double mBalanceCost = 0.0;

    /**
     * 最终支付现金
     */
    double mFinalPayCose = 0.0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra("coupon")) {
            mCoupon = (Coupon) data.getSerializableExtra("coupon");
            // A null coupon value leaves mCoupon null and the label unchanged.
            if (mCoupon != null) {
                tvCouponValue.setText("-" + mCoupon.getValue() + "元");
            }
        } else if (resultCode != RESULT_CANCELED) {
            tvCouponValue.setText("未使用");
            mCoupon = null;
        }

        calcCost();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the coupon first and the balance second, then refreshes the panel and the total. For
     * example, with price 100, a 30 coupon and a 50 balance, the coupon leaves 70 due with a
     * coupon cost of 30, and the balance then takes 50, leaving 20. With a balance of 80 instead,
     * the balance cost is 70 and 0 is due, so the panel hides and mPayType becomes 0.
     */
    private void calcCost() {

        //优惠卷折扣
        if (mCoupon != null) {
            // A coupon larger than the base is capped: with price 100 and a 120 coupon the
            // difference is -20, so the coupon cost becomes 100 and the amount due becomes 0.
            mFinalPayCose = Arith.sub(mCargoPayCost, mCoupon.getValue());
            if (mFinalPayCose > 0) {
                mCouponCost = mCoupon.getValue();
            } else if (mFinalPayCose == 0) {
                mCouponCost = mCoupon.getValue();
                mFinalPayCose = 0;
            } else {
                mCouponCost = mCargoPayCost;
                mFinalPayCose = 0;
            }
        }

        //支付方式为余额支付
        if (img_balance.isSelected() && mQueryUserAccount != null) {
            //当优惠卷为空的时候
            if (mCoupon == null) {
                // Without a coupon the coupon step left mFinalPayCose untouched, so it is reset to
                // the base here before the balance is subtracted.
                mFinalPayCose = mCargoPayCost;
            }

            // plusValue is what remains after the balance; a negative value means the balance
            // covers the whole amount.
            double plusValue = Arith.sub(mFinalPayCose, mQueryUserAccount.data.balance);

            if (plusValue >= 0.0) {
                mBalanceCost = mQueryUserAccount.data.balance;
                mFinalPayCose = plusValue;
            } else {
                mBalanceCost = mFinalPayCose;
                mFinalPayCose = 0;
            }

            tvBalanceValue.setText("-" + mBalanceCost + "元");
        } else {
            // Balance is either unselected or not yet loaded, so none is spent.
            tvBalanceValue.setText("");
            mBalanceCost = 0.0;

            if (mCoupon == null) {
                mFinalPayCose = mCargoPayCost;
            }
        }

        showOnlinePayChoosePanel(mFinalPayCose);
        refreshPrice();
    }

    private void setSelect(boolean selected) {
        // Sets the four exclusive method icons to one state; the balance icon is left as it is.
        img_cash_payment.setSelected(selected);
        img_ali_pay.setSelected(selected);
        img_receipt_sign.setSelected(selected);
        img_yuejie_pay.setSelected(selected);
    }


    private void showOnlinePayChoosePanel(double finalPayCose) {
        // Zero or less due means no payment method is needed. The choices are cleared, the panel
        // is hidden and the type is set to balance (0), which the pay button then accepts without
        // a selection.
        if (finalPayCose <= 0.0) {
            setSelect(false);
            layoutChoosePay.setVisibility(View.GONE);
            mPayType = 0;
        } else {
            layoutChoosePay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started by WeChat are only logged.
        logger.e("========WX$$$ onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 为微信支付回调类型
        if (resp.getType() == 5) {
            logger.e("========WX$$$ onResp");
            // Success opens the comment screen like the other payment paths. Cancel and any other
            // code only show a toast and leave the user on this screen.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                logger.e("========WX$$$ ERR_OK");
                Intent intent = new Intent(PaymentActivtiy.this,
                        CommentActivity.class);
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("truckUserId", mTruckUserId);
                startActivity(intent);
                showShortToast("支付成功");
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                logger.e("========WX$$$ ERR_USER_CANCEL");
                showShortToast("用户取消支付");
            } else {
                showShortToast("支付失败");
            }
        }
    }

}
