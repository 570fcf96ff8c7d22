/*
 * Runs the payment screen for one order, and is also the activity the WeChat SDK reports pay
 * results to. process loads the order deal, and its reply fills the cost fields and then requests
 * the best coupon and the account balance. The cost helpers keep orderCost, couponCost,
 * balanceCost and payCost in step with the balance EditText. On submit the coupon rules are
 * checked, the order status may be fetched again, a confirmation dialog is shown and a
 * create-payment request goes out. That reply either completes a cash payment or hands off to
 * Alipay's PayTask or the WeChat API, and a completed payment opens the rating screen.
 */
package co.braderia.cargo.wxapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DataFormatUtils;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.CouponListActivity;
import co.braderia.cargo.biz.center.account.MemberPackageChargeActivity;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.order.base.IntentExtra;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.detail.ReportActivity;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.detail.model.DetailParameter;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.cargo.biz.order.list.model.ConstomStatusHelper;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.viewholder.TruckInfoViewHolder;
import co.braderia.cargo.biz.order.pay.model.CouponResponse;
import co.braderia.cargo.biz.order.pay.model.PayBuilder;
import co.braderia.cargo.biz.order.pay.model.PayCost;
import co.braderia.cargo.biz.order.pay.model.PayResult;
import co.braderia.cargo.biz.order.pay.model.WeiXinResponse;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.biz.order.zhida.model.AccountCostResponse;
import co.braderia.cargo.biz.order.zhida.model.BestCouponResponse;
import co.braderia.cargo.biz.order.zhida.model.OrderNewDealResponse;
import co.braderia.cargo.biz.order.zhida.model.PayV2Response;
import co.braderia.cargo.wxapi.adapter.PayAdapter;
import co.braderia.common.GlobalUser;
import co.braderia.common.MyApplication;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.ping.ui.CommentActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.DataUtil;
import co.braderia.util.MD5;
import co.braderia.util.T;
import co.braderia.view.NoScrollListView;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.dialog.OrderDialog;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * process and onNewIntent pass incoming intents to the WeChat API with this as handler, which is
 * how onResp gets pay results even for an instance that did not start the payment.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    MyLogger logger = MyLogger.getLogger("WXPayEntryActivity");

    @Bind(R.id.lvPay)
    NoScrollListView lvPay;

    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.tvTotalCost)
    TextView tvTotalCost;
    @Bind(R.id.tvCoupon)
    TextView tvCoupon;
    @Bind(R.id.tvAccountValue)
    EditText tvAccountValue;
    @Bind(R.id.btnPaySubmit)
    Button btnPaySubmit;

    PayAdapter payAdapter;

    /**
     * Gives the default split between account balance and online payment inside
     * setDefaultAccountCost; its getters are copied into payCost and balanceCost.
     */
    private PayCost payCostUtil = new PayCost();

    String userId;
    String orderId;

    /**
     * Chosen truck user of the deal, set in responseNewOrderDeal; the report screen takes its
     * phone number, or an empty string while it is still null.
     */
    private DealResponse.ChosenUser chosenUser;

    /**
     * Coupon applied to the current total. setTotalPrice clears it when the total falls to zero or
     * below and restores it from bestCouponCost and bestCouponId when the total is positive again.
     */
    double couponCost;
    String couponId;

    /**
     * Last coupon picked by the user or offered by the server; it survives total edits, so a total
     * changed to 0 and back to 50 gets the same coupon again.
     */
    double bestCouponCost;
    String bestCouponId;

    /**
     * initCost is the deal cost as loaded and orderCost is the current total after edits;
     * onPaySuccessEvent compares the two.
     */
    double initCost;
    double orderCost;
    /**
     * Part of the total paid from the account balance, mirrored in tvAccountValue and subtracted
     * before payCost is worked out.
     */
    double balanceCost;

    /**
     * Coupon already attached to the deal; when it is non-null, requestCouponAndAccountInfo uses
     * it and asks the server for no best coupon.
     */
    OrderCoupon coupon;

    /**
     * Available account balance from the GET_ACCOUNT_COST reply; setAccountCost never lets
     * balanceCost go above it.
     */
    double accountCost;

    /**
     * A change in root height larger than this counts as the soft keyboard opening or closing.
     */
    int screenOneThirdHeight;

    private OrderDialog orderInfo;

    /**
     * Pay-type restriction of the active coupon; when it is 4 and a coupon is set, submitPay
     * refuses pay type 1 and any use of the balance.
     */
    int mUsePayType;

    /**
     * Order details for the order-info dialog and the rating screen; null until the deal reply
     * arrives, so the title button does nothing before then.
     */
    private OrderResponse.Invariant Invariant;

    /**
     * Request codes for startActivityForResult; SDK_PAY_FLAG is only used as Message.what on
     * handler, so it does not compete with them.
     */
    final int RESULT_OK_EDIT_COST = 198;
    final int RESULT_OK_COUPON = 101;
    final int RESULT_OK_RATE = 100;
    final int SDK_PAY_FLAG = 100;

    /**
     * From the isLoadOrderStatus extra; when true, the order status is fetched again before every
     * payment attempt.
     */
    boolean isLoadOrderStatus = false;

    private boolean HasInsurance = false;

    /**
     * Opens the payment of orderId; itemFrom, the list tab it came from, goes under "index_detail".
     */
    public static Intent getInstance(Context context, String orderId, int itemFrom) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("index_detail", itemFrom);
        return intent;
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_order_pay;
    }

    /**
     * 是否已经支付
     */
    boolean isPayed = false;
    /**
     * Set when the screen should return RESULT_OK without a payment, for example after a report or
     * after a status alert that closes it; onBackPressed reads it together with isPayed.
     */
    boolean isResultOk = false;

    /**
     * Total as last set by setTotalPrice; checkAccount and setAccountCost measure the balance
     * against it, and it always equals orderCost because both are set together.
     */
    double payCost2 = 0d;

    /**
     * Limits the balance field to two decimal places by trimming newly typed characters once the
     * existing text already has a fraction part.
     */
    private void initEditTextFilter() {
        InputFilter lengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!"".equals(source.toString())) {
                    // split drops trailing empty strings, so "12." yields a single element and the
                    // first digit after the dot is still accepted.
                    String[] splitArray = dest.toString().split("\\.");
                    if (splitArray.length > 1) {
                        String dotValue = splitArray[1];
                        int diff = (dotValue.length() + 1) - 2;// 这里2代表保留2位小数
                        // Example: dest "12.34" gives diff 1, so a typed "5" becomes
                        // subSequence(0, 0), which inserts nothing; dest "12.3" gives diff 0 and
                        // the digit passes. The fraction is measured on dest without regard to
                        // dstart, so digits typed before the dot are trimmed as well.
                        if (diff > 0)
                            return source.subSequence(start, end - diff);
                    }
                }
                // Returning null keeps the input exactly as typed.
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filter declared in the layout for
        // this field no longer applies.
        tvAccountValue.setFilters(new InputFilter[]{lengthFilter});
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initPageView() {
        super.initPageView();
        // In charge mode the payment layout is hidden and the member charge screen is shown in
        // layoutCharge instead; the rest of the setup still runs.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isCharge")) {
            findViewById(R.id.layouPay).setVisibility(View.GONE);
            showNext(MemberPackageChargeActivity.newInstance(getIntent().getExtras()), R.id.layoutCharge);
        }
        screenOneThirdHeight = MyApplication.getScreenHeight() / 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.layoutPayRoot).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    // Zero bottoms come from the first layout pass or a detached view and are
                    // skipped, so only real height changes count.
                    if (!(oldBottom == 0 || bottom == 0)) {
                        if (oldBottom - bottom > screenOneThirdHeight) {
                            //有软件盘
                        } else if (bottom - oldBottom > screenOneThirdHeight) {
                            tvAccountValue.clearFocus();
                        }
                    }
                }
            });
        }
        title_bar.setTitle("支付");

        title_bar.showLeftNavBack();

        title_bar.setRightText(getString(R.string.order_info), getResources().getColor(R.color.title_bar_right_title));

        title_bar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Invariant != null) {
                    // The dialog is built once from the first loaded Invariant and then reused for
                    // later clicks.
                    if (orderInfo == null)
                        orderInfo = OrderDialog.orderInfo(WXPayEntryActivity.this, Invariant);
                    orderInfo.showOrderInfo(HasInsurance);
                }
            }
        });

        userId = GlobalUser.cargoUser.getUserID();

        // The order id from the launching intent; responseNewOrderDeal later overwrites it with
        // the id from the deal data.
        orderId = getIntent().getStringExtra("orderId");
        isLoadOrderStatus = getIntent().getBooleanExtra("isLoadOrderStatus", false);

        tvTotalCost.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        btnPaySubmit.setOnClickListener(this);
        // Submitting is blocked until the deal reply calls setPayButtonEnabled(true).
        btnPaySubmit.setEnabled(false);
        // The tag works as a one-shot flag: code that writes the field itself sets it to true
        // first, so the next setAccountCost call skips its clamping once and resets it.
        tvAccountValue.setTag(false);
        tvAccountValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setAccountCost runs first so the typed amount is clamped before setBalanceCost
                // works out payCost and enables or disables the buttons from it.
                setAccountCost();
                setBalanceCost();
            }
        });
        tvAccountValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setAccountCost();
            }
        });
        initEditTextFilter();

        payAdapter = new PayAdapter(this);
        lvPay.setAdapter(payAdapter);
        // Method rows stay inert until a cost is known; setPayButtonEnabled and setBalanceCost
        // turn them on when payCost is positive.
        lvPay.setEnabled(false);
        lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When nothing is left to pay online, taps on methods are ignored and the
                // selection stays as it is.
                if (payCost>0) {
                    PayAdapter.PayTypeBean bean = payAdapter.getItem(position);
                    if (bean != null) {
                        // Tapping the checked row unchecks it and blocks submit, so submit is only
                        // enabled while a method is selected.
                        if (bean.isCheck) {
                            payAdapter.setUnChecked(position);
                            btnPaySubmit.setEnabled(false);
                        } else {
                            payAdapter.setChecked(position);
                            btnPaySubmit.setEnabled(true);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void process(Bundle savedInstanceState) {
        // When WeChat launches this activity with a pay result, handleIntent passes it on to
        // onResp.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.handleIntent(getIntent(), this);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Without an order id, as when the screen was opened only for a WeChat result or for
        // charging, no deal is loaded.
        if (!(TextUtils.isEmpty(orderId))) {
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetNewOrderDeal,
                    DetailParameter.getNewOrderDeal(userId, orderId),
                    DetailBuilder.GET_NEW_ORDER_DEAL, callBack);

            // Shows the truck panel with no user until the deal reply supplies chosenUser.
            setTruckInfo(null, false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 回车事件处理
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT ||
                event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only acts while the input method is active; the key event is still passed to super
            // in every case, so the focused view receives it too.
            if (inputMethodManager.isActive()) {
                tvAccountValue.clearFocus();
                CommonUtil.hideInputKeyboard(this);
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Either flag makes the caller get RESULT_OK with the order-list data so it can refresh;
        // otherwise the screen just closes with no result set.
        if (isPayed || isResultOk) {
            setResult(RESULT_OK, IntentExtra.orderListIntentData(0));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCoupon:
                startActivityForResult(new Intent(WXPayEntryActivity.this, CouponListActivity.class)
                        .putExtra("orderId", orderId).putExtra("isPay", true), RESULT_OK_COUPON);
                break;
            case R.id.btnPaySubmit:
                // Online payment is needed; the break inside this block skips the balance-only
                // path below.
                if (payCost>0) {
                    setPayButtonEnabled(true);
                    // Selected rows 1, 3 and 4 map directly to pay types 1 (cash request), 3
                    // (Alipay) and 4 (WeChat); any other position, including none, only prompts
                    // for a method.
                    switch (payAdapter.getSelectPosition()) {
                        case 1:
                            submitPay(1);
                            break;
                        case 3:
                            submitPay(3);
                            break;
                        case 4:
                            if (msgApi.isWXAppInstalled()) {
                                submitPay(4);
                            } else
                                showInfo("您还没有安装微信！");
                            break;
                        default:
                            showInfo("请选择支付方式");
                            break;
                    }
                    break;
                }
                // payCost is zero or below, meaning coupon and balance cover the total, so the
                // methods are disabled and pay type 2 goes through the cash request.
                setAccountPay();
                submitPay(2);
                break;
            case R.id.tvTotalCost:
                // The edited total returns in the "costValue" extra under request code 198.
                startActivityForResult(new Intent(WXPayEntryActivity.this, EditPayCostActivity.class), RESULT_OK_EDIT_COST);
                break;
            default:
                break;
        }
    }

    String TAG = "___pay";

    /**
     * 点击支付
     *
     * @param pay
     */
    private void submitPay(int pay) {
        // A coupon restricted with usePayType 4 rejects pay type 1, and rejects any other type
        // while balanceCost is positive; type 2 with no balance still passes.
        if (!TextUtils.isEmpty(couponId) && (mUsePayType == 4)) {
            if (pay == 1) {
                showOneButtonAlert("此代金券仅限于支付宝或微信支付", getString(R.string.common_define), null);
                return;
            } else if (balanceCost > 0) {
                showOneButtonAlert("此代金券仅限于支付宝或微信支付", getString(R.string.common_define), null);
                return;
            }
        }
        // Stored in a field because the status check can be asynchronous, and requestPayInfo reads
        // it after the reply arrives.
        currentClickPayType = pay;
        getOrderShipped();

    }

    int currentClickPayType = -1;

    private void getOrderShipped() {
        // The deal is requested again under the GET_ORDER_IS_SHIPPED id; its reply runs
        // checkPayStatus and only then requestPayInfo, while submit stays disabled meanwhile.
        if (isLoadOrderStatus) {
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetNewOrderDeal,
                    DetailParameter.getNewOrderDeal(userId, orderId),
                    DetailBuilder.GET_ORDER_IS_SHIPPED, callBack);

            setPayButtonEnabled(false);
        } else requestPayInfo();
    }

    /**
     * 根据获取代金券（假如存在）信息去支付
     */
    private void requestPayInfo() {
        // Types 1 and 2 both go through the cash request, 3 through Alipay and 4 through WeChat;
        // any other value, such as the initial -1, does nothing.
        switch (currentClickPayType) {
            case 1:
                cashPay();
                break;
            case 2:
                cashPay();
                break;
            case 3:
                pay(false);
                break;
            case 4:
                pay(true);
                break;
            default:
                break;
        }
    }

    /**
     * Confirms and then posts a CreateOnlinePayV2 request with 0 as its last amount, where pay
     * passes the rounded online amount; the left button just closes the dialog.
     */
    private void cashPay() {
        TipsDialog.showTwoButtonDialog(this, getPayMessage(), new ViewListener.OnConfirmListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.CreateOnlinePayV2,
                        PayBuilder.CashPay(userId, orderId, orderCost, couponId, couponCost, balanceCost, 0), PayBuilder.CREATE_ONLINE_PAY_V2, callBack);
                setPayButtonEnabled(false);
            }
        }, getString(R.string.cancle), "确认支付");
    }

    private IWXAPI msgApi;
    private PayReq req;


    /**
     * flag true selects WeChat, false Alipay; both ask for confirmation first and post
     * CreateOnlinePayV2 with the online amount under different connection ids.
     */
    private void pay(final boolean flag) {
        tvAccountValue.clearFocus();
        CommonUtil.hideInputKeyboard(this);
        // Rounds to two decimals in Locale.US so the text always uses a dot that parseDouble
        // accepts, for example 12.3456 becomes 12.35. The value is fixed when the dialog opens.
        final double onlinecost = Double.parseDouble(String.format(Locale.US, "%.2f", payCost));
        TipsDialog.showTwoButtonDialog(this, getPayMessage(), new ViewListener.OnConfirmListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                if (flag) {
                    // Checked again at confirm time because WeChat may have been removed since the
                    // submit click.
                    if (msgApi.isWXAppInstalled()) {
                        setPayButtonEnabled(false);
                        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.CreateOnlinePayV2,
                                PayBuilder.WeiXin(userId, orderId, orderCost, couponId, couponCost,
                                        balanceCost, onlinecost), PayBuilder.CREATE_ONLINE_WEIXIN_V2, callBack);
                    } else {
                        showInfo("您还没有安装微信！");
                    }

                } else {
                    setPayButtonEnabled(false);
                    NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.CreateOnlinePayV2,
                            PayBuilder.AliPay(userId, orderId, orderCost, couponId, couponCost,
                                    balanceCost, onlinecost), PayBuilder.CREATE_ONLINE_ALIPAY_V2, callBack);
                }
            }
        }, getString(R.string.cancle), "确定支付");
    }

    final int RESULT_OK_REPORT = 1011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the rating screen after a payment, or with RESULT_OK, closes this screen
        // with RESULT_OK through onBackPressed.
        if (requestCode == RESULT_OK_RATE && (isPayed || (resultCode == RESULT_OK))) {
            isPayed = true;
            onBackPressed();
        }
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case RESULT_OK_COUPON:
                    // A returned CouponEntity becomes both the current and the best coupon; the
                    // break inside skips the clearing below.
                    if (data != null) {
                        CouponEntity entity = (CouponEntity) data.getSerializableExtra("couponSelected");
                        if (entity != null) {
                            LogsPrinter.debugError(TAG, "_____________coupon data=" + JsonUtil.toJson(entity));
                            mUsePayType = entity.getUsePayType();
                            bestCouponCost = entity.getValue();
                            bestCouponId = entity.getID();
                            couponCost = entity.getValue();
                            couponId = entity.getID();
                            setCouponCost();
                            setDefaultAccountCost();
                            break;
                        }
                    }
                    // Reached when RESULT_OK comes without a coupon entity, so the coupon is
                    // removed from both the current and the best fields.
                    couponCost = 0;
                    couponId = "";
                    bestCouponCost = 0;
                    bestCouponId = "";
                    setCouponCost();
                    setDefaultAccountCost();

                    break;
                case RESULT_OK_EDIT_COST:
                    if (data != null) {
                        // A missing "costValue" reads as 0, which makes setTotalPrice release the
                        // coupon and zero payCost.
                        double totalCost = data.getDoubleExtra("costValue", 0);
                        setTotalPrice(totalCost);
                        setDefaultAccountCost();
                    }
                    break;
                case RESULT_OK_REPORT:
                    // After a report the screen returns RESULT_OK even without paying, and the
                    // truck panel is rebuilt with IsComplaint set to true.
                    isResultOk = true;
                    setTruckInfo(chosenUser, true);
                    break;
                default:
                    break;
            }
    }

    /**
     * Single listener for every request of this screen; the connection id passed when sending
     * decides which handler runs.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int connectionId) {
            // Only payment and deal requests show the progress dialog; coupon and balance lookups
            // run without one.
            if (!isFinishing())
                switch (connectionId) {
                    case PayBuilder.CREATE_ONLINE_PAY_V2:
                    case PayBuilder.CREATE_ONLINE_ALIPAY_V2:
                    case PayBuilder.CREATE_ONLINE_WEIXIN_V2:
                    case DetailBuilder.GET_NEW_ORDER_DEAL:
                    case DetailBuilder.GET_ORDER_IS_SHIPPED:
                        showCircleProgressDialog();
                        break;
                    default:
                        break;
                }
        }

        @Override
        public void onSuccess(int connectionId, String jsonString) {
            // The dialog is dismissed even if the activity is finishing; only the handling below
            // is skipped. Replies under the confirm and unlock ids match no case and are ignored.
            dismissCircleProgressDialog();
            if (!isFinishing())
                switch (connectionId) {
                    case DetailBuilder.GET_NEW_ORDER_DEAL:
                        responseNewOrderDeal(jsonString);
                        break;
                    case PayBuilder.GET_BEST_COUPON:
                        responseGetBestCoupon(jsonString);
                        break;
                    case PayBuilder.GET_ACCOUNT_COST:
                        responseGetAccountCost(jsonString);
                        break;
                    case PayBuilder.CREATE_ONLINE_PAY_V2:
                        responsePay(jsonString, connectionId);
                        break;
                    case PayBuilder.CREATE_ONLINE_ALIPAY_V2:
                        responsePay(jsonString, connectionId);
                        break;
                    case PayBuilder.CREATE_ONLINE_WEIXIN_V2:
                        responsePay(jsonString, connectionId);
                        break;
                    case DetailBuilder.GET_ORDER_IS_SHIPPED:
                        responseGetOrderIsShipped(jsonString);
                        // Re-enabled after the status handling because getOrderShipped disabled
                        // the button before sending.
                        setPayButtonEnabled(true);
                        break;
                    default:
                        break;
                }
        }

        @Override
        public void onFailure(int connectionId, int statusCode) {
            dismissCircleProgressDialog();
            if (!isFinishing())
                switch (connectionId) {
                    case DetailBuilder.GET_ORDER_IS_SHIPPED:
                        setPayButtonEnabled(true);
                        showInfo("获取订单状态失败");
                        break;
                    case PayBuilder.GET_ACCOUNT_COST:
                        getAccountCostFailed();
                        break;
                    case DetailBuilder.GET_NEW_ORDER_DEAL:
                        // Without the deal there are no costs to pay, so submit stays disabled.
                        setPayButtonEnabled(false);
                        showInfo("获取订单信息失败");
                        break;
                    case PayBuilder.GET_BEST_COUPON:
                        responseBestCouponFailed();
                        break;
                    case PayBuilder.CREATE_ONLINE_ALIPAY_V2:
                    case PayBuilder.CREATE_ONLINE_WEIXIN_V2:
                    case PayBuilder.CREATE_ONLINE_PAY_V2:
                        responseFail();
                        break;
                    default:
                        // Confirm and unlock requests fall here too, so their failures show the
                        // general network alert.
                        showOneButtonAlert(getString(R.string.net_warning), getString(R.string.common_define), null);
                }
        }

    };


    /**
     * Like responseNewOrderDeal but without refilling the fields; the stored payment continues
     * only when checkPayStatus finds the order payable.
     */
    private void responseGetOrderIsShipped(String jsonString) {
        OrderNewDealResponse resp = JsonUtil.fromJson(jsonString, OrderNewDealResponse.class);
        if (resp == null) {
            showInfo("获取订单状态失败");
            return;
        }
        if (resp.isSuccess()) {
            DealResponse.DealData data = resp.getData();
            if (!checkPayStatus(data, resp.getPay()))
                requestPayInfo();
        } else showInfo(resp.d.ErrMsg);
    }

    private void responsePay(String jsonString, int connectionId) {
        // Re-enabled before parsing, so the user can retry after any reply, whatever its outcome.
        setPayButtonEnabled(true);
        // All spaces are removed from the whole reply before parsing, including any inside string
        // values such as ErrMsg.
        PayV2Response resp = JsonUtil.fromJson(jsonString.replaceAll(" ", ""), PayV2Response.class);
        if (resp == null) {
            showOneButtonAlert(getResources().getString(R.string.net_warning), getString(R.string.common_define), null);
            return;
        }
        if (resp.isSuccess()) {
            // On success ErrMsg carries the payment payload: the order string for Alipay, or JSON
            // with the WeChat request fields.
            if (connectionId == PayBuilder.CREATE_ONLINE_ALIPAY_V2) handlerPayResult(resp.getErrMsg());
            else if (connectionId == PayBuilder.CREATE_ONLINE_WEIXIN_V2) handlerWeixinPay(resp.getErrMsg());
            else if (connectionId == PayBuilder.CREATE_ONLINE_PAY_V2) {
                // The cash request completes the payment on the server, so this goes straight to
                // the rating screen.
                showInfo(TextUtils.isEmpty(resp.getErrMsg()) ? "支付成功" : resp.getErrMsg());
                paySuccess();
                onPaySuccessEvent();
            }

        } else {
            // Error code 100 takes the already-paid path: the button is locked and the rating
            // screen opens as if payment had succeeded.
            if (resp.getErrCode() == 100) {
                showInfo(TextUtils.isEmpty(resp.getErrMsg()) ? "订单已支付" : resp.getErrMsg());
                hasPayedButtonStatus();
                paySuccess();
            } else {
                showOneButtonAlert(TextUtils.isEmpty(resp.getErrMsg()) ? getResources().getString(R.string.net_warning) :
                        resp.getErrMsg(), getString(R.string.common_define), null);
            }
        }
    }


    /**
     * A reply that cannot be parsed takes the same path as a network failure.
     */
    private void responseGetBestCoupon(String jsonString) {
        BestCouponResponse resp = JsonUtil.fromJson(jsonString, BestCouponResponse.class);
        if (resp == null) {
            responseBestCouponFailed();
        } else {
            if (resp.isSuccess()) {
                CouponResponse.CouponData data = resp.getCouponList();
                // Only a coupon whose Status is COUPON_CAN_USE is applied; otherwise the current
                // and best coupon are both cleared.
                if ((data).Status == CouponResponse.COUPON_CAN_USE) {
                    couponId = data.ID;
                    couponCost = data.Value;

                    bestCouponCost = data.Value;
                    bestCouponId = data.ID;
                } else {
                    couponId = "";
                    couponCost = 0;

                    bestCouponCost = 0;
                    bestCouponId = "";
                }
                setDefaultAccountCost();
            } else {
                // An unsuccessful reply clears only the current coupon; the best coupon is kept,
                // and setDefaultAccountCost is not called here.
                couponId = "";
                couponCost = 0;
            }
            // Runs for both success and failure so the displayed costs and buttons reflect the
            // coupon decision.
            setCost();
        }
    }


    /**
     * Balance fields are left as they are, so accountCost keeps its previous value, 0 unless a
     * reply arrived before.
     */
    private void getAccountCostFailed() {
        showInfo("获取帐户可用余额失败");
    }


    private void responseBestCouponFailed() {
        couponId = "";
        couponCost = 0;

        bestCouponCost = 0;
        bestCouponId = "";
        showInfo("获取代金券失败");
        setCost();
        setDefaultAccountCost();
    }


    private void responseGetAccountCost(String jsonString) {
        AccountCostResponse resp = JsonUtil.fromJson(jsonString, AccountCostResponse.class);
        if (resp == null) {
            getAccountCostFailed();
        } else {
            // The hint tells the user the available balance, and setDefaultAccountCost then fills
            // in the default balance share.
            accountCost = resp.getTotalAvailable();
            tvAccountValue.setHint("可用余额" + DataUtil.format(accountCost));
            setDefaultAccountCost();
        }
    }

    /**
     * A payable order fills the screen and starts the coupon and balance lookups; a blocking
     * status shows an alert that closes the screen instead.
     */
    private void responseNewOrderDeal(String jsonString) {
        OrderNewDealResponse resp = JsonUtil.fromJson(jsonString, OrderNewDealResponse.class);
        if (resp == null) {
            showInfo("获取订单信息失败");
            return;
        }
        if (resp.isSuccess()) {
            DealResponse.DealData data = resp.getData();
            if (!checkPayStatus(data, resp.getPay())) {
                HasInsurance = data.HasInsurance;
                // From here on the id returned by the server is used for every request.
                orderId = data.ID;
                initCost = data.DealCost;
                Invariant = data.Invariant;
                chosenUser = data.ChosenUser;
                coupon = data.Coupon;
                mUsePayType = data.UsePayType;
                setTruckInfo(chosenUser, data.IsComplaint);
                // setTotalPrice applies the best coupon, which is still unset on first load;
                // requestCouponAndAccountInfo fills it in next.
                setTotalPrice(data.DealCost);
                setPayButtonEnabled(true);

                requestCouponAndAccountInfo();
            }
        } else {
            // A failed reply disables submitting and clears any selected method.
            btnPaySubmit.setEnabled(false);
            lvPay.setEnabled(false);
            payAdapter.setAllUnCheck();
            showInfo(resp.d.ErrMsg);
        }
    }

    private void requestCouponAndAccountInfo() {
        // A coupon locked to the deal is used as both current and best coupon, and the cost views
        // are refreshed right away.
        if (coupon != null) {
            couponId = coupon.getCouponID();
            couponCost = coupon.getCouponCost();

            bestCouponId = coupon.getCouponID();
            bestCouponCost = coupon.getCouponCost();

            setCouponCost();
            setNeedPayCost();
            setCost();
            setDefaultAccountCost();
            LogsPrinter.debugError(TAG, "_______优惠券=" + couponCost);

        } else
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetBestCoupon,
                    PayBuilder.getBestCouponString(userId, orderId), PayBuilder.GET_BEST_COUPON, callBack);

        // The balance is requested in every case. It and the best-coupon reply may arrive in
        // either order, and both reach setDefaultAccountCost, so the split is recomputed once both
        // are known.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetPagedCoupon,
                PayBuilder.getCouponFirstPagedString(userId), PayBuilder.GET_ACCOUNT_COST, callBack);
    }

    /**
     * Connection id for the unlock request; onSuccess has no case for it, so a successful reply is
     * dropped.
     */
    final int UNLOCK_COUPON_WITHOUT_RESPONSE = 401;

    /**
     * Sent when the total drops to zero or below, passing an empty couponId with the order and
     * user ids to the UnLockCoupon service.
     */
    private void unLockCouponWithoutResponse() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("couponId", "");
        map.put("orderId", orderId);
        map.put("userId", GlobalUser.cargoUser.getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.UnLockCoupon,
                JsonUtil.toJson(map), UNLOCK_COUPON_WITHOUT_RESPONSE, callBack);

    }

    /**
     * Submit is re-enabled so the user can try the create-payment request again.
     */
    private void responseFail() {
        setPayButtonEnabled(true);
        showOneButtonAlert(getString(R.string.net_warning), getString(R.string.common_define), null);
    }

    /**
     * The confirm request is sent without waiting for its reply; the success screen and rating
     * flow start at once.
     */
    private void callBackAliPay() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.ConfirmOnlinePayV2,
                PayBuilder.confirmAliPayString(orderId, aliPayResult), PayBuilder.CONFIRM_ONLINE_ALIPAY_V2, callBack);
        onLinePaySuccess();
        onPaySuccessEvent();
    }

    /**
     * Same as callBackAliPay, with the digest built in onResp as the confirmation value.
     */
    private void callBackWeiXinPay() {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.ConfirmOnlinePayV2,
                PayBuilder.confirmWeiXinPayString(orderId, weiXinPayResult), PayBuilder.CONFIRM_ONLINE_WEIXIN_V2, callBack);
        onLinePaySuccess();
        onPaySuccessEvent();

    }

    private void onPaySuccessEvent() {
        // Both checks only log: one when the balance was used, one when the total differs from the
        // loaded deal cost.
        if (balanceCost > 0) {
            LogsPrinter.debugError("_________________余额成功修改次数");
            // 余额支付成功
        }
        if (!equalsCompareTwoNumbers(initCost, orderCost)) {
            LogsPrinter.debugError("_________________运费成功修改次数");
            // 修改运费且支付成功
        }
    }

    /**
     * Marks the order paid, opens rating with request code RESULT_OK_RATE and passes through
     * needToRatingDetail; the RefreshOrderEvent lets other screens reload their order lists.
     */
    private void paySuccess() {
        isPayed = true;
        Intent intent = OrderRatingActivity.getInstanceIntent(this, orderId, 1, Invariant);
        intent.putExtra("needToRatingDetail", getIntent().getBooleanExtra("needToRatingDetail", false));
        startActivityForResult(intent, RESULT_OK_RATE);
        EventBus.getDefault().post(new RefreshOrderEvent(1));
    }

    public void handlerWeixinPay(String errMsg) {
        LogsPrinter.debugError(TAG, "____________ERR MESSAGE=" + errMsg);
        if (!TextUtils.isEmpty(errMsg)) {

            // ErrMsg must hold JSON with the WeChat fields; if it is empty or cannot be parsed,
            // nothing is sent and the button stays enabled from responsePay.
            WeiXinResponse resp = JsonUtil.fromJson(errMsg, WeiXinResponse.class);
            if (resp != null) {
                req = new PayReq();
                req.appId = resp.appid;
                req.partnerId = resp.partnerid;
                req.prepayId = resp.prepayid;
                req.packageValue = resp.packages;
                req.nonceStr = resp.noncestr;
                req.timeStamp = resp.timestamp;
                req.sign = resp.sign;
                // The outcome comes back asynchronously through onResp, not from this call.
                msgApi.sendReq(req);
                LogsPrinter.debugError("________" + JsonUtil.toJson(req));
            }
        }
    }

    /**
     * Created on the main thread when the activity is built, so messages from the Alipay thread
     * are handled where UI and network calls are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogsPrinter.debugError(TAG, "Pay Result__" + payResult.toString());

                    // The raw result is kept in aliPayResult for the confirm request.
                    aliPayResult = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" shows a success toast and confirms with the server; "8000"
                    // only shows a toast that the result is still being confirmed; any other
                    // status shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        callBackAliPay();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result string to handler as SDK_PAY_FLAG.
     */
    private void handlerPayResult(final String info) {
        LogsPrinter.debugError(TAG, "________pay_result=" + info);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                String result = alipay.pay(info);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                LogsPrinter.debugError(TAG, "________pay_result info=" + result);
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String aliPayResult;
    private String weiXinPayResult;

    private void showOneButtonAlert(String message, String buttonText, final ViewListener.OnClickListener clickListener) {
        TipsDialog.showOneButtonDialog(WXPayEntryActivity.this, message,
                clickListener, buttonText);
    }


    /**
     * Returns true when payment must not go ahead, showing an alert whose button closes the screen
     * with RESULT_OK. A null data also returns true, but without any alert.
     */
    private boolean checkPayStatus(DealResponse.DealData data, OrderResponse.Pay pay) {
        boolean isChecked = true;
        if (data != null) {
            // A paid order sets isPayed, so the caller also sees the order as paid; the other
            // blocking statuses set isResultOk instead.
            if (ConstomStatusHelper.isPayed(pay)) {
                showOneButtonAlert("该订单已支付", getString(R.string.common_define),
                        new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                isPayed = true;
                                onBackPressed();
                            }
                        });
            } else if (ConstomStatusHelper.isCreate(data.Status)) {
                // For an order that is still in the create status, the user is told to wait until
                // the driver confirms pickup.
                showOneButtonAlert("为了保障你的支付安全，请等待司机确认接货后再付款",
                        getString(R.string.common_define),
                        new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                isResultOk = true;
                                onBackPressed();
                            }
                        });
            } else if (ConstomStatusHelper.isUnChengJiao(data.Status)) {
                showOneButtonAlert("该订单未成交", getString(R.string.common_define),
                        new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                isResultOk = true;
                                onBackPressed();
                            }
                        });
            } else if (ConstomStatusHelper.isCancle(data.Status)) {
                showOneButtonAlert("该订单已取消", getString(R.string.common_define),
                        new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                isResultOk = true;
                                onBackPressed();
                            }
                        });
            } else if (ConstomStatusHelper.isExpired(data.Status)) {
                showOneButtonAlert("该订单已过期", getString(R.string.common_define),
                        new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                isResultOk = true;
                                onBackPressed();
                            }
                        });
            } else {
                // Only an order with none of these statuses is payable.
                isChecked = false;
            }
        }
        return isChecked;
    }

    /**
     * Builds the confirmation text from the current amounts, leaving out the coupon, balance and
     * remaining parts when they are zero. Example: total 100, coupon 10, balance 20 gives a
     * remaining payment of 70.
     */
    private String getPayMessage() {
        // Recomputes payCost first so the message matches the figures in the fields; this also
        // updates the button states.
        setCost();
        StringBuffer buffer = new StringBuffer("订单总额" + DataUtil.format(orderCost) + "元");
        if (couponCost > 0) buffer.append(",优惠券减" + DataUtil.format(couponCost) + "元");
        if (balanceCost > 0) buffer.append(",余额支付" + DataUtil.format(balanceCost) + "元");
        if (payCost > 0) buffer.append(",您还需支付" + DataUtil.format(payCost) + "元");
        return buffer.toString();
    }

    /**
     * Shared end of the Alipay and WeChat flows: it locks the buttons and opens the rating screen.
     */
    protected void onLinePaySuccess() {
        showInfo("支付成功");
        hasPayedButtonStatus();
        paySuccess();
    }

    /**
     * Double.compareTo gives 0 only for exactly equal values, so 100.0 and 100.00000001 count as
     * different totals.
     */
    private boolean equalsCompareTwoNumbers(Double date1, Double date2) {
        int i = date1.compareTo(date2);
        if (i == 0) return true;
        else return false;
    }

    public void showInfo(String msg) {
        T.showLong(this, msg);
    }

    /**
     * Amount left to pay online. setCost and setNeedPayCost2 can leave it below zero when the
     * balance exceeds what remains, and every check only acts when it is strictly positive.
     */
    double payCost;


    /**
     * 总价
     *
     * @param price
     */
    private void setTotalPrice(double price) {
        payCost2 = price;
        orderCost = price;
        tvTotalCost.setText(DataUtil.format(orderCost));
        // A total of zero or below needs no coupon: the server-side coupon is released, and only
        // the current coupon is cleared, so bestCouponId stays for a later positive total.
        if (orderCost <= 0) {
            unLockCouponWithoutResponse();
            payCost = 0d;
            couponCost = 0;
            couponId = "";
            setCouponCost();
        } else {
            couponCost = bestCouponCost;
            couponId = bestCouponId;
            setCouponCost();
        }
        // Recomputes the default balance and payment split for the new total.
        setDefaultAccountCost();

    }

    private void setCouponCost() {
        tvCoupon.setText(DataUtil.format(couponCost) + "元");
    }

    private void setNeedPayCost2() {
        // A coupon that covers the total makes the payment 0 whatever the balance. Otherwise, for
        // example 100 - 10 - 95 gives -5, which is kept in payCost but shown as 0.
        boolean isCouponPay = couponCost >= orderCost;
        double value = isCouponPay ? 0 : orderCost - couponCost - balanceCost;
        payCost = isCouponPay ? 0 : value;
        tvTotalPrice.setText(DataUtil.format(value >= 0d ? value : 0d));
    }

    /**
     * Shows payCost without clamping; callers work it out first.
     */
    private void setNeedPayCost() {
        tvTotalPrice.setText(DataUtil.format(payCost));
    }

    /**
     * PayCost decides the default balance share from the total, the coupon and the available
     * balance.
     */
    private void setDefaultAccountCost() {
        payCostUtil.computerPayCost(orderCost, couponCost, accountCost);
        payCost = payCostUtil.getNeedPay();
        balanceCost = payCostUtil.getBalanceCost();
        // setText fires the TextWatcher, so setAccountCost and setBalanceCost run on the new value
        // before the cursor is moved and focus cleared.
        tvAccountValue.setText(DataUtil.format(balanceCost));
        tvAccountValue.setSelection(tvAccountValue.getText().length());
        tvAccountValue.clearFocus();
    }

    /**
     * Called from afterTextChanged, so every edit of the balance field, typed or programmatic,
     * refreshes payCost and the buttons.
     */
    private synchronized void setBalanceCost() {
        setNeedPayCost2();
        if (payCost > 0) {
            setPayButtonEnabled(true);
            // Methods become tappable, but submit is enabled only when the adapter reports a
            // selected position above 0.
            btnPaySubmit.setEnabled(payAdapter.getSelectPosition() > 0);
        } else {
            // Nothing is left to pay online, so submit works without a method and the method rows
            // are disabled.
            setAccountPay();
        }
    }

    /**
     * Like setNeedPayCost2 but without clamping the display, and it enables submit whenever
     * payCost is positive, whether or not a method is selected.
     */
    private void setCost() {
        tvTotalCost.setText(DataFormatUtils.format(orderCost));
        setCouponCost();
        boolean isCouponPay = couponCost >= orderCost;
        payCost = isCouponPay ? 0 : orderCost - couponCost - balanceCost;
        setNeedPayCost();
        if (payCost > 0) {
            setPayButtonEnabled(true);
        } else {
            setAccountPay();
        }
    }

    /**
     * Returns true only when the field holds a positive amount and the coupon is below the total,
     * which means the amount still has to be clamped; every other case settles balanceCost itself
     * and returns false.
     */
    private boolean checkAccount() {
        if (TextUtils.isEmpty(tvAccountValue.getText().toString())) {
            balanceCost = 0;
            setNeedPayCost2();
        } else {
            try {
                // Text that does not parse, such as a lone ".", counts as a zero balance.
                balanceCost = Double.parseDouble(tvAccountValue.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                balanceCost = 0;
            }
            if (balanceCost <= 0) {
                balanceCost = 0.0;
                setNeedPayCost2();
            } else if (couponCost >= payCost2) {
                balanceCost = 0.0;
                setNeedPayCost2();
                tvAccountValue.setTag(true);
                tvAccountValue.setText(DataFormatUtils.format(balanceCost));
            } else return true;
        }

        return false;
    }

    private void setAccountCost() {
        // Consumes the flag left by a programmatic setText; moving the cursor to the end keeps it
        // after the replaced text.
        if ((Boolean) tvAccountValue.getTag()) {
            tvAccountValue.setTag(false);
            tvAccountValue.setSelection(tvAccountValue.getText().length());
            return;
        }
        if (checkAccount()) {
            // Clamps to the smaller of what remains after the coupon and the available balance.
            // Example: total 100, coupon 10, balance 50, typed 70 gives 50; typed 95 with balance
            // 200 gives 90. The rewrite re-enters the watcher, where setBalanceCost recomputes
            // payCost.
            if (balanceCost > payCost2 - couponCost || balanceCost > accountCost) {
                if (balanceCost > accountCost && accountCost < payCost2 - couponCost) {
                    balanceCost = accountCost;
                    tvAccountValue.setTag(true);
                    tvAccountValue.setText(DataFormatUtils.format(balanceCost));
                } else {
                    balanceCost = payCost2 - couponCost;
                    tvAccountValue.setTag(true);
                    tvAccountValue.setText(DataFormatUtils.format(balanceCost));
                }
            } else setNeedPayCost2();
        }
    }

    protected void setTruckInfo(DealResponse.ChosenUser truckUser, final boolean IsComplaint) {
        // A new holder is built on every call, so repeated calls rebind the truck panel and its
        // click listener each time.
        TruckInfoViewHolder viewHolder = new TruckInfoViewHolder(this);
        viewHolder.showPayTruck(truckUser);
        viewHolder.ivAccount.setVisibility(View.VISIBLE);
        viewHolder.ivAccount.setImageResource(R.drawable.ic_new_tousu);
        viewHolder.setOnAccountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint flag is the one captured when this panel was built; the order id
                // and phone are read at click time.
                startActivityForResult(new Intent(WXPayEntryActivity.this, ReportActivity.class)
                        .putExtra("IsComplaint", IsComplaint)
                        .putExtra("orderId", orderId)
                        .putExtra("defendantphone", chosenUser != null ? chosenUser.PhoneNumber : ""), RESULT_OK_REPORT);

            }
        });
    }

    /**
     * Submit and the method list are always toggled together here.
     */
    public void setPayButtonEnabled(boolean enable) {
        btnPaySubmit.setEnabled(enable);
        lvPay.setEnabled(enable);
    }

    /**
     * Used when coupon and balance cover everything: submit stays usable while all methods are
     * disabled.
     */
    private void setAccountPay() {
        btnPaySubmit.setEnabled(true);
        payAdapter.setAllUnEnable();
        lvPay.setEnabled(false);
    }

    /**
     * Once paid, the screen blocks any further submit.
     */
    private void hasPayedButtonStatus() {
        isPayed = true;
        setPayButtonEnabled(false);
    }

    /**
     * Pre-checks the first method row only when WeChat is installed.
     */
    private void setDefaultPayCheck() {
        if (msgApi.isWXAppInstalled()) {
            payAdapter.setChecked(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent it = this.getIntent();
        // A true "pingdanPay" preference closes this screen on resume; it is reset first so it
        // takes effect only once.
        boolean bool = PreferenceUtils.getPrefBoolean(this, "pingdanPay", false);
        logger.e("====== WX$$$ onResume  it: " + it + " bool: " + bool);
        if (bool) {
            PreferenceUtils.setPrefBoolean(this, "pingdanPay", false);
            this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent for later reads.
        setIntent(intent);
        logger.e("====== WX$$$ onNewIntent  intent: " + intent.getAction());
        if (msgApi != null || getIntent() != null) {
            // Passes a WeChat result delivered to the running instance on to onResp.
            msgApi.handleIntent(intent, this);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            logger.e("====== WX$$$ onNewIntent  intent: " + intent.getAction());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        logger.e("========WX$$$ onReq");
        LogsPrinter.debugError("_____onReq=" + JsonUtil.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogsPrinter.debugError("___________onResp wx");
        if (baseResp != null) {
            LogsPrinter.debugError("_____onResp wx" + JsonUtil.toJson(baseResp));
            // Only responses whose type is 5 are handled; others are logged and ignored.
            if (baseResp.getType() == 5) {
                // This local orderId, read from preferences, hides the field within this method,
                // including in the digest below.
                String orderId = PreferenceUtils.getPrefString(this, "orderId", "");
                String truckUserId = PreferenceUtils.getPrefString(this, "truckUserId", "");
                float cargoPrice = PreferenceUtils.getPrefFloat(this, "cargoPrice", 0.0f);
                logger.e("====== WX$$$ orderId: " + orderId + " truckUserId: " + truckUserId + " cargoPrice: " + cargoPrice);

                // The stored order id and truck user id, or a member_charge id, decide which flow
                // the result belongs to; with none of them it belongs to this screen's own
                // payment.
                String chargeId = PreferenceUtils.getPrefString(this, "member_charge", "");

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // For a payment stored with an order and truck user, success goes on to
                    // CommentActivity and clears the stored values before finishing.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(truckUserId)) {
                        logger.e("========WX$$$ BaseResp.ErrCode.ERR_OK");
                        Intent intent = new Intent(WXPayEntryActivity.this, CommentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("truckUserId", truckUserId);
                        startActivity(intent);
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "orderId", "");
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "truckUserId", "");
                        PreferenceUtils.setPrefFloat(WXPayEntryActivity.this, "cargoPrice", 0.0f);
                        finish();
                    } else if (!TextUtils.isEmpty(chargeId)) {
                        PreferenceUtils.setPrefString(this, "member_charge", "");
                        TipsDialog.showOneButtonDialog(this, "充值成功",
                                new ViewListener.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        EventBus.getDefault().post(new AccountRefreshEvent());
                                        WXPayEntryActivity.this.finish();
                                    }
                                });
                    } else {
                        // The confirmation value is the MD5 of the preference order id joined with
                        // a fixed suffix; callBackWeiXinPay sends it and starts the success flow.
                        weiXinPayResult = new MD5().compute(orderId + "YOUR_PAY_SALT");
                        callBackWeiXinPay();
                    }
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // A cancelled stored-order payment returns to PaymentActivitynew with the
                    // stored price, clearing the stored values as on success.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(truckUserId)) {
                        logger.e("====== WX$$$ pay ERR_USER_CANCEL");
                        Intent intent = new Intent(WXPayEntryActivity.this, PaymentActivitynew.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("truckUserId", truckUserId);
                        intent.putExtra("cargoPrice", (double) cargoPrice);   // PaymentActivitynew reads a double
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "orderId", "");
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "truckUserId", "");
                        PreferenceUtils.setPrefFloat(WXPayEntryActivity.this, "cargoPrice", 0.0f);
                        finish();
                    } else if (!TextUtils.isEmpty(chargeId)) {
                        PreferenceUtils.setPrefString(this, "member_charge", "");
                        showShortToast("用户取消支付");
                    } else {
                        showShortToast("用户已取消支付");
                    }
                } else {
                    // Any other error code follows the cancel routing, with a failure toast
                    // instead of a cancel toast.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(truckUserId)) {
                        logger.e("====== WX$$$ pay else");
                        Intent intent = new Intent(WXPayEntryActivity.this, PaymentActivitynew.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("truckUserId", truckUserId);
                        intent.putExtra("cargoPrice", (double) cargoPrice);   // PaymentActivitynew reads a double
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "orderId", "");
                        PreferenceUtils.setPrefString(WXPayEntryActivity.this, "truckUserId", "");
                        PreferenceUtils.setPrefFloat(WXPayEntryActivity.this, "cargoPrice", 0.0f);
                        finish();
                    } else if (!TextUtils.isEmpty(chargeId)) {
                        PreferenceUtils.setPrefString(this, "member_charge", "");
                        showShortToast("微信支付失败");
                    } else {
                        showShortToast("微信支付失败");
                    }
                }
            }
        }
    }
}
