/*
 * Runs the freight payment screen for one order. It reads the order, the price and the trucker
 * from the launching intent, and asks the server for the user's balance, coupons and
 * monthly-settlement eligibility. The user can then combine a coupon, the balance and one payment
 * method before submitting. calcCost derives mCouponCost, mBalanceCost and mFinalPayCose from
 * mCargoPayCost, mCoupon and the balance toggle, and each price change calls it. All three server
 * requests share mResponseCallBack and are told apart by request code. Every successful payment
 * path opens CommentActivity with orderId and truckUserId and then finishes.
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
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;
import co.braderia.cargo.biz.order.pay.model.PayResult;
import co.braderia.common.Config;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.Trucker;
import co.braderia.ping.model.response.CheckIsMonthlySettlement;
import co.braderia.ping.model.response.PayFreightResponse;
import co.braderia.ping.model.response.QureyUserAccount;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.ping.ui.CommentActivity;
import co.braderia.ping.ui.OrderFeeDetailActivity;
import co.braderia.ping.ui.PingCouponListActivity;
import co.braderia.ping.widget.PaypriceDialog;
import co.braderia.util.Arith;
import co.braderia.util.CommonUtil;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PaymentActivitynew extends BaseActivity implements
		View.OnClickListener, IWXAPIEventHandler {
	/**
	 * Tags the messages that carry an Alipay result, so that mHandler ignores any other message.
	 */
	static final int SDK_PAY_FLAG = 100;
	/**
	 * Request code used when opening the coupon list for a result.
	 */
	final static int REQUEST_COUPON = 10;
	MyLogger logger = MyLogger.getLogger("PaymentActivitynew");
	/**
	 * Holds the last parsed account reply. calcCost uses its balance only when this is non-null.
	 */
	QureyUserAccount mQueryUserAccount;
	CheckIsMonthlySettlement mCheckIsMonthlySettlement;

	String mOrderId; // 订单ID
	String mTruckUserId; // 车主用户ID
	@Bind(R.id.tvPrice)
	TextView tvPrice;
	@Bind(R.id.rl_emend)
	RelativeLayout rl_emend;
	@Bind(R.id.layoutfreight)
	RelativeLayout layoutfreight;

	@Bind(R.id.layoutCoupon)
	RelativeLayout layoutCoupon;
	@Bind(R.id.rl_balance)
	RelativeLayout rl_balance;
	@Bind(R.id.rl_receipt)
	RelativeLayout rl_receipt;

	@Bind(R.id.rl_alipay)
	RelativeLayout rl_alipay;
	@Bind(R.id.rl_payment)
	RelativeLayout rl_payment;
	@Bind(R.id.btnPay)
	Button btnPay;
	@Bind(R.id.img_balance)
	ImageView img_balance;

	@Bind(R.id.img_receipt_sign)
	ImageView img_receipt_sign;
	@Bind(R.id.img_ali_pay)
	ImageView img_ali_pay;
	@Bind(R.id.img_cash_payment)
	ImageView img_cash_payment;
	@Bind(R.id.layoutChoosePay)
	LinearLayout layoutChoosePay;
	@Bind(R.id.tvfreightValue)
	TextView tvfreightValue;
	/**
	 * mCargoPrice keeps the intent value. mCargoPayCost is replaced when the user enters a new
	 * price in the price dialog.
	 */
	double mCargoPrice = 0; // 拼单的费用
	double mCargoPayCost = 0; // 要付的费用

	@Bind(R.id.tvCouponValue)
	TextView tvCouponValue;

	@Bind(R.id.tvBalanceValue)
	TextView tvBalanceValue;
	@Bind(R.id.tvCouponCount)
	TextView tvCouponCount;
	@Bind(R.id.tvBalanceCost)
	TextView tvBalanceCost;
	@Bind(R.id.tvName)
	TextView tvName;
	@Bind(R.id.rlRatingBar)
	RatingBarRelativeLayout rlRatingBar;
	@Bind(R.id.tvType)
	TextView tvType;
	@Bind(R.id.tvCount)
	TextView tvCount;
	@Bind(R.id.imgCallPhone)
	ImageView imgCallPhone;

	Trucker trucker;
	PaypriceDialog mPaypriceDialog;

	// 处理支付宝支付结果
	Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, which receives the result string that the
		// Alipay worker thread posts.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SDK_PAY_FLAG) {
				// PayResult extracts the status code from the raw result string that PayTask
				// returned.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showShortToast("支付成功");

					Intent intent = new Intent(PaymentActivitynew.this,
							CommentActivity.class);
					// CommentActivity receives the same two extras on every success path in this
					// class.
					intent.putExtra("orderId",mOrderId);
					intent.putExtra("truckUserId",mTruckUserId);
					startActivity(intent);
					finish();
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						showShortToast("支付结果确认中");
					} else {
						showShortToast("支付失败");
					}
				}
			}
		};
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_newpay;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		// handleIntent passes a WeChat response carried by the launching intent to onResp.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.handleIntent(getIntent(), this);
		// 将你的app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		title_bar.setTitle("支付");
		title_bar.showLeftNavBack("");

		rl_receipt.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		rl_payment.setOnClickListener(this);
		rl_balance.setOnClickListener(this);
		layoutfreight.setOnClickListener(this);
		layoutCoupon.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		imgCallPhone.setOnClickListener(this);
		rl_emend.setOnClickListener(this);

		// The monthly-settlement row gets its listener here, but it stays hidden until the
		// eligibility check returns true.
		rl_yuejie.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the one that arrived
		// last.
		setIntent(intent);
		msgApi.handleIntent(intent, this);

		// 将你的app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Missing extras keep their defaults: price 0, ids null and no trucker.
		if (getIntent().hasExtra("cargoPrice")) {
			mCargoPrice = getIntent().getDoubleExtra("cargoPrice", 0);
		}
		if (getIntent().hasExtra("orderId")) {
			mOrderId = getIntent().getStringExtra("orderId");
		}
		if (getIntent().hasExtra("truckUserId")) {
			mTruckUserId = getIntent().getStringExtra("truckUserId");
		}
		if (getIntent().hasExtra("trucker")) {
			trucker = (Trucker) getIntent().getSerializableExtra("trucker");
		}
		// Before any coupon or balance is applied, the freight, the amount due and the displayed
		// price all equal the intent price.
		mCargoPayCost = mCargoPrice;
		tvfreightValue.setText(mCargoPayCost + "元");
		mFinalPayCose = mCargoPayCost;
		refreshPrice();

		StarRating sr;
		sr = new StarRating();
		if (trucker != null) {
			showTruckUserDate(trucker);
		}

		mPaypriceDialog = new PaypriceDialog(this);

		mPaypriceDialog.setOnFinishClickListener(new PaypriceDialog.OnFinishClickListener() {
			@Override
			public void onFinsh(double price) {
				tvfreightValue.setText(price + "元");
				// A new price replaces the freight. The coupon cost is reset, and calcCost applies
				// the still-selected coupon and the balance to the new amount again.
				mCargoPayCost = price;
				mFinalPayCose = price;
				mCouponCost = 0;
				calcCost();
			}
		});
		// The two queries run after the views are set up, because their replies write into those
		// views.
		requestQureyUserAccount();
		requestCheckIsMonthlySettlement(mCargoUser.getUserID());
	}

	/** 显示车主信息 */
	public void showTruckUserDate(Trucker trucker) {
		if (trucker != null) {
			tvName.setText(trucker.truckName);
			tvType.setText(String.format("%s [ %s ]", trucker.truckType,
					trucker.truckNo));
			StarRating sr;
			sr = new StarRating();
			sr.RateScore = trucker.avgGrade;
			rlRatingBar.initData(sr, false);
			tvCount.setText(String.format(" %d 单", trucker.countOrders));
			// When the trucker panel is shown, the call icon is hidden.
			findViewById(R.id.imgCallPhone).setVisibility(View.GONE);
			findViewById(R.id.layoutTruckUser).setVisibility(View.VISIBLE);
		}
	}

	private void refreshPrice() {
		// One decimal place: an amount of 70.25 is shown as "70.3".
		tvPrice.setText(String.format("%.1f", mFinalPayCose));
	}

	private void requestQureyUserAccount() {
		// The progress dialog is dismissed in onSuccess or onFailure for request code 11.
		showCircleProgressDialog();
		String jsonParam = RequestParamBuilder.qureyUserCoupons(mCargoUser.getUserID(),mOrderId);

		NetRequestHelper.getInstance().sendHttpRequestWithPost(
				LogisticsAPIs.API.Url_qureyUserAccount, jsonParam,
				REQUEST_QUREYUSERACCOUNT, mResponseCallBack);
	}

	private void requestCheckIsMonthlySettlement(String userId) {
		// No progress dialog is shown here, and the reply handler for code 13 does not dismiss
		// one.
		String jsonParam = RequestParamBuilder.checkIsMonthlySettlement(userId);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(
				LogisticsAPIs.API.Url_checkIsMonthlySettlement, jsonParam,
				REQUEST_CHECKISMONTHLYSETTLEMENT, mResponseCallBack);
	}

	/**
	 * 支付费用
	 * 
	 * @param orderId
	 *            订单ID
	 * @param userId
	 *            用户ID
	 * @param payCost
	 *            支付的运费
	 * @param balanceCost
	 *            支出余额
	 * @param couponCost
	 *            支出优惠卷
	 * @param couponId
	 *            优惠卷ID
	 * @param totalCost
	 *            最终支付费用
	 * @param payType
	 *            支付方式 0 余额 1 支付宝 2 微信 3 现金 4 月结
	 * @param reversion
	 *            客户端版本
	 */
	private void requestPayFreight(String orderId, String userId,
			double payCost, double balanceCost, double couponCost,
			String couponId, double totalCost, int payType, String reversion) {
		// The dialog is dismissed when the reply for request code 12 arrives.
		showCircleProgressDialog();
		String jsonParam = RequestParamBuilder.payFreight(orderId, userId,
				payCost, balanceCost, couponCost, couponId, totalCost,
				payType == 0 && totalCost > 0 ? 3 : payType, reversion);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(
				LogisticsAPIs.API.Url_payFreight, jsonParam,
				REQUEST_PAYFREIGHT, mResponseCallBack);
	}

	/**
	 * PayTask.pay runs on a new thread rather than the UI thread. Its result goes back through
	 * mHandler, so the toast and the navigation happen on the handler's thread.
	 */
	private void toAliPaySDK(final String info) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PaymentActivitynew.this);
				String result = alipay.pay(info);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layoutCoupon:
			intent = new Intent(this, PingCouponListActivity.class);
			intent.putExtra("orderId", mOrderId);
			startActivityForResult(intent, REQUEST_COUPON);
			break;
		case R.id.rl_payment:
			// Each payment row toggles its own icon and clears the other three. So at most one
			// method is marked, and mPayType changes only when a row is switched on.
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
			// A method is required only while the choose-pay panel is visible. When the amount due
			// is 0, showOnlinePayChoosePanel hides the panel and has already set mPayType to 0.
			if (layoutChoosePay.getVisibility() == View.VISIBLE
					&& !img_ali_pay.isSelected()
					&& !img_receipt_sign.isSelected()
					&& !img_cash_payment.isSelected()&&!img_yuejie_pay.isSelected()) {
				showShortToast("请选择支付方式");
				return;
			}
			// Without a coupon, the request carries a coupon value of 0 and an empty coupon id.
			double couponValue = 0;
			String couponId = "";
			if (mCoupon != null) {
				couponValue = mCouponCost;
				couponId = mCoupon.id;
			}
			requestPayFreight(mOrderId, mCargoUser.getUserID(), mCargoPayCost,
					mBalanceCost, couponValue, couponId, mFinalPayCose,
					mPayType, Config.VERSION_NAME);
			// Disabling the button and starting the 5-second countdown prevents repeated
			// submissions. The button comes back on in mTimer.onFinish unless a success path
			// cancels the timer first.
			btnPay.setEnabled(false);
			mTimer.start();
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
		case R.id.rl_emend:
			intent = new Intent(this, OrderFeeDetailActivity.class);
			intent.putExtra("orderId", mOrderId);
			startActivity(intent);
			break;
		case R.id.layoutfreight:
			mPaypriceDialog.setOutTouch(true);
			mPaypriceDialog.showWithAnimation();
			break;
		case R.id.rl_balance:
			// Switching the balance off shows the method panel again. In both directions calcCost
			// then recomputes the amounts.
			if (img_balance.isSelected()) {
				img_balance.setSelected(false);
				refreshPrice();
				layoutChoosePay.setVisibility(View.VISIBLE);
			} else {
				img_balance.setSelected(true);
				// Pay type 0 is set only when no method icon is marked, so an existing method
				// choice is kept.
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
			
		case R.id.imgCallPhone:
			// The right-hand button dials trucker.phoneNumber; the left-hand one does nothing.
			TipsDialog.showTwoButtonDialog(this, "给司机打电话",
					new ViewListener.OnConfirmListener() {
						@Override
						public void onLeftClick() {

						}

						@Override
						public void onRightClick() {
							CommonUtil.callPhoneNumber(PaymentActivitynew.this,
									trucker.phoneNumber);
						}

					}, "取消", "确认");
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the coupon count and the balance into format strings taken from resources.
	 */
	private void updateData(QureyUserAccount queryUserAccount) {
		String balance = getString(R.string.balance);
		String couponCount = getString(R.string.coupon_count);
		tvCouponCount.setText(String.format(couponCount,
				queryUserAccount.data.coupons));
		tvBalanceCost.setText(String.format(balance,
				queryUserAccount.data.balance));
	}

	private static final int REQUEST_PAYFREIGHT = 12;
	private static final int REQUEST_QUREYUSERACCOUNT = 11;
	private static final int REQUEST_CHECKISMONTHLYSETTLEMENT = 13;
	/**
	 * One callback serves the account query (11), the payment (12) and the eligibility check (13).
	 * Each branch below handles one code.
	 */
	ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {

		@Override
		public void onStart(int requestCode) {

		}

		@Override
		public void onSuccess(int requestCode, String result) {
			switch (requestCode) {
			case REQUEST_QUREYUSERACCOUNT:
				dismissCircleProgressDialog();
				mQueryUserAccount = JsonUtil.fromJson(result,
						QureyUserAccount.class);
				// A reply that fails to parse or reports failure shows a toast and returns before
				// any view or coupon is updated.
				if (mQueryUserAccount == null || !mQueryUserAccount.isSuccess()) {
					showShortToast(mQueryUserAccount == null ? "查询用户余额接口失败"
							: mQueryUserAccount.errorMsg);
					return;
				}

				updateData(mQueryUserAccount);
				// A coupon already bound by the server is preselected and priced in straight away.
				if (mQueryUserAccount.data.bindCoupon != null) {
					mCoupon = mQueryUserAccount.data.bindCoupon;
					tvCouponValue.setText("-" + mCoupon.getValue() + "元");
					calcCost();
				}
				break;
			case REQUEST_CHECKISMONTHLYSETTLEMENT:
				mCheckIsMonthlySettlement = JsonUtil.fromJson(result,
						CheckIsMonthlySettlement.class);
				// The monthly row is shown only for a successful reply whose data is true.
				// Otherwise it keeps its layout visibility.
				if (mCheckIsMonthlySettlement!=null&&mCheckIsMonthlySettlement.isSuccess()&&mCheckIsMonthlySettlement.data){
					rl_yuejie.setVisibility(View.VISIBLE);
				}
				break;

			case REQUEST_PAYFREIGHT:
				dismissCircleProgressDialog();
				PayFreightResponse payFreightResponse = JsonUtil.fromJson(
						result, PayFreightResponse.class);
				if (payFreightResponse == null
						|| !payFreightResponse.isSuccess()) {
					showShortToast(payFreightResponse == null ? "调用支付接口失败"
							: payFreightResponse.errorMsg);
					return;
				}
				// Alipay (1) and WeChat (2) hand the server's payment data to their SDKs and
				// finish later, while the timer keeps running. Types 3, 4 and 0 count as paid once
				// the server accepts the request.
				if(mPayType==1){
					toAliPaySDK(payFreightResponse.data.alipayaddr);
				}else if(mPayType==2){
					toWXPaySDK(payFreightResponse);
				}else if(mPayType==3){
					mTimer.cancel();
					Intent intent = new Intent(PaymentActivitynew.this,
							CommentActivity.class);
					intent.putExtra("orderId",mOrderId);
					intent.putExtra("truckUserId",mTruckUserId);
					startActivity(intent);
					finish();
				}else if(mPayType==4||mPayType==0){
					mTimer.cancel();
					Intent intent = new Intent(PaymentActivitynew.this,
							CommentActivity.class);
					intent.putExtra("orderId",mOrderId);
					intent.putExtra("truckUserId",mTruckUserId);
					startActivity(intent);
					finish();
				}
				break;
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			dismissCircleProgressDialog();
			handleResponseFailure(errorCode);
			printErrorCodeMsg(errorCode);
		}
	};

	private IWXAPI msgApi;
	private PayReq req;
	/**
	 * Holds -1 until a method is chosen, or until the balance or a zero amount due sets it.
	 */
	int mPayType = -1; // 支付类型 0 余额 1 支付宝 2 微信 3 现金 4 月结

	@Bind(R.id.img_yuejie_pay)
	ImageView img_yuejie_pay;
	@Bind(R.id.rl_yuejie)
	RelativeLayout rl_yuejie;
	@Bind(R.id.rl_linepayway)
	RelativeLayout rl_linepayway;
	/**
	 * Without WeChat installed, it only shows a toast and no request is sent.
	 */
	private void toWXPaySDK(PayFreightResponse response) {
		if (!msgApi.isWXAppInstalled()) {
			showShortToast("您还没有安装微信");
		} else if (response != null) {
			// Stores the order context and a flag under fixed preference keys before handing off
			// to WeChat, so they outlive this activity instance.
			PreferenceUtils.setPrefString(this, "orderId", mOrderId);
			PreferenceUtils.setPrefString(this, "truckUserId", mTruckUserId);
			PreferenceUtils.setPrefFloat(this, "cargoPrice", (float) (mCargoPrice));
			PreferenceUtils.setPrefBoolean(this, "pingdanPay", true);
			// Each PayReq field is copied unchanged from the wxaddr block of the payFreight reply.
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
	};

	Coupon mCoupon = null;
	double mCouponCost = 0; // 优惠卷费用
	double mBalanceCost = 0; // 余额费用
	/**
	 * mFinalPayCose is the amount still due after the coupon and the balance. The pay button shows
	 * it, and it is sent as totalCost.
	 */
	double mFinalPayCose = 0; // 最终支付的费用

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null&&data.hasExtra("coupon")) {
			mCoupon = (Coupon) data.getSerializableExtra("coupon");
			if (mCoupon != null) {
				tvCouponValue.setText("-" + mCoupon.getValue() + "元");
			}
		} else if (resultCode != RESULT_CANCELED) {
			tvCouponValue.setText("未使用");
			mCoupon = null;
		}
		// The amounts are recomputed after every result, including a cancel.
		calcCost();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies the coupon first, then the balance. Example: freight 100 and coupon 30 give 70 due
	 * with couponCost 30. A balance of 50 then gives balanceCost 50 and 20 due. A balance of 80
	 * instead gives balanceCost 70 and 0 due.
	 */
	private void calcCost() {
		if (mCoupon != null) {
			mFinalPayCose = Arith.sub(mCargoPayCost, mCoupon.getValue());
			if (mFinalPayCose > 0) {
				mCouponCost = mCoupon.getValue();
			} else if (mFinalPayCose == 0) {
				mCouponCost = mCoupon.getValue();
				mFinalPayCose = 0;
			} else {
				// A coupon larger than the freight is capped at the freight: freight 100 and
				// coupon 120 give couponCost 100 and 0 due.
				mCouponCost = mCargoPayCost;
				mFinalPayCose = 0;
			}
		}
		// The balance is applied only when it is selected and the account reply has arrived.
		if (img_balance.isSelected() && (mQueryUserAccount != null)) {
			if (mCoupon == null) {
				mFinalPayCose = mCargoPayCost;
			}
			double plusValue = Arith.sub(mFinalPayCose,
					mQueryUserAccount.data.balance);
			if (plusValue >= 0) {
				mBalanceCost = mQueryUserAccount.data.balance;
				mFinalPayCose = plusValue;
			} else {
				mBalanceCost = mFinalPayCose;
				mFinalPayCose = 0;
			}
			tvBalanceValue.setText("-" + mBalanceCost + "元");
		} else {
			tvBalanceValue.setText("");
			mBalanceCost = 0;
			if (mCoupon == null) {
				mFinalPayCose = mCargoPayCost;
			}
		}

		
		// Showing the panel depends on the amount due, so it must follow the calculation above.
		showOnlinePayChoosePanel(mFinalPayCose);
		refreshPrice();
	}

	private void showOnlinePayChoosePanel(double finalPayCose) {
		// Nothing is left to pay, so every method mark is cleared, both panels are hidden, and the
		// payment is recorded as a balance payment (type 0).
		if (finalPayCose<=0){
			setSelect(false);
			rl_linepayway.setVisibility(View.GONE);
			layoutChoosePay.setVisibility(View.GONE);
			mPayType=0;
		}else{
			rl_linepayway.setVisibility(View.VISIBLE);
			layoutChoosePay.setVisibility(View.VISIBLE);
		}
		
	}

	private void setSelect(boolean isSelected) {
		img_cash_payment.setSelected(isSelected);
		img_ali_pay.setSelected(isSelected);
		img_receipt_sign.setSelected(isSelected);
		img_yuejie_pay.setSelected(isSelected);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp.getType() == 5) { // 微信支付结果
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				Intent intent = new Intent(PaymentActivitynew.this,
						CommentActivity.class);
				intent.putExtra("orderId",mOrderId);
				intent.putExtra("truckUserId",mTruckUserId);
				startActivity(intent);
				showShortToast("支付成功");
				finish();
			} else {
				if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					showShortToast("用户取消支付");
				} else {
					showShortToast("支付失败");
				}
			}
		}
	}

	/**
	 * count has to stay declared above mTimer, because field initializers run in order and the
	 * timer reads it when it is built.
	 */
	private int count = 5000;
	/**
	 * Ticks once a second for 5 seconds, showing the seconds left on the pay button. Then the
	 * button is enabled again with its plain label.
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
}
