/*
 * Shows the fee breakdown of an order for the chosen driver type and lets the user pick a coupon
 * or, for driver types 0 and 1, offer an own price. initPageView reads the cost and order extras,
 * selectIndex, and the optional changePrice and COUPON extras. process then draws the breakdown
 * through initData and setShowPrice, and a coupon picked from CouponListActivity recomputes the
 * total in onActivityResult. Confirm puts newPrice, couponSelected, selectIndex and range onto the
 * launching intent and finishes with RESULT_OK. minePrice and minePriceFlag, indexed by
 * selectIndex, hold the offer state that the dialog, the tip text and the result share.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.CouponListActivity;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.fragment.OfferPriceFragment;
import co.braderia.cargo.biz.order.call.model.CouponChoose;
import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;

import com.ta.utdid2.android.utils.StringUtils;

@Deprecated
public class OrderFeeDetailActivity extends BaseActivity {

	private static final int RESULT_OK_COUPON = 500;

	private TextView tvTotalPrice, tvTotalMeter, tvStartMeter, tvStartPrice, tvOverMeter, tvPricePerLabel,
			tvOverPrice, tvCoupon;

	private LinearLayout llCoupon, img_show_price;

	private Button btnConfirm;

	/**
	 * Fee data of the chosen truck group; it is null when no cost extra was passed, and initData
	 * then draws nothing.
	 */
	private OrderCallBuilder.TruckFeeInfo feeInfos;

 
	private OrderEntity orderDetail;
	private CouponEntity entity;
	private OrderCallBuilder.TruckNumCost orderFee;
	/**
	 * Index of the driver type into the four-slot arrays below; it is -1 when the extra is
	 * missing, so the caller must send 0 to 3 for the array lookups to work.
	 */
	private int selectIndex;
	private LinearLayout tv_show_price;
	private int[] driverTypeDrawable = new int[] { R.drawable.driver_common_use_selector,
			R.drawable.driver_nearby_selector, R.drawable.driver_back_selector, R.drawable.driver_v_selector };
	// per driver type: whether an own price was offered, and that price
	private boolean[] minePriceFlag = new boolean[] { false, false, false, false };
	private double[] minePrice = new double[] { 0, 0, 0, 0 };
	/**
	 * Price from the offer dialog or the changePrice extra; it is passed back into the dialog as
	 * the starting value and copied into minePrice on confirm.
	 */
	private double myPrice = 0;
    /**
     * Set when the coupon list returns no data; initData then ignores any coupon on the order.
     */
    private boolean noUseCoupon = false;
    
    /**
     * Fee after the coupon, clamped at 0 and shown truncated to a whole number.
     */
    private double totalPrice = 0;
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_fee_detail;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tv_show_price = (LinearLayout) findViewById(R.id.tv_show_price);
		tvTotalMeter = (TextView) findViewById(R.id.tvTotalMeter);
		tvStartMeter = (TextView) findViewById(R.id.tvStartMeter);
		tvStartPrice = (TextView) findViewById(R.id.tvStartPrice);
		tvOverMeter = (TextView) findViewById(R.id.tvOverMeter);
		tvPricePerLabel = (TextView) findViewById(R.id.tvPricePerLabel);
		tvOverPrice = (TextView) findViewById(R.id.tvOverPrice);
		tvCoupon = (TextView) findViewById(R.id.tvCoupon);
		llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		img_show_price = (LinearLayout) findViewById(R.id.img_show_price);

		orderFee = (OrderCallBuilder.TruckNumCost) getIntent().getSerializableExtra("cost");
		orderDetail = (OrderEntity) getIntent().getSerializableExtra("order");
		selectIndex = getIntent().getIntExtra("selectIndex", -1);
		if (getIntent().hasExtra("changePrice")) {
			myPrice = getIntent().getDoubleExtra("changePrice", 0);
			// A non-zero changePrice counts as an offer already made; 0 leaves the flag false.
			minePrice[selectIndex] = getIntent().getDoubleExtra("changePrice", 0);
			if (minePrice[selectIndex] != 0) {
				minePriceFlag[selectIndex] = true;
			}
		}

		if (getIntent().hasExtra("COUPON")) {
			entity = (CouponEntity) getIntent().getSerializableExtra("COUPON");
		} else {
			// Without a COUPON extra an empty entity is kept; confirm sends null for any entity
			// whose ID is empty.
			entity = new CouponEntity();
		}
		if (orderFee != null) {
			feeInfos = orderFee.AllTruckFeeInfo;
		}

		if (orderDetail != null && orderDetail.getOrderRange() == OrderContants.POINTTRUCK) {
			driverTypeDrawable[0] = R.drawable.driver_point_selector;
		}
		tv_show_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only driver types 0 and 1 open the offer dialog, and orderDetail must be
				// non-null here because its truck user ID is read.
				if (selectIndex == 0 || selectIndex == 1) {
					OfferPriceFragment fragment = new OfferPriceFragment();

					fragment.setInitData(new OfferPriceFragment.OnPriceClickListener() {

						@Override
						public void onCancleClickListener() {
						}

						@Override
						public void onConfirmClickListener(double price) {
							myPrice = price;
							setOfferPrice();
						}
					}, orderDetail.getInvariant().getTruckUserID(), selectIndex, totalPrice,minePriceFlag,  myPrice);

					fragment.show(getSupportFragmentManager(), "priceFragment");
				}
			}
		});

		llCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startChooseCoupon();
			}
		});

		initPageViewListener();
	}

	/**
	 * Marks the current type as offered and redraws the total and the tip; the total shown is
	 * still totalPrice, and minePrice is updated only on confirm.
	 */
	private void setOfferPrice() {                                                                    
		minePriceFlag[selectIndex] = true;
		int red = getResources().getColor(R.color.red);
		int grey = getResources().getColor(R.color.grey_9);
		AndroidUtil.setTextSizeColor(tvTotalPrice, new String[] { "约", "¥" + (int) totalPrice }, new int[] { grey, red },
				new int[] { 16, 25 });
		((TextView) findViewById(R.id.tip_show_price)).setText("我已出价" + (int) myPrice + "元");
	}

	private void initTitle() {
		title_bar.showLeftNavBack();
		title_bar.setTitle("费用明细");
	}

	protected void initPageViewListener() {
		initTitle();
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reusing the launching intent returns its original extras alongside the new ones.
				Intent intent = getIntent();
				if (entity != null) {
					if (StringUtils.isEmpty(entity.getID())) {
						entity = null;
					}
				}
				// Worked case: with selectIndex 1 and an offer of 120 from the dialog,
				// minePrice[1] becomes 120 and newPrice is 120.0; with no offer the flag stays
				// false and newPrice is the int 0.
				if (myPrice > 0) {
					minePrice[selectIndex] = myPrice;
				}
				if (minePriceFlag[selectIndex]) {
					intent.putExtra("newPrice", minePrice[selectIndex]);
					LogsPrinter.debugError("___________________________" + minePrice[selectIndex]);
				} else {
					intent.putExtra("newPrice", 0);
				}
				intent.putExtra("couponSelected", entity);
				intent.putExtra("selectIndex", selectIndex);
				if (orderDetail != null) {
					if (orderDetail.getInvariant() != null) {
						intent.putExtra("range", orderDetail.getInvariant().getOrderRange());
					}
				}

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		tvCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startChooseCoupon();
			}
		});
	}

	private void startChooseCoupon() {
		// Without an order invariant no coupon list is opened; a missing location sends an empty
		// city.
		if (orderDetail != null && orderDetail.getInvariant() != null) {
			OrderEntity.OrderInvariant orderInvariant = orderDetail.getInvariant();
			LocationInfo currentLoc = orderInvariant.getLocation();
			CouponChoose tmp = new CouponChoose();
			tmp.setOrderCost(orderInvariant.getCost());
			tmp.setCity(currentLoc != null ? currentLoc.getCity() : "");
			tmp.setDistance(orderInvariant.getDistance());
			tmp.setOrderRange(orderInvariant.getOrderRange());
			tmp.setTruckType(orderInvariant.getTruckType());

			startActivityForResult(new Intent(this, CouponListActivity.class).putExtra("couponChoose", tmp),
					RESULT_OK_COUPON);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode)

			if (RESULT_OK_COUPON == requestCode) {
				if (RESULT_OK == resultCode) {
					LogsPrinter.debugError("_____________1==" + requestCode);
					if (data != null) {
						noUseCoupon = false;
						// Null data means the user chose no coupon; a returned null entity only
						// clears the order's coupon and does not set noUseCoupon.
						entity = (CouponEntity) data.getSerializableExtra("couponSelected");
						if (entity != null) {
							String CouponId = entity.getID();
							double CouponCost = entity.getValue();

							OrderCoupon orderCoupon = new OrderCoupon();
							orderCoupon.setCouponCost(CouponCost);
							orderCoupon.setCouponID(CouponId);
							orderDetail.setCoupon(orderCoupon);
							
							setShowPrice(selectIndex);
						} else {
							orderDetail.setCoupon(null);
						}
					} else {
						noUseCoupon = true;
						orderDetail.setCoupon(null);
						entity = null;
					}
					// Order matters here: initData must recompute totalPrice first, then the
					// own-offer flag is cleared so the tip reads as no offer, and myPrice is reset
					// to the new total for the next dialog.
					initData(false);
					minePriceFlag[selectIndex] = false;
					setShowPrice(selectIndex);
					myPrice = totalPrice;

				}
			}
	}

	/**
	 * totalPrice is feeInfos.Cost minus the order's coupon cost, floored at 0. Cost 80 with a 100
	 * coupon shows ¥0, and with a 30 coupon it shows ¥50. The (int) cast truncates, so 49.9 shows
	 * ¥49.
	 */
	private void initData(boolean firstLoading) {
		if (feeInfos != null) {
			totalPrice = feeInfos.Cost;
			if (!noUseCoupon) {
				if (orderDetail.Coupon != null && orderDetail.Coupon.getCouponCost() != 0) {
					totalPrice = totalPrice - orderDetail.Coupon.getCouponCost();
					if(totalPrice < 0){
						totalPrice = 0;
					}
				} 
			} 
			int red = getResources().getColor(R.color.red);
			int grey = getResources().getColor(R.color.text_hint_color_666666);
			AndroidUtil.setTextSizeColor(tvTotalPrice, new String[] { "约", "¥" + (int) totalPrice }, new int[] { grey, red },
					new int[] { 16, 25 });

			tvTotalMeter.setText(String.format("%.2f", orderFee.Distance) + "公里");

			tvStartMeter.setText("起步价(含" + orderFee.BeginKilometer + "公里)：");
			tvStartPrice.setText((int) feeInfos.InitiatePrice + "元");

			tvOverMeter.setText(String.format("%.2f", orderFee.SuperKilometer) + "公里");
			tvPricePerLabel.setText("超里程费(" + feeInfos.SuperPreKmPrice + "元/公里)：");
			// The over-distance fee is Cost minus InitiatePrice, printed as a double through %s,
			// so 80 and 50 show 30.0元.
			tvOverPrice.setText(String.format("%s", feeInfos.Cost - feeInfos.InitiatePrice) + "元");

			if (orderDetail.Coupon != null && orderDetail.Coupon.getCouponCost() != 0) {
				tvCoupon.setText("-" + (int)orderDetail.Coupon.getCouponCost() + "元");
			} else {
				tvCoupon.setText("0元");
			}
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		initData(true);
		setShowPrice(selectIndex);
	}

	/**
	 * Types 0 and 1 show the offer row, with the stored price in the tip once an offer exists;
	 * other types hide the row.
	 */
	private void setShowPrice(int selectIndex) {
		if (selectIndex == 0 || selectIndex == 1) {
			img_show_price.setVisibility(View.VISIBLE);
			if (minePriceFlag[selectIndex]) {
				((TextView) findViewById(R.id.tip_show_price)).setText("我已出价" + (int) minePrice[selectIndex] + "元");
			} else {
				((TextView) findViewById(R.id.tip_show_price)).setText("我要出价");
			}
		} else {
			img_show_price.setVisibility(View.GONE);
		}
	}
}
