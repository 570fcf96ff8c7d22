/*
 * Shows the fee breakdown of one order: a list of price items with their total, and a block of
 * payment rows (balance, cash, online, coupon, monthly pay) whose visibility follows how the order
 * was paid. process reads the coupon, price list, order ID, tab and order response from the
 * launching intent. If a price list arrived, it is summed and shown at once. Otherwise a POST
 * request fetches it, and the callback passes the parsed reply to updateData, which fills the same
 * adapter. The adapter is created in process before any "fee" handling or network reply uses it.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.ping.adapter.OrderFeeDetailAdapter;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.response.GetUserFeeDetail;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.utils.AppUtils;
import co.braderia.util.Arith;
import co.braderia.util.DataUtil;

import java.util.ArrayList;

public class OrderFeeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_detail)
    ListView lv_detail;
    @Bind(R.id.img_warn)
    TextView img_warn;
    @Bind(R.id.layoutCoupon)
    RelativeLayout layoutCoupon;
    @Bind(R.id.layoutCrash)
    RelativeLayout layoutCrash;
    @Bind(R.id.layoutWX)
    RelativeLayout layoutWX;
    @Bind(R.id.layoutAlipay)
    RelativeLayout layoutAlipay;
    @Bind(R.id.layoutBalance)
    RelativeLayout layoutBalance;
    @Bind(R.id.layoutMonthPay)
    RelativeLayout layoutMonthPay;

    @Bind(R.id.layoutPayInfo)
    RelativeLayout layoutPayInfo;
    @Bind(R.id.layoutPayInfo2)
    LinearLayout layoutPayInfo2;
    @Bind(R.id.tvAlipay)
    TextView tvAlipay;
    @Bind(R.id.tvWX)
    TextView tvWX;
    @Bind(R.id.tvCrash)
    TextView tvCrash;
    @Bind(R.id.tvCouponValue)
    TextView tvCouponValue;
    @Bind(R.id.tvBalance)
    TextView tvBalance;

    @Bind(R.id.layoutTotalValue)
    RelativeLayout layoutTotalValue;
    @Bind(R.id.tvTotalValue)
    TextView tvTotalValue;
    @Bind(R.id.layoutCouponDeduction)
    RelativeLayout layoutCouponDeduction;
    @Bind(R.id.tvCouponDeduction)
    TextView tvCouponDeduction;

    /**
     * Tab index passed through to the adapter; stays 0 when the intent has no "CurLableTab".
     */
    int mCurLableTab;


    OrderFeeDetailAdapter mOrderFeeDetailAdapter;
    String mOrderId;

    Coupon mCoupon;
    /**
     * Price items from the intent; null means none were passed, which makes process fetch them
     * from the server instead.
     */
    ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> mPriceInfoList;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_order_fee_detail;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("查看明细");
        title_bar.showLeftNavBack("");
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent().hasExtra("coupon")) {
            mCoupon = (Coupon) getIntent().getSerializableExtra("coupon");
        }
        if (getIntent().hasExtra("priceInfo")) {
            mPriceInfoList = (ArrayList<GetUserFeeDetail.DataEntity.PriceInfo>) getIntent().getSerializableExtra("priceInfo");
        }
        if (getIntent().hasExtra("orderId")) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().hasExtra("CurLableTab")) {
            mCurLableTab = getIntent().getIntExtra("CurLableTab", 0);
        }

        // Sums the item prices and updates the views on every pass. For example, with prices 30
        // and 20 and a coupon of 10, the first pass shows 20.0 and the second overwrites it with
        // 40.0 and sets the total row to 50.0元, so only the values from the final pass remain.
        if (mPriceInfoList != null) {
            double money = 0;
            for (GetUserFeeDetail.DataEntity.PriceInfo priceInfo : mPriceInfoList) {
                money += priceInfo.price.price;

                if (mCoupon != null) {
                    // The coupon is subtracted from the running total rather than accumulated, so
                    // after the last item the result is the full sum less one coupon value.
                    double payMoney = Arith.sub(money, mCoupon.getValue());
                    img_warn.setText(String.format("%s", payMoney));

                    layoutPayInfo.setVisibility(View.VISIBLE);
                    layoutPayInfo2.setVisibility(View.VISIBLE);

                    // With a coupon passed in, the payment-method rows are hidden and only the
                    // total and coupon deduction rows show; the "fee" handling below can still
                    // turn some of them back on.
                    layoutAlipay.setVisibility(View.GONE);
                    layoutBalance.setVisibility(View.GONE);
                    layoutWX.setVisibility(View.GONE);
                    layoutCrash.setVisibility(View.GONE);
                    layoutCoupon.setVisibility(View.GONE);

                    layoutTotalValue.setVisibility(View.VISIBLE);
                    tvTotalValue.setText(money + "元");

                    layoutCouponDeduction.setVisibility(View.VISIBLE);
                    // The coupon value is shown negated to mark it as a deduction from the total.
                    tvCouponDeduction.setText(-mCoupon.value + "元");

                } else {
                    img_warn.setText(String.format("%s", money));
                }
            }

            mOrderFeeDetailAdapter = new OrderFeeDetailAdapter(this, mPriceInfoList, mCurLableTab);
            lv_detail.setAdapter(mOrderFeeDetailAdapter);
        } else {
            //价格列表为空时,调该接口获取详细价格
            requestGetUserFeeDetail(mCargoUser.getUserID(), mOrderId);
            // An empty adapter is attached now so the list has an adapter before the reply
            // arrives; updateData later hands it the fetched items.
            mOrderFeeDetailAdapter = new OrderFeeDetailAdapter(this);
            lv_detail.setAdapter(mOrderFeeDetailAdapter);
        }

        // The "fee" extra, an order detail response, decides which payment rows show; without it
        // the payment block is hidden, unless a passed coupon reopens it at the end.
        if (getIntent().hasExtra("fee")) {
            GetUserOrderDetailResponse getUserOrderDetailResponse = (GetUserOrderDetailResponse) getIntent().getSerializableExtra("fee");
            // Because the adapter type is set here, updateData skips its own setType whenever this
            // extra is present.
            mOrderFeeDetailAdapter.setType(getUserOrderDetailResponse.data.orderType);
            GetUserOrderDetailResponse.OrderPay orderPay = getUserOrderDetailResponse.data.orderPay;

            if (orderPay != null) {
                if (orderPay.status == 0) { //status为0时,隐藏支付信息的ViewGroup
                    layoutPayInfo.setVisibility(View.GONE);
                    layoutPayInfo2.setVisibility(View.GONE);
                    // Returning here also skips the coupon check at the end of process, so status
                    // 0 hides the payment block even when a coupon was passed.
                    return;
                }

                // The payment block shows when balance, cash or online cost is positive, or the
                // coupon value is positive; with all costs at 0 and no coupon it is hidden.
                if (orderPay.balanceCost > 0 || orderPay.cashCost > 0 || orderPay.onlineCost > 0 || (orderPay.coupon != null && orderPay.coupon.value > 0)) {
                    layoutPayInfo.setVisibility(View.VISIBLE);
                    layoutPayInfo2.setVisibility(View.VISIBLE);
                } else {
                    layoutPayInfo.setVisibility(View.GONE);
                    layoutPayInfo2.setVisibility(View.GONE);
                }

                if (orderPay.balanceCost > 0) {
                    layoutBalance.setVisibility(View.VISIBLE);
                    tvBalance.setText(orderPay.balanceCost + "元");
                } else {
                    layoutBalance.setVisibility(View.GONE);
                }
                if (orderPay.cashCost > 0) {

                    layoutCrash.setVisibility(View.VISIBLE);
                    tvCrash.setText(orderPay.cashCost + "元");
                } else {
                    layoutCrash.setVisibility(View.GONE);

                }
                if (orderPay.onlineCost > 0) {

                    // A positive online cost goes to the layoutAlipay row when the source is "1"
                    // and to the layoutWX row when it is "2"; any other source hides both rows
                    // despite the cost.
                    if ("1".equals(orderPay.onlineSource)) {
                        layoutAlipay.setVisibility(View.VISIBLE);
                        tvAlipay.setText(orderPay.onlineCost + "元");
                    } else {
                        layoutAlipay.setVisibility(View.GONE);

                    }
                    if ("2".equals(orderPay.onlineSource)) {
                        layoutWX.setVisibility(View.VISIBLE);
                        tvWX.setText(orderPay.onlineCost + "元");
                    } else {
                        layoutWX.setVisibility(View.GONE);

                    }
                } else {
                    layoutAlipay.setVisibility(View.GONE);
                    layoutWX.setVisibility(View.GONE);
                }

                //优惠券
                if (orderPay.coupon != null) {
                    // A null coupon leaves layoutCoupon as it was, which may already be hidden by
                    // the coupon branch in the price loop.
                    if (orderPay.coupon.value > 0) {
                        layoutCoupon.setVisibility(View.VISIBLE);
                        tvCouponValue.setText(orderPay.coupon.value + "元");
                    } else {
                        layoutCoupon.setVisibility(View.GONE);
                    }
                }

                // Source "3" forces the cash row and the payment block visible even when cashCost
                // is 0, in which case tvCrash keeps its earlier text.
                if ("3".equals(orderPay.onlineSource)) {
                    layoutCrash.setVisibility(View.VISIBLE);
                    if (orderPay.cashCost > 0) {
                        tvCrash.setText(orderPay.cashCost + "元");
                    }

                    layoutPayInfo.setVisibility(View.VISIBLE);
                    layoutPayInfo2.setVisibility(View.VISIBLE);
                }

                // Source "4" shows the monthly pay, balance and coupon rows regardless of amounts.
                // Balance text is formatted with DataUtil.format here, and zero amounts leave the
                // earlier text in place.
                if ("4".equals(orderPay.onlineSource)) {
                    layoutMonthPay.setVisibility(View.VISIBLE);

                    layoutPayInfo.setVisibility(View.VISIBLE);
                    layoutPayInfo2.setVisibility(View.VISIBLE);
                    layoutBalance.setVisibility(View.VISIBLE);

                    if (orderPay.balanceCost > 0) {
                        tvBalance.setText(DataUtil.format(orderPay.balanceCost) + "元");
                    }
                    layoutCoupon.setVisibility(View.VISIBLE);
                    if (orderPay.coupon != null) {
                        if (orderPay.coupon.value > 0) {
                            tvCouponValue.setText(orderPay.coupon.value + "元");
                        }
                    }

                }

            }
        } else {
            layoutPayInfo.setVisibility(View.GONE);
            layoutPayInfo2.setVisibility(View.GONE);
        }

        // Runs last, so a passed coupon reopens the payment block after the "fee" branch may have
        // hidden it.
        if (mCoupon != null) {
            layoutPayInfo.setVisibility(View.VISIBLE);
            layoutPayInfo2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The progress dialog shown here is dismissed by the callback on failure and on a success with
     * request code 8, the code this request is sent with.
     */
    private void requestGetUserFeeDetail(String userId, String orderId) {
        showCircleProgressDialog();

        String jsonParam = RequestParamBuilder.getUserFeeDetail(userId, orderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getUserFeeDetail, jsonParam, 8, mResponseCallBack);
    }

    /**
     * Shared callback for this activity's requests; onStart does nothing and onSuccess handles
     * only request code 8.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 8:
                    dismissCircleProgressDialog();
                    // A null parse result and a reply that reports failure both end in a toast,
                    // the latter showing the server's errorMsg.
                    GetUserFeeDetail getUserFeeDetail = JsonUtil.fromJson(result, GetUserFeeDetail.class);
                    if (getUserFeeDetail != null && getUserFeeDetail.isSuccess()) {
                        updateData(getUserFeeDetail);
                    } else
                        showShortToast(getUserFeeDetail == null ? "调用订单费用明细接口失败" : getUserFeeDetail.errorMsg);
                    break;

            }
        }

        @Override
        public void onFailure(int requestCode, int responseCode) {
            dismissCircleProgressDialog();
            handleResponseFailure(responseCode);
            printErrorCodeMsg(responseCode);
        }
    };

    /**
     * Writes the summed prices to img_warn only when the list is non-empty, and without the coupon
     * subtraction that process applies; the adapter receives the list in either case.
     */
    public void updateData(GetUserFeeDetail model) {
        if (model.data.priceInfo != null && model.data.priceInfo.size() > 0) {
            double money = 0;
            for (GetUserFeeDetail.DataEntity.PriceInfo priceInfo : model.data.priceInfo) {
                money += priceInfo.price.price;
            }
            img_warn.setText("" + money);
        }
        if (!getIntent().hasExtra("fee")) {
            // Falls back to AppUtils.orderType only when process had no "fee" response to take the
            // type from.
            mOrderFeeDetailAdapter.setType(AppUtils.orderType);
        }

        mOrderFeeDetailAdapter.setData(model.data.priceInfo);
    }

    @Override
    public void onClick(View v) {
        // Needs a saved location. The city goes into the area query parameter of the price-rule
        // page opened in WebViewActivity; without a location only a toast is shown.
        LocationInfo locationInfo = LocationPreference.getLocationInfo(this);
        if (locationInfo != null) {
            String city = locationInfo.getCity();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", LogisticsAPIs.API.Url_toPriceRuleIndex + "?area=" + city);
            startActivity(intent);
        } else {
            showShortToast("无法获得当前位置");
        }
    }
}
