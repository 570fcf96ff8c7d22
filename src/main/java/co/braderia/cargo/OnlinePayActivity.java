/*
 * Drives the payment screen for one cargo deal, in one of three modes chosen by the "position"
 * extra: the default online mode (balance plus Alipay), cash mode (1), or receiver-pays mode (2).
 * The screen loads the best coupon and the user's available balance from CargoService. Edits to
 * the fee, balance or coupon fields, and the two checkboxes, are turned into messages on
 * msHandler. Its handlers recompute the amount still owed and write it into coin_value and the two
 * pay labels. The pay action then sends the fee, coupon, balance and remainder to the server, and
 * in online mode runs an Alipay PayTask and confirms its result. Every successful path opens
 * PayToRateActivity and finishes this activity.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.biz.order.pay.model.PayResult;
import co.braderia.model.CouponEntity;
import co.braderia.model.OrderDealOutline;
import co.braderia.model.PagedCoupon;
import co.braderia.shared.AppService.PostContext;
import co.braderia.shared.AppService.WebServiceCallback;
import co.braderia.shared.CargoService;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayActivity extends BaseCargoActivity {

	/**
	 * Message codes for msHandler. Each code fixes the type of msg.obj: a pay result String, a
	 * Double amount, a CouponEntity, or a Boolean checkbox state.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int EDIT_COST_CHANGE = 3;
	private static final int EDIT_YUE_CHANGE = 4;
	private static final int EDIT_DJQ_CHANGE = 5;
	private static final int EDIT_COIN_CHANGE = 6;
	private static final int CK_DJQ_CHANGE = 7;
	private static final int CK_YUE_CHANGE = 8;
	private static final int CASH_PAY = 9;
	LinearLayout all_djq;
	LinearLayout ava_poi;
	/**
	 * Available balance as last loaded by getPagedCoupon. changeCost refreshes it from the
	 * available_money text before using it.
	 */
	double ava_yue;
	CheckBox is_djq_don;
	TextView coin_value;
	LinearLayout new_ll_tv,new_ll_phone,new_ll_btn;
	Button new_ll_btn1,new_ll_btn2;
	EditText new_phone;
	EditText edit_cost;
	TextView edit_coupon;
	EditText edit_yue;
	LinearLayout ll_bottom_pay;
	CheckBox is_yue_done;
	boolean flag_yue = false;
	ImageView image_pay_truck, phone_call, location_truck;
	TextView truck_name, truck_rate, truck_truck;
	TextView available_money,local_zhifu,online_pay;
	LinearLayout lls_yun,lls_yue;
	TextView text_title;
	double invarCost;
	double ago_invar_cost;
	/**
	 * The deal being paid. It is read from the "mDeal" intent extra in initData, and every server
	 * call and label depends on it.
	 */
	OrderDealOutline mDeal;
	/**
	 * The coupon currently applied. getCouponValue and getCouponID read it, so changing it and
	 * then sending EDIT_COST_CHANGE is how a new coupon takes effect.
	 */
	CouponEntity chooseCE;
	double couponValue;
	String couponID;
	String errMsg;
	CheckBox is_djq_done;
	/**
	 * Holds the server's best coupon, or the one returned by CouponList. It is filled in place by
	 * getBestCoupon and replaced by onActivityResult.
	 */
	CouponEntity best_entity;
	/**
	 * Rounded remaining amount last displayed by changeViewCoin; set to 0 when nothing remains.
	 */
	double onlineCost;
	boolean djq_flag = false;
	/**
	 * Screen mode from the intent: 0 (default) online, 1 cash, 2 receiver pays. It decides which
	 * views initView hides and which pay path ll_bottom_pay takes.
	 */
	private int position=0;
	int indexValue=0;
	PagedCoupon coupon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay);
		// Gives getCouponValue a non-null entity while initView runs, because initView runs before
		// initData sets the real coupon.
		chooseCE = new CouponEntity();
		
		if (getIntent().hasExtra("position")) {
			position=getIntent().getIntExtra("position", 0);
		}
		// initView must run first: it binds every view that initData, initListener and the amount
		// helpers touch.
		initView(position);
		initData();
		ago_invar_cost = mDeal.invar.cost;
	}

	private void initData() {
		// setChecked does not invoke OnClickListener, and the listeners are only attached later in
		// initListener, so no CK_ messages are sent here.
		is_yue_done.setChecked(true);
		is_djq_don.setChecked(true);
		best_entity=new CouponEntity();
		// chooseCE and best_entity are the same object at this point. When getBestCoupon later
		// fills best_entity in place, the applied coupon changes with it.
		chooseCE=best_entity;
		// The activity requires a serializable "mDeal" extra; the lines below dereference mDeal
		// without a check.
		if (getIntent().hasExtra("mDeal") && getIntent().getSerializableExtra("mDeal")!=null) {
			mDeal = (OrderDealOutline) getIntent().getSerializableExtra("mDeal");
		}

		String url_img = "http://photo2.cargoimages.example/";
		String path = url_img + mDeal.chosenUser.getPhotos().get("Portrait");
		ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(path), image_pay_truck);
		// The fee is written before initListener attaches the watcher, so this does not send
		// EDIT_COST_CHANGE. The first recomputation comes from getPagedCoupon or getBestCoupon.
		edit_cost.setText("" + mDeal.invar.cost);

		truck_name.setText(mDeal.chosenUser.name);
		truck_rate.setText(mDeal.chosenUser.newRateing);
		truck_truck.setText(mDeal.chosenUser.truckNo);
		initListener();
		getBestCoupon();
		getPagedCoupon(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 126370 is both the request code used to open CouponList and the result code checked
		// here.
		if (resultCode == 126370) {
			// best_entity now points to a new object, so chooseCE still holds the old coupon until
			// changeDjq runs for the EDIT_DJQ_CHANGE sent below.
			best_entity = (CouponEntity) data.getSerializableExtra("coupon");
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					edit_coupon.setText("代金券抵扣" + best_entity.getValue() + "元");
					Message message = new Message();
					message.what = EDIT_DJQ_CHANGE;
					message.obj = best_entity;
					msHandler.sendMessage(message);
				}
			});
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private void getBestCoupon() {
		// Asks the server for the best coupon for this deal. On ErrCode 0 it fills best_entity and
		// queues EDIT_DJQ_CHANGE, which applies the coupon and recomputes the remainder.
		CargoService.GetBestCoupon(this, mDeal.ID).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				JSONObject data = (JSONObject) postContext.data;
				try {
					if (data.has("ErrCode") && data.getInt("ErrCode") == 0) {
				
							best_entity.fromJson(data.getJSONObject("Data"));
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = EDIT_DJQ_CHANGE;
									message.obj = best_entity;
									msHandler.sendMessage(message);
								}
							});
					
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				// On failure, the balance is loaded a second time so the remainder is still
				// recomputed through EDIT_COST_CHANGE.
				getPagedCoupon(1);
				return false;
			}
		});
	}

	private void initListener() {
		edit_cost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// cost caches the last fee seen. A message is queued only when the parsed, rounded
				// value differs, so text edits that leave the amount unchanged cause no
				// recomputation.
				if (cost != getCost()) {
					Message message1 = new Message();
					message1.what = EDIT_COST_CHANGE;
					message1.obj = getCost();
					msHandler.sendMessage(message1);
					cost = getCost();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// By the time onClick runs, the checkbox has already toggled, so isChecked() is the new
		// state.
		is_djq_don.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = CK_DJQ_CHANGE;
				message.obj = is_djq_don.isChecked();
				msHandler.sendMessage(message);
			}
		});

		is_yue_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = CK_YUE_CHANGE;
				message.obj = is_yue_done.isChecked();
				msHandler.sendMessage(message);
			}
		});
		edit_yue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// AccountCost is updated immediately, before the queued message is handled. This
				// guard is what stops changeYue's own edit_yue.setText calls from looping: a
				// repeat of the same value sends nothing.
				if (AccountCost != getYue()) {
					Message message = new Message();
					message.what = EDIT_YUE_CHANGE;
					message.obj = getYue();
					msHandler.sendMessage(message);
					AccountCost = getYue();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Opens the coupon list; the chosen coupon comes back through onActivityResult with code
		// 126370.
		all_djq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnlinePayActivity.this, CouponList.class);
				startActivityForResult(intent, 126370);

			}
		});

		ll_bottom_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Mode 2 hides ll_bottom_pay in initView, so this click only arrives in
						// cash or online mode.
						if (position==1) {
							useCashtoPay();
						}else {
							zhifubao();							
						}
					}
				});

			}

		});

		phone_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a phone number there is nothing to dial, so the click does nothing.
				if (mDeal == null || mDeal.chosenUser == null || mDeal.chosenUser.phoneNumber==null) {
					return;
				}
				// Logs the contact with the server first, and opens the dialer only if that call
				// returns ErrCode 0.
				CargoService.CreateCargoDealLog(OnlinePayActivity.this, mDeal.ID).invoke(new WebServiceCallback() {

					@Override
					public boolean onSuccess(PostContext postContext) {
						JSONObject data = (JSONObject) postContext.data;
						try {
							if (data.has("ErrCode") && data.getInt("ErrCode") == 0) {

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDeal.chosenUser.phoneNumber)));
									}
								});
							} else {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										ToastUtils.show(OnlinePayActivity.this, "网络异常，请稍后重试");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						return true;
					}

					@Override
					public boolean onFailure(PostContext postContext) {
						return false;
					}
				});

			}
		});

		location_truck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDeal == null) {
					return;
				}
				try {
					// Any exception while building the location input, such as a missing start or
					// destination, is caught, so the click has no effect.
					startActivity(new TruckLocationActivity.Input(OnlinePayActivity.this).put(mDeal.chosenUser.ID,
							mDeal.phoneNumber,
							mDeal.invar.getStart().latitude, mDeal.invar.getStart().longitude,
							mDeal.invar.getDestination().latitude, mDeal.invar.getDestination().longitude, mDeal.chosenUser.truckType,
							mDeal.invar.distance));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});

	}

	/**
	 * Cash payment. With no applied coupon it falls back to the plain offline payment. With a
	 * coupon it sends the fee and coupon to createCashPay, and on ErrCode 0 moves on to rating.
	 */
	private void useCashtoPay() {
		// A coupon with an empty ID or a zero value counts as no coupon.
		if (StringUtils.isEmpty(getCouponID()) || getCouponValue() == 0) {
			local_pay(1);
			return;
		}
		dialogTools.showModelessLoadingDialog();
		CargoService.createCashPay(this, mDeal.ID, getCost(), getCouponID(), getCouponValue(), 1).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				JSONObject object = (JSONObject) postContext.data;
				try {
					if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(OnlinePayActivity.this, "您已成功支付该订单");
								Intent intent = new Intent(OnlinePayActivity.this, PayToRateActivity.class);
								intent.putExtra("mDeal", mDeal);
								intent.putExtra("position", position);
								startActivity(intent);
								finish();
							}
						});
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								try {
									ToastUtils.show(OnlinePayActivity.this, object.getString("ErrMsg") + "--");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						dialogTools.dismissLoadingdialog();
						ToastUtils.show(OnlinePayActivity.this, "请确认");
					}
				});
				return false;
			}
		});
	}

	/**
	 * Records an offline payment. The parameter position shadows the field: 1 comes from cash mode
	 * and 2 from the receiver-pays button. That value, not the field, is the one put into the
	 * PayToRateActivity intent.
	 */
	private void local_pay(int position) {
		CargoService.createOutlinePay(this, mDeal.ID, position).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				JSONObject object = (JSONObject) postContext.data;
				try {
					if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(OnlinePayActivity.this, "您已成功支付该订单");
								Intent intent = new Intent(OnlinePayActivity.this, PayToRateActivity.class);
								intent.putExtra("mDeal", mDeal);
								intent.putExtra("position", position);
								startActivity(intent);
								finish();

							}
						});
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								try {
									ToastUtils.show(OnlinePayActivity.this, object.getString("ErrMsg") + "--");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						ToastUtils.show(OnlinePayActivity.this, "请确认");
					}
				});
				return false;
			}
		});

	}

	/**
	 * Online payment. The server builds an Alipay order from the fee, coupon, balance amount
	 * (getAccountCost) and remainder (getCoin). The SDK result comes back to msHandler as
	 * SDK_PAY_FLAG.
	 */
	private void zhifubao() {

		CargoService.createOnlinePay(OnlinePayActivity.this, mDeal.ID, getCoin(), getCost(), getCouponID(), getCouponValue(), getAccountCost()).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				JSONObject object = (JSONObject) postContext.data;
				try {
					// Restores the pay button's look and clickability whatever the server
					// answered.
					msHandler.post(new Runnable() {

						@Override
						public void run() {
							ll_bottom_pay.setBackgroundResource(R.drawable.primary_button_bg);
							ll_bottom_pay.setClickable(true);
						}
					});
					if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
						// On success, the ErrMsg field carries the Alipay order string that is
						// passed to PayTask.pay.
						errMsg = object.getString("ErrMsg");
						final String orderInfo = errMsg /* 订单信息 */;

						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// PayTask.pay blocks until the Alipay flow ends, so it runs on its
								// own thread. Its result goes back to the handler thread through
								// sendMessage.
								PayTask alipay = new PayTask(OnlinePayActivity.this);
								String result = alipay.pay(orderInfo);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								msHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();

					} else if (object.has("ErrCode") && object.getInt("ErrCode") == 100) {
						msHandler.post(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(OnlinePayActivity.this, "您已成功支付该订单");
								Intent intent = new Intent(OnlinePayActivity.this, PayToRateActivity.class);
								intent.putExtra("mDeal", mDeal);
								startActivity(intent);
								finish();
							}
						});
					} else {
						msHandler.post(new Runnable() {

							@Override
							public void run() {
								try {
									ToastUtils.show(OnlinePayActivity.this, object.getString("ErrMsg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				ll_bottom_pay.setBackgroundResource(R.drawable.primary_button_bg);
				ll_bottom_pay.setClickable(true);
				return false;
			}
		});
	}

	/**
	 * Binds views and adapts the layout to the mode in i. Mode 0 keeps the default layout. Mode 1
	 * hides the balance rows. Mode 2 replaces the pay bar with a phone field and two buttons.
	 */
	private void initView(int i) {
		new_ll_tv = (LinearLayout) findViewById(R.id.new_ll_tv);
		new_ll_btn = (LinearLayout) findViewById(R.id.new_ll_btn);
		new_ll_phone = (LinearLayout) findViewById(R.id.new_ll_phone);
		new_ll_btn1 =  (Button) findViewById(R.id.new_ll_btnl);
		new_ll_btn2 =  (Button) findViewById(R.id.new_ll_btn2);
		new_phone = (EditText) findViewById(R.id.new_phone);
		lls_yun=(LinearLayout) findViewById(R.id.lls_yun);
		local_zhifu = (TextView) findViewById(R.id.local_zhifu);
		online_pay=(TextView) findViewById(R.id.online_pay);
		all_djq = (LinearLayout) findViewById(R.id.all_djq);
		// is_djq_don and is_djq_done are both bound to R.id.is_djq_done, so they are the same
		// checkbox.
		is_djq_don = (CheckBox) findViewById(R.id.is_djq_done);
		ll_bottom_pay = (LinearLayout) findViewById(R.id.ll_bottom_pay);
		is_yue_done = (CheckBox) findViewById(R.id.is_yue_done);
		image_pay_truck = (ImageView) findViewById(R.id.image_pay_truck);
		location_truck = (ImageView) findViewById(R.id.location_truck);
		phone_call = (ImageView) findViewById(R.id.phone_call);
		available_money = (TextView) findViewById(R.id.available_money);
		truck_rate = (TextView) findViewById(R.id.truck_rate);
		truck_truck = (TextView) findViewById(R.id.truck_truck);
		truck_name = (TextView) findViewById(R.id.truck_name);
		coin_value = (TextView) findViewById(R.id.coin_value);
		edit_cost = (EditText) findViewById(R.id.edit_cost);
		edit_coupon = (TextView) findViewById(R.id.edit_coupon);
		edit_yue = (EditText) findViewById(R.id.edit_yue);
		ava_poi = (LinearLayout) findViewById(R.id.ava_poi);
		lls_yue =(LinearLayout) findViewById(R.id.lls_yue);
		text_title=(TextView) findViewById(R.id.text_title);
		is_djq_done=(CheckBox) findViewById(R.id.is_djq_done);
		if (i==1) {//现金支付
			// edit_cost is still empty here, so getCost() returns 0 and this label shows only
			// minus the coupon. changeViewCoin rewrites it once the fee is known.
			double local_value = getCost() - Double.parseDouble(String.format(Locale.US, "%.2f", getCouponValue()));
			online_pay.setText("还需支付"+local_value+"元，去评价");
			local_zhifu.setText("");
			ava_poi.setVisibility(View.GONE);
			lls_yue.setVisibility(View.GONE);
			is_yue_done.setChecked(false);
			text_title.setText("现金支付");
			isYChecked=false;
		}else if (i==2) {//收货人付
			lls_yun.setVisibility(View.GONE);
			ava_poi.setVisibility(View.GONE);
			lls_yue.setVisibility(View.GONE);
			ll_bottom_pay.setVisibility(View.GONE);
			new_ll_phone.setVisibility(View.VISIBLE);
			new_ll_btn.setVisibility(View.VISIBLE);
			new_ll_tv.setVisibility(View.VISIBLE);
			text_title.setText("收货人付");
			is_djq_done.setVisibility(View.GONE);
			new_ll_btn2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pay(false);
				}
			});
			new_ll_btn1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pay(true);
				}
			});
		}
	}
	/**
	 * b true records offline payment mode 2. b false sends the deal's original fee
	 * (mDeal.invar.cost, not the edited field) with the coupon and the receiver phone to
	 * CreateReceiverCouponPay.
	 */
	private void pay(boolean b) {
		if (b) {
			local_pay(2);
		}else {
			String p=new_phone.getText().toString().trim();
			if(!StringUtils.isEmpty(p)){
				// An empty phone is allowed and sent as is. A non-empty one must match
				// RegxPhoneNumberInput, for example 13812345678.
				if (!Pattern.matches(RegxPhoneNumberInput,p)) {
					Toast.makeText(this, "请输入有效的手机号码", 1).show();
					return;
				}
			}
			dialogTools.showModelessLoadingDialog();
			CargoService.CreateReceiverCouponPay(this, mDeal.ID, mDeal.invar.cost, getCouponID(), getCouponValue(), 2, p).invoke(new WebServiceCallback() {
				
				@Override
				public boolean onSuccess(PostContext postContext) {
					JSONObject object = (JSONObject) postContext.data;
					try {
						dialogTools.dismissLoadingdialog();
						if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									ToastUtils.show(OnlinePayActivity.this, "您已成功支付该订单");
									Intent intent = new Intent(OnlinePayActivity.this, PayToRateActivity.class);
									intent.putExtra("mDeal", mDeal);
									intent.putExtra("position", position);
									startActivity(intent);
									finish();
								}
							});
						} else {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									try {
										ToastUtils.show(OnlinePayActivity.this, object.getString("ErrMsg") + "--");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}
				
				@Override
				public boolean onFailure(PostContext postContext) {
					dialogTools.dismissLoadingdialog();
					return false;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loads a coupon page. Its total available amount becomes the balance ava_yue and the
	 * available_money text, which getAVAYUE reads back in changeCost.
	 */
	private void getPagedCoupon(int index) {
		CargoService.GetPagedCoupon(this, 0, index).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				JSONObject data = (JSONObject) postContext.data;
				int total_count = 0;
				try {
					total_count = data.getInt("RecordCount");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				int total_page = 0;
				if (total_count % 10 == 0) {
					total_page = total_count / 10;
				} else
					total_page = total_count / 10 + 1;
				final JSONObject object = data;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							// Both branches do the same work: parse the page, show the balance and
							// queue EDIT_COST_CHANGE, so the remainder is recomputed whatever
							// ErrCode says.
							if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
								coupon = new PagedCoupon();
								coupon.fromJson(object);
								ava_yue = coupon.getTotalAvailable();
								available_money.setText(ava_yue + "");
								Message message = new Message();
								message.what = EDIT_COST_CHANGE;
								message.obj = getCost();
								msHandler.sendMessage(message);
							} else {
								coupon = new PagedCoupon();
								coupon.fromJson(object);
								ava_yue = coupon.getTotalAvailable();
								available_money.setText(ava_yue + "");
								Message message = new Message();
								message.what = EDIT_COST_CHANGE;
								message.obj = getCost();
								msHandler.sendMessage(message);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				return false;
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's looper. Messages sent from the Alipay thread are therefore handled there.
	 */
	private Handler msHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// The toasts label status "9000" as success and "8000" as pending. Only success
				// goes on to server confirmation, with the SDK's result string.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OnlinePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					confirmPay(resultInfo);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OnlinePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(OnlinePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OnlinePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			case EDIT_COST_CHANGE: {
				double costV = ((Double) msg.obj).doubleValue();
				changeCost(costV);
				break;
			}
			case EDIT_YUE_CHANGE: {
				double yueV = ((Double) msg.obj).doubleValue();
				changeYue(yueV);
				break;
			}
			case EDIT_DJQ_CHANGE: {
				CouponEntity djqV = (CouponEntity) msg.obj;
				changeDjq(djqV);
				break;
			}
			case EDIT_COIN_CHANGE: {

				double value = ((Double) msg.obj).doubleValue();
				changeViewCoin(value);
				break;
			}
			case CK_DJQ_CHANGE: {
				boolean isCKDJQ = ((Boolean) msg.obj).booleanValue();
				 chooseDjq(isCKDJQ);
				break;
			}
			case CK_YUE_CHANGE: {
				boolean isCKYUE = ((Boolean) msg.obj).booleanValue();
				chooseYue(isCKYUE);
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Sends the Alipay result string to the server. On ErrCode 0 it opens rating; otherwise it
	 * shows the server's ErrMsg.
	 */
	private void confirmPay(String info) {
		dialogTools.showModelessLoadingDialog();
		CargoService.ConfirmOnlinePay(this, mDeal.ID, info, null).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				final JSONObject data = (JSONObject) postContext.data;
				try {
					if (data.has("ErrCode") && data.getInt("ErrCode") == 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(OnlinePayActivity.this, PayToRateActivity.class);
								intent.putExtra("mDeal", mDeal);
								startActivity(intent);
								finish();
							}
						});
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								try {
									ToastUtils.show(OnlinePayActivity.this, data.getString("ErrMsg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});

	}

	/**
	 * A null coupon is ignored. Otherwise it becomes the applied coupon and the remainder is
	 * recomputed through EDIT_COST_CHANGE.
	 */
	private void changeDjq(CouponEntity djqV) {

		if (djqV != null) {
			chooseCE = djqV;
			Message message = new Message();
			message.what = EDIT_COST_CHANGE;
			double cost = getCost();
			message.obj = cost;
			msHandler.sendMessage(message);
		}
	}

	/**
	 * Recomputes the balance use and remainder for fee costV. Example: fee 100, coupon 20, balance
	 * 50, balance box checked: due = 80, edit_yue is "50.00", remainder = 80 − 50 = 30, shown as
	 * "30.00". With a balance of 100, edit_yue is "80.00" and the remainder is 0.
	 */
	private void changeCost(double costV) {
		ava_yue = getAVAYUE();

		if (costV > 0 && is_yue_done.isChecked()) {
			double couponVale = getCouponValue();
			double defaultYouhuiCost = 0.0;
			if ((costV - couponVale) > 0) {
				defaultYouhuiCost = costV - couponVale;
			} else {
				defaultYouhuiCost = 0.0;
			}
			if (ava_yue > 0) {

				double yue_value;
				if (defaultYouhuiCost > ava_yue) {
					yue_value = ava_yue;
				} else {
					yue_value = defaultYouhuiCost;
				}
				String yue_result = String.format(Locale.US, "%.2f", yue_value);
				// This setText fires the edit_yue watcher, which queues EDIT_YUE_CHANGE, so
				// changeYue runs next with the same amount.
				edit_yue.setText(yue_result);
				String yue_result_2 = String.format(Locale.US, "%.2f", defaultYouhuiCost);
				double yue_result_v = Double.parseDouble(yue_result_2);
				// The rounded due minus the whole balance, floored at 0, is what remains for
				// Alipay.
				double result = yue_result_v - ava_yue;
				if (result > 0) {
				} else {
					result = 0.0;
				}
				changeViewCoin(result);

			} else {
				changeViewCoin(costV - couponVale);
			}

		} else {
			double couponVale = getCouponValue();
			changeViewCoin(costV - couponVale);
		}

	}

	/**
	 * Applies a typed balance amount. Example: fee 100, coupon 20, balance 50. Typing 30 leaves
	 * 50. Typing 60 is clamped: edit_yue becomes "50.0" and 30 remains. The amount is not capped
	 * at the due sum, so a negative remainder falls into changeViewCoin's nothing-left branch.
	 */
	private void changeYue(double yueV) {
		double couponVale = getCouponValue();
		double costV = getCost();
		if (yueV > 0) {
			if (yueV < ava_yue) {
				changeViewCoin(costV - couponVale - yueV);
			} else {
				if (yueV >= ava_yue) {
					// This rewrite fires the watcher once more, with the clamped value. The second
					// changeYue call writes the same text, and the AccountCost guard stops there.
					edit_yue.setText(ava_yue + "");
					changeViewCoin(costV - couponVale - ava_yue);
				}
			}
		} else {
			// Zero or empty input, and the 0 that getYue returns when the balance box is
			// unchecked, falls back to fee minus coupon and shows an error toast.
			changeViewCoin(costV - couponVale);
			ToastUtils.show(this, "余额输入不正确");
		}

	}

	/**
	 * Unchecking drops the coupon from the sum. Example: fee 100, balance 30, balance box checked:
	 * edit_yue "30.0" and 70 remains. With balance 120, edit_yue "100.00" and 0 remains. Checking
	 * the box again rebuilds everything through changeCost.
	 */
	private void chooseDjq(boolean isCKDJQ) {
		double costV = getCost();
		if (!isCKDJQ) {
			if (is_yue_done.isChecked()) {
				if (costV > ava_yue) {
					edit_yue.setText(ava_yue + "");
					changeViewCoin(costV - ava_yue);
				} else {
					String yue_result = String.format(Locale.US, "%.2f", costV);
					edit_yue.setText(yue_result);
					changeViewCoin(0.0);
				}
			} else {
				changeViewCoin(costV);
			}
		} else {
			Message message = new Message();
			message.what = EDIT_COST_CHANGE;
			double cost = getCost();
			message.obj = cost;
			msHandler.sendMessage(message);
		}

	}

	/**
	 * Example: fee 100, coupon 20, balance 120, box checked: edit_yue "80.00", the smaller of the
	 * due sum and the balance. The remainder is max(100 − 20 − 120, 0) = 0. Unchecking leaves
	 * edit_yue as it is; getAccountCost then returns 0 for it anyway.
	 */
	private void chooseYue(boolean isCKYUE) {
		double defaultCost = 0.0;
		double costV = getCost();
		double defaultYouhuiCost = 0.0;
		double couponVale = getCouponValue();
		if (isCKYUE) {
			if ((costV - couponVale) > 0) {
				defaultCost = costV - couponVale;
			} else {
				defaultCost = 0.0;
			}
			if (defaultCost > ava_yue) {
				defaultCost = ava_yue;
			} else {
			}
			defaultYouhuiCost = (costV - couponVale - ava_yue) > 0 ? (costV - couponVale - ava_yue) : 0.0;
			String yue_result = String.format(Locale.US, "%.2f", defaultCost);
			edit_yue.setText(yue_result);
			changeViewCoin(defaultYouhuiCost);
		} else {
			double result = getCost() - getCouponValue();
			String yue_result_2 = String.format(Locale.US, "%.2f", result);
			double yue_result_v = Double.parseDouble(yue_result_2);
			changeViewCoin(yue_result_v);
		}
	}

	private void changeCash() {

	}

	/**
	 * Last values seen by the fee and balance watchers, kept so that unchanged values send no
	 * message.
	 */
	double cost = 0, AccountCost;

	/**
	 * Fee from edit_cost, rounded to two decimals with String.format. "7.126" gives 7.13. Negative
	 * input gives 0, and empty or unparseable text gives 0.
	 */
	double getCost() {
		double dd = 0;
		if (!StringUtils.isEmpty(edit_cost.getText().toString().trim())) {
			double i;
			try {
				i = Double.parseDouble(edit_cost.getText().toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0) {
				dd = 0.0;
			} else {
				dd = Double.parseDouble(result);
			}
			return dd;
		}
		return 0;
	}

	boolean isDChecked = true;
	boolean isYChecked = true;

	/**
	 * Same parsing as getCost. It also returns 0 when the balance box is unchecked, which
	 * changeYue treats as invalid input.
	 */
	double getYue() {
		double dd = 0;
		// cash payment and receiver payment use no balance
		if (position==1 || position==2) {
			dd=0.0;
			return dd;
		}
		if (!is_yue_done.isChecked()) {
			return 0;
		}
		if (!StringUtils.isEmpty(edit_yue.getText().toString().trim())) {
			double i;
			try {
				i = Double.parseDouble(edit_yue.getText().toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0) {
				dd = 0.0;
			} else {
				dd = Double.parseDouble(result);
			}
			return dd;
		}
		return 0;
	}

	/**
	 * The remainder sent to createOnlinePay. changeViewCoin writes coin_value only as a %.2f
	 * string or empty text, so this parse has no catch.
	 */
	double getCoin() {
		double dd = 0;
		if (!StringUtils.isEmpty(coin_value.getText().toString().trim())) {
			double i = Double.parseDouble(coin_value.getText().toString().trim());
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0) {
				dd = 0.0;
			} else {
				dd = Double.parseDouble(result);
			}
			return dd;
		}
		return 0;
	}

	/**
	 * Balance read back from the available_money text that getPagedCoupon writes; an empty text
	 * counts as 0.
	 */
	double getAVAYUE() {

		double dd = 0;
		if (!StringUtils.isEmpty(available_money.getText().toString().trim())) {
			double i = Double.parseDouble(available_money.getText().toString().trim());
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0) {
				dd = 0.0;
			} else {
				dd = Double.parseDouble(result);
			}
			return dd;
		}
		return 0;
	}

	/**
	 * Returns the applied coupon's value, or 0 if there is no coupon, the box is unchecked, or the
	 * value is not positive. It also refreshes the edit_coupon label as a side effect each time a
	 * positive coupon applies.
	 */
	double getCouponValue() {
		double cou_value = 0;

		if (chooseCE != null && is_djq_don.isChecked() && chooseCE.getValue() >0) {

			edit_coupon.setText("代金券抵扣" + chooseCE.getValue() + "元");
		} else  {

			return cou_value;
		}
		if (chooseCE.getValue() > 0) {
			cou_value = chooseCE.getValue();
		}
		return cou_value;
	}

	/**
	 * Unlike getCouponValue, this accepts a value of 0. An empty entity can therefore still supply
	 * its ID; useCashtoPay also checks the value.
	 */
	String getCouponID() {


		if (is_djq_don.isChecked() && chooseCE != null && chooseCE.getValue() >= 0) {

			return chooseCE.getCpID();

		} else {

			return "";

		}
	}

	/**
	 * Balance amount sent with an online payment: the parsed, rounded edit_yue amount, or 0 when
	 * the box is unchecked, empty or unparseable.
	 */
	double getAccountCost() {
		double dd = 0;
		if (is_yue_done.isChecked() && (!StringUtils.isEmpty(edit_yue.getText().toString().trim()))) {
			double i;
			try {
				i = Double.parseDouble(edit_yue.getText().toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
			String result = String.format(Locale.US, "%.2f", i);
			if ((Double.parseDouble(result) < 0)) {
				dd = 0.0;
			} else {
				dd = Double.parseDouble(result);
			}
			return dd;
		}
		return 0;
	}

	/**
	 * Shows the rounded remainder. Receiver-pays mode never shows a positive amount. Cash mode
	 * shows fee minus coupon as the amount to pay in person. Online mode shows the remainder, and
	 * "确认支付" once it reaches 0 or below.
	 */
	void changeViewCoin(double value) {
		String s = String.format(Locale.US, "%.2f", value);
		double vv = Double.parseDouble(s);
		if (vv > 0 && position!=2) {
			coin_value.setVisibility(View.VISIBLE);
			String s1 = String.format(Locale.US, "%.2f", value);
			coin_value.setText(s1);
			onlineCost = Double.parseDouble(s1);
			// In cash mode the label ignores the balance and uses getCost() − getCouponValue().
			// For example, fee 100 and coupon 20 give "还需支付80.0元，去评价".
			if (position==1) {
				double local_value = getCost() - Double.parseDouble(String.format(Locale.US, "%.2f", getCouponValue()));
				online_pay.setText("还需支付"+local_value+"元，去评价");
				local_zhifu.setText("");
				coin_value.setText("");
			}else {
				local_zhifu.setText("元，使用支付宝支付");
				online_pay.setText("还需支付");
			}
		}
		// A remainder of 0 or less, for instance after balance and coupon exceed the fee, clears
		// the amount and switches the labels to the no-payment text.
		if (vv <= 0) {
			onlineCost = 0.0;
			if (position==1) {
				double local_value = getCost() - Double.parseDouble(String.format(Locale.US, "%.2f", getCouponValue()));
				local_zhifu.setText("还需支付"+local_value+"元，去评价");
				online_pay.setText("");
				coin_value.setText("");
			}else {
				local_zhifu.setText("确认支付");
				online_pay.setText("");
				coin_value.setText("");
				coin_value.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Back sets RESULT_OK before finishing, the same as the title-bar back button below.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_OK);
			OnlinePayActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick_titleBack(View view) {
		setResult(RESULT_OK);
		OnlinePayActivity.this.finish();
	}
	/**
	 * Eleven digits: a 1, then a digit from 3 to 8, then nine more digits.
	 */
	public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";
}
