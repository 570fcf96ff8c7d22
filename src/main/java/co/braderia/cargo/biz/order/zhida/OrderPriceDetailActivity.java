/*
 * Shows the fee breakdown of an order that arrives in the launching intent: distance, starting
 * price, over-mileage fee, coupon discount, tip and payable total. process reads the intent extras
 * and calls initData, which fills every price view and ends in setOfferPrice. The tip dialog, the
 * coupon list and the login screen each feed back into initData, so the totals are redrawn after
 * every change. The submit button returns the chosen tip and coupon to the caller as the activity
 * result.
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

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.CouponListActivity;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.model.CouponChoose;
import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.cargo.biz.order.zhida.fragment.AddTipDialog;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.view.ViewListener;

import java.util.ArrayList;

public class OrderPriceDetailActivity extends BaseActivity {

    @Bind(R.id.tvCostStandard)
    TextView tvCostStandard;
    @Bind(R.id.tvTip)
    TextView tvTip;
    @Bind(R.id.tvCoupon)
    TextView tvCoupon;
    @Bind(R.id.tvPricePerLabel)
    TextView tvPricePerLabel;
    @Bind(R.id.tvOverPrice)
    TextView tvOverPrice;
    @Bind(R.id.tvOverMeter)
    TextView tvOverMeter;
    @Bind(R.id.tvStartMeter)
    TextView tvStartMeter;
    @Bind(R.id.tvStartPrice)
    TextView tvStartPrice;
    @Bind(R.id.tvCost)
    TextView tvCost;
    @Bind(R.id.tvTotalMeter)
    TextView tvTotalMeter;
    @Bind(R.id.tvTipValue)
    TextView tvTipValue;
    @Bind(R.id.layoutTip)
    LinearLayout layoutTip;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.btnTipSubmit)
    Button btnTipSubmit;

    /**
     * Tip amount in yuan; it starts from the "Gratuity" extra and is replaced by the dialog's
     * whole-number value.
     */
    private double myPrice = 0;
    /**
     * Marks, per fee slot, whether setOfferPrice has run for it; setShowPrice reads the mark to
     * choose between redrawing the tip and hiding layoutTip.
     */
    private boolean[] minePriceFlag = {false,false,false,false};
    private double[] minePrice = {0,0,0,0};
    /**
     * Index into feeInfos and minePriceFlag, so it must stay within 0–3 or array access throws.
     */
    int selectIndex = 0;
    /**
     * Set when the coupon list returns no intent, so initData skips the discount even if a coupon
     * object remains on the order.
     */
    private boolean noUseCoupon = false;

    /**
     * Request code of the coupon list, matched in onActivityResult.
     */
    private final int RESULT_OK_COUPON = 500;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_order_price;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("费用明细");
        // The tip entry starts hidden here; its click handler below opens the tip dialog.
        tvTip.setVisibility(View.GONE);
        title_bar.setRightText(getString(R.string.zhida_price_standard), getResources().getColor(R.color.title_bar_right_title));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The standard-price page is opened only when the intent supplied a location with
                // a city, because the city is part of both the URL and the page arguments.
                if (currentLoc != null && !TextUtils.isEmpty(currentLoc.getCity())) {
                    UmengManager.umengSocialKeyEvent(OrderPriceDetailActivity.this, "HomeDirectArriveCoinInformation");
                    startActivity(CommonWebViewActivity.getIntent(OrderPriceDetailActivity.this,
                            WebUrlAPIs.url.Standard + "?city=" +
                                    currentLoc.getCity(),
                            CommonWebViewActivity.WebType.PRICE_STANDARD, getString(R.string.zhida_price_standard), currentLoc.getCity()));
                }
            }
        });
        tvCostStandard.setVisibility(View.GONE);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.umengSocialKeyEvent(OrderPriceDetailActivity.this, "HomeDirectArriveCoinTip");
                // The dialog opens with the current tip truncated to an int, so a tip of 12.7
                // shows as 12.
                AddTipDialog dialog = new AddTipDialog().instance(new ViewListener.OnIntConfirmListener() {
                    @Override
                    public void onLeftClick(int value) {
                    }

                    @Override
                    public void onRightClick(int value) {
                        // The new tip is stored first, because setOfferPrice and initData both
                        // read myPrice; initData then adds it to the discounted fare to get the
                        // total.
                        myPrice = value;
                        setOfferPrice();
                        initData(false);
                    }
                }, (int) myPrice);
                dialog.show(getSupportFragmentManager(), "tipDialog");
            }
        });
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChooseCoupon();
            }
        });

        btnTipSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.umengSocialKeyEvent(OrderPriceDetailActivity.this, "HomeDirectArriveCoinSubmit");
                Intent it = new Intent();
                // The caller receives the tip as "newPrice" and the coupon object as
                // "couponSelected", which may be null after the user clears the coupon.
                it.putExtra("newPrice", myPrice);
                it.putExtra("couponSelected", entity);
                setResult(RESULT_OK, it);
                onBackPressed();
            }
        });
    }


    /**
     * Marks the current slot as shown and writes the tip into two views; the tip label only
     * carries an amount when the tip is above zero.
     */
    private void setOfferPrice() {
        minePriceFlag[selectIndex] = true;
        int red = getResources().getColor(R.color.red);
        int grey = getResources().getColor(R.color.grey_9);

        tvTipValue.setText((int) myPrice + "元");
        tvTip.setText("小费" + (myPrice > 0 ? (int) myPrice + "元" : ""));
    }


    private CouponEntity entity;
    private ArrayList<CouponEntity> cpList;
    private LocationInfo currentLoc;

    /**
     * A missing user or an empty user id sends the user to login first; the result for 18300 then
     * continues with the coupon list.
     */
    private void startChooseCoupon() {
        if (mCargoUser != null && !TextUtils.isEmpty(mCargoUser.getUserID())) {
            toCouponDetail();
        } else {
            startActivityForResult(new Intent(OrderPriceDetailActivity.this, LoginActivity.class), 18300);
        }
    }

    /**
     * Nothing happens without an order and its invariant data; the local currentLoc comes from the
     * order, not from the field, and only supplies the city filter.
     */
    private void toCouponDetail() {
        if (orderDetail != null && orderDetail.getInvariant() != null) {
            OrderEntity.OrderInvariant invariant = orderDetail.getInvariant();
            LocationInfo currentLoc = invariant.getLocation();
            CouponChoose couponChoose = new CouponChoose();
            couponChoose.setOrderCost(invariant.getCost());
            couponChoose.setCity(currentLoc != null ? currentLoc.getCity() : "");
            couponChoose.setDistance(invariant.getDistance());
            couponChoose.setOrderRange(invariant.getOrderRange());
            couponChoose.setTruckType(invariant.getTruckType());
            startActivityForResult(new Intent(OrderPriceDetailActivity.this, CouponListActivity.class)
                    .putExtra("couponChoose", couponChoose), RESULT_OK_COUPON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen returns here without changes, so the previous coupon and totals
        // stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_OK_COUPON://优惠券
                LogsPrinter.debugError("_____________1==" + requestCode);
                // A missing result intent counts as "no coupon". An intent without a coupon clears
                // the order's coupon but leaves noUseCoupon false.
                if (data != null) {
                    noUseCoupon = false;
                    entity = (CouponEntity) data.getSerializableExtra("couponSelected");
                    if (entity != null) {
                        String CouponId = entity.getID();
                        double CouponCost = entity.getValue();
                        OrderCoupon orderCoupon = new OrderCoupon();
                        orderCoupon.setCouponCost(CouponCost);
                        orderCoupon.setCouponID(CouponId);
                        // The order's coupon is replaced, not just the field, because initData
                        // reads the discount from orderDetail.Coupon.
                        orderDetail.setCoupon(orderCoupon);
                    }else {
                        orderDetail.setCoupon(null);
                    }
                } else {
                    noUseCoupon = true;
                    orderDetail.setCoupon(null);
                    entity = null;
                }
                // The order matters: initData redraws the totals and sets the slot's flag through
                // setOfferPrice, the flag is then cleared, so setShowPrice hides layoutTip for
                // slots 0 and 1.
                initData(false);
                minePriceFlag[selectIndex] = false;
                setShowPrice(selectIndex);
                break;

            // Return from the login screen requested in startChooseCoupon; the coupon list is
            // opened now that a user may exist.
            case 18300:
                toCouponDetail();
                break;
        }
    }

    /**
     * 依据用户是否修改价格显示不同的数据
     */
    private void setShowPrice(int selectIndex) {
        // Only slots 0 and 1 are handled; other indexes leave the views untouched.
        if (selectIndex == 0 || selectIndex == 1) {
            if (minePriceFlag[selectIndex]) {
                setOfferPrice();
            } else layoutTip.setVisibility(View.GONE);
        }
    }

    private OrderEntity orderDetail;
    private OrderCallBuilder.TruckNumCost orderFee;
    private OrderCallBuilder.TruckFeeInfo[] feeInfos;

    /**
     * Does nothing until feeInfos exists, which only happens when the intent carried "cost".
     * Example: Cost 100, coupon 30 and tip 10 give a total of 70 and a display of 80; a 120 coupon
     * clamps the total to 0 and the display shows 10.
     */
    private void initData(boolean isFirst) {
        if (feeInfos == null) return;
        OrderCallBuilder.TruckFeeInfo truckFeeInfo = feeInfos[selectIndex];
        if (truckFeeInfo == null) return;
        totalPrice = truckFeeInfo.Cost;
        if (!noUseCoupon && orderDetail.Coupon != null && orderDetail.Coupon.getCouponCost() != 0) {
            totalPrice -= orderDetail.Coupon.getCouponCost();
            if (totalPrice < 0) totalPrice = 0;
        }
        int red = getResources().getColor(R.color.red);
        int grey = getResources().getColor(R.color.text_hint_color_666666);
        // The sum is cut to an int before display, so 70.6 plus a tip of 10 shows as 80; the
        // number is drawn at size 25 and the unit at size 16.
        AndroidUtil.setTextSizeColor(tvTotalPrice, new String[]{(int) (totalPrice + myPrice) + "", "元"}, new int[]{grey, grey}, new int[]{25, 16});

        // Distance is printed with two decimals, so 12.3 shows as 12.30.
        tvTotalMeter.setText(String.format("%.2f", orderFee.Distance) + "公里");
        tvStartMeter.setText("起步价(含"+orderFee.BeginKilometer +"公里)：");
        tvStartPrice.setText(truckFeeInfo.InitiatePrice + "元");
        tvOverMeter.setText(String.format("%s", orderFee.SuperKilometer) + "公里");
        // The over-mileage fee is the full cost minus the starting price, for example 100 − 60 =
        // 40.
        tvOverPrice.setText(String.format("%s", (truckFeeInfo.Cost - truckFeeInfo.InitiatePrice)) + "元");

        tvPricePerLabel.setText("超里程费("+ truckFeeInfo.SuperPreKmPrice + "元/公里)：");
        // The coupon row shows a negative amount only for a coupon with a non-zero value;
        // otherwise it shows a prompt to choose one.
        tvCoupon.setText(orderDetail.Coupon != null && orderDetail.Coupon.getCouponCost() != 0 ? "-" + orderDetail.Coupon.getCouponCost() + "元" : "请选择");
        tvCost.setText(orderDetail.getCost() + "元");

        // Ending with setOfferPrice keeps the tip views in step with every redraw.
        setOfferPrice();
    }

    private double totalPrice = 0.0;

    @Override
    protected void process(Bundle savedInstanceState) {
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        orderFee = (OrderCallBuilder.TruckNumCost) getIntent().getSerializableExtra("cost");
        orderDetail = (OrderEntity) getIntent().getSerializableExtra("order");
        myPrice = getIntent().getDoubleExtra("Gratuity", 0);

        // Without a "COUPON" extra, an empty CouponEntity is used, so submitting untouched returns
        // a non-null coupon object.
        if (getIntent().hasExtra("COUPON")){
            entity = (CouponEntity) getIntent().getSerializableExtra("COUPON");
        }else {
            entity = new CouponEntity();
        }
        if (getIntent().hasExtra("couponList")) {
            cpList = (ArrayList<CouponEntity>) getIntent().getSerializableExtra("couponList");
        }

        if (getIntent().hasExtra("currentLoc")) {
            currentLoc = (LocationInfo) getIntent().getSerializableExtra("currentLoc");
        }
        // All four slots point at the same AllTruckFeeInfo, so any index from 0 to 3 gives the
        // same fees.
        if (orderFee != null) {
            feeInfos = new OrderCallBuilder.TruckFeeInfo[]{orderFee.AllTruckFeeInfo,
                    orderFee.AllTruckFeeInfo, orderFee.AllTruckFeeInfo, orderFee.AllTruckFeeInfo};
        }

        // Same behaviour as the title bar's right button: it opens the city's standard-price page
        // only when a city is known.
        tvCostStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLoc != null && !TextUtils.isEmpty(currentLoc.getCity())) {
                    UmengManager.umengSocialKeyEvent(OrderPriceDetailActivity.this, "HomeDirectArriveCoinInformation");
                    startActivity(CommonWebViewActivity.getIntent(OrderPriceDetailActivity.this,
                            WebUrlAPIs.url.Standard + "?city=" +
                                    currentLoc.getCity(),
                            CommonWebViewActivity.WebType.PRICE_STANDARD, getString(R.string.zhida_price_standard), currentLoc.getCity()));
                }
            }
        });

        // Runs after all extras are read, because initData needs orderFee, orderDetail, feeInfos
        // and myPrice.
        initData(true);
    }

}
