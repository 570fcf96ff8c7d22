/*
 * Builds the rate screen in two stages: onCreate binds the views, then initData reads the deal
 * from the intent into mD, fills the truck owner header from it and starts loadDealById. When that
 * load succeeds, the reply is parsed into mDeal and showCost fills the cost rows. Submitting a
 * rating, the title link and the back key all use mD.ID, so they work before the reload returns.
 * Calling the owner and opening the location map need mDeal and do nothing until it is set.
 * flag_good and flag_bad hold the chosen rating between the toggle clicks and the submit click.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.model.OrderDealOutline;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the cost breakdown of a finished deal and lets the cargo owner rate the truck owner as
 * good or bad. The truck owner header comes from the deal passed in the intent. Costs, the call
 * and the location use the deal reloaded from the server.
 */
public class PayToRateActivity extends BaseCargoActivity {
	LinearLayout ll_real;
	ImageView bad_on_off; // 差评图片
	ImageView good_on_off; // 好评图片
	/**
	 * Set only by the two toggle listeners, which always set one flag true and the other false, so
	 * at most one is true.
	 */
	boolean flag_good = false;
	boolean flag_bad = false;
	double onlinecost;
	double accountcost;
	double couponvalue;
	Button submit_rate; // 提交评价
	ImageView image_pay_truck; // 车主头像
	ImageView location_truck; // 定位按钮
	ImageView phone_call; // 电话打
	TextView truck_rate;// 车主打分
	TextView truck_truck; // 车主车牌号码
	TextView truck_name; // 车主名字
	EditText edit_content; // 评价内容
	int position;
	boolean fromH = false;
	TextView cash_pay;
	LinearLayout zhifu_ll;
	LinearLayout djq_ll;
	ImageView hr_img;

	TextView sum_pay;// 总费用
	TextView real_pay; // 实际支付
	TextView coupon_pay; // 订单券费用
	String time;
	/**
	 * Deal from the intent; set before loadDealById is called and read by every later step that
	 * needs the order ID.
	 */
	OrderDealOutline mD;
	/**
	 * Null until loadDealById gets ErrCode 0, so the phone and location listeners check it before
	 * use.
	 */
	OrderDealOutline mDeal;
	
	/**
	 * Fills the cost rows by pay type; any other type, or type 1 with no positive coupon, leaves
	 * the rows as the layout defines them.
	 */
	private void showCost(OrderDealOutline mDeal)
	{
		
		// For type 0 the total is online plus account plus coupon, and the paid amount leaves out
		// the coupon: online 30, account 10 and coupon 5 show 45.00 and 40.00.
		if (mDeal.pay.getPayType() == 0) {
			sum_pay.setVisibility(View.VISIBLE);
			real_pay.setVisibility(View.VISIBLE);
			coupon_pay.setVisibility(View.VISIBLE);
			zhifu_ll.setVisibility(View.VISIBLE);
			djq_ll.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("#0.00");
			String sumText = df.format(mDeal.pay.getOnlineCost() + mDeal.pay.getAccountCost() + mDeal.pay.getCouPonCost());
			String realText = df.format(mDeal.pay.getOnlineCost() + mDeal.pay.getAccountCost());
			sum_pay.setText(sumText);
			real_pay.setText(realText);
			coupon_pay.setText(df.format(mDeal.pay.getCouPonCost()));
			

		}
		else if(mDeal.pay.getPayType() == 1)
		{
			if(mDeal.pay.getCouPonCost()>0)
			{
				// Locale.US keeps the decimal point as '.', because the formatted strings are
				// parsed back with Double.parseDouble below.
				DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
				String couponText = df.format(mDeal.pay.getCouPonCost());
				String orderText = df.format(mDeal.pay.getOrderCost());
				// 实付金额不低于 0
				double realCost = Double.parseDouble(orderText)-Double.parseDouble(couponText);
				String realText = df.format(realCost<=0?0.0:realCost);
				zhifu_ll.setVisibility(View.VISIBLE);
				djq_ll.setVisibility(View.VISIBLE);
				sum_pay.setVisibility(View.VISIBLE);
				coupon_pay.setVisibility(View.VISIBLE);
				cash_pay.setVisibility(View.VISIBLE);
				ll_real.setVisibility(View.VISIBLE);
				cash_pay.setText("现金支付");
				coupon_pay.setText(df.format(mDeal.pay.getCouPonCost()));
				sum_pay.setText(orderText);
				real_pay.setText(realText);
			}
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_to_rate);
		// initView must run first because initData writes into the views and initListener attaches
		// to them.
		initView();
		initData();
	}

	private void initData() {
		if (getIntent().hasExtra("mDeal") && getIntent().getSerializableExtra("mDeal") != null) {
			mD = (OrderDealOutline) getIntent().getSerializableExtra("mDeal");
		}
		
		// Runs without waiting for a result, so the header below is filled from the intent deal
		// while the reload is still pending.
		loadDealById(mD.ID);
		
		String imageUri = "http://photo.example/" + mD.chosenUser.getPhotos().get("Portrait");
		ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(imageUri), image_pay_truck);
		truck_name.setText(mD.chosenUser.name);
		truck_rate.setText(mD.chosenUser.newRateing);
		truck_truck.setText(mD.chosenUser.truckNo);
		
		// Listeners are attached only after the header is set.
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		cash_pay = (TextView) findViewById(R.id.cash_pay);
		ll_real = (LinearLayout) findViewById(R.id.ll_real);
		zhifu_ll = (LinearLayout) findViewById(R.id.zhifu_ll);
		djq_ll = (LinearLayout) findViewById(R.id.djq_ll);
		hr_img = (ImageView) findViewById(R.id.hr_img);

		bad_on_off = (ImageView) findViewById(R.id.bad_on_off); // 差评按钮
		good_on_off = (ImageView) findViewById(R.id.good_on_off); // 好评按钮

		sum_pay = (TextView) findViewById(R.id.sum_pay);// 付款金额
		coupon_pay = (TextView) findViewById(R.id.coupon_pay);
		real_pay = (TextView) findViewById(R.id.real_pay);
		submit_rate = (Button) findViewById(R.id.submit_rate);

		image_pay_truck = (ImageView) findViewById(R.id.image_pay_truck);
		location_truck = (ImageView) findViewById(R.id.location_truck);
		phone_call = (ImageView) findViewById(R.id.phone_call);
		truck_rate = (TextView) findViewById(R.id.truck_rate);
		truck_truck = (TextView) findViewById(R.id.truck_truck);
		truck_name = (TextView) findViewById(R.id.truck_name);
		edit_content = (EditText) findViewById(R.id.edit_content);
		
		findViewById(R.id.text_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the deal page for the order and closes this screen.
				startActivity(new Intent(PayToRateActivity.this,OrderDealActivity2.class).putExtra("mOrderId", mD.ID));
				finish();
			}
		});
	}

	private void initListener() {
		// 提交评价按钮监听器
		// 提交之前判断是否选择了 好评  or  坏评
		
		submit_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = edit_content.getText().toString();
				if (flag_bad == false && flag_good == false) { // 验证信息
					ToastUtils.show(PayToRateActivity.this, "亲，请选择至少一种评价");
				} else if (flag_good) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							doSubmit(0,content);
						}
					});
				}
				else if (flag_bad) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							doSubmit(2,content); 
						}
					});
				}
			}
		});
		// ----------拨打电话监听器
		phone_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the call on the server first and opens the dialer only if that log returns
				// ErrCode 0.
				if(mDeal!=null && mDeal.chosenUser!=null && mDeal.chosenUser.phoneNumber!=null){
					dialogTools.showModelessLoadingDialog();
					CargoService.CreateCargoDealLog(PayToRateActivity.this, mDeal.ID).invoke(new AppService.WebServiceCallback() {
						
						@Override
						public boolean onSuccess(AppService.PostContext postContext) {
							dialogTools.dismissLoadingdialog();
							JSONObject jsonObject = (JSONObject) postContext.data;
							try {
								if(jsonObject.has("ErrCode") && jsonObject.getInt("ErrCode")==0){
									mHandler.post(new Runnable() {
										
										@Override
										public void run() {
											// ACTION_DIAL opens the dialer with the number filled
											// in and does not place the call itself.
											startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDeal.chosenUser.phoneNumber)));
										}
									});
									
								}else{
									mHandler.post(new Runnable() {
										
										@Override
										public void run() {
											ToastUtils.show(PayToRateActivity.this, "网络异常，请稍后重试");
										}
									});
								}
							} catch (JSONException e) {
								// A reply that cannot be read leaves the loading dialog closed,
								// with no toast and no dialer.
								e.printStackTrace();
							}
							return true;
						}
						
						@Override
						public boolean onFailure(AppService.PostContext postContext) {
							dialogTools.dismissLoadingdialog();
							return false;
						}
					});
				}
			}
		});

		// 地理位置监听器
		location_truck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mDeal != null) {
					try {
						// Passes the owner's ID, the deal's phone number, the start and
						// destination coordinates, the truck type and the distance; any exception,
						// such as a missing start point, is only printed.
						startActivity(new TruckLocationActivity.Input(PayToRateActivity.this).put(mDeal.chosenUser.ID, mDeal.phoneNumber, mDeal.invar.getStart().latitude,
								mDeal.invar.getStart().longitude, mDeal.invar.getDestination().latitude, mDeal.invar.getDestination().longitude, mDeal.chosenUser.truckType,
								mDeal.invar.distance));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Switches both images and both flags together, so the last toggle clicked decides the
		// rating that is sent.
		good_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						bad_on_off.setImageResource(R.drawable.new_bad_off);
						good_on_off.setImageResource(R.drawable.new_good_on);
						flag_bad = false;
						flag_good = true;

					}
				});
			}
		});

		bad_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						bad_on_off.setImageResource(R.drawable.new_bad_on);
						good_on_off.setImageResource(R.drawable.new_good_off);
						flag_bad = true;
						flag_good = false;

					}
				});
			}
		});
	}

	
	/**
	 * Posts the rating under the deal's ID. On ErrCode 0 it opens the deal page with
	 * flags 8 and closes this screen; otherwise the server's ErrMsg is shown. A reply without
	 * ErrMsg throws JSONException, which is only printed.
	 */
	private void doSubmit(int rate,String content) {
		   
		   dialogTools.showModelessLoadingDialog();
		   // Uses mD.ID, so a rating can be sent even if the reload failed or has not returned.
		   CargoService.CreateCargoRate(PayToRateActivity.this, rate, content, mD.ID).invoke(new AppService.WebServiceCallback() {
		    
		    @Override
		    public boolean onSuccess(AppService.PostContext postContext) {
		     dialogTools.dismissLoadingdialog();
		     JSONObject jsonObject = (JSONObject) postContext.data;
		     try {
		      if(jsonObject.has("ErrCode") && jsonObject.getInt("ErrCode") == 0){
		       String errMsg = jsonObject.getString("ErrMsg");
		       mHandler.post(new Runnable() {
		        
		        @Override
		        public void run() {
		         Intent intent = new Intent(PayToRateActivity.this, OrderDealActivity2.class);
		         intent.putExtra("flags", 8);
		         intent.putExtra("mOrderId", mD.ID);
		         startActivity(intent);
		         finish();
		        }
		       });
		      }
		      else {
		       final String errMsg = jsonObject.getString("ErrMsg");
		       mHandler.post(new Runnable() {
		        
		        @Override
		        public void run() {
		         ToastUtils.show(PayToRateActivity.this, errMsg);
		        }
		       });
		      }
		      
		     } catch (JSONException e) {
		      e.printStackTrace();
		     }
		     return true;
		    }
		    
		    @Override
		    public boolean onFailure(AppService.PostContext postContext) {
		     dialogTools.dismissLoadingdialog();
		     return false;
		    }
		   });
		  }

	/**
	 * Reloads the deal by ID and keeps it in mDeal for showCost, the call and the location map.
	 */
	void loadDealById(String mID){
		dialogTools.showModelessLoadingDialog();
		CargoService.getNewOrderDeal(this, mID).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				// A reply with null data only closes the loading dialog; nothing else changes.
				if (postContext.data != null) {
					JSONObject ro = (JSONObject) postContext.data;
					JSONObject data;
					try {
						if (ro.has("ErrCode") && ro.getInt("ErrCode") == 0) {
							data = ro.getJSONObject("Data");
							// The reply's ErrMsg is stored in time and is not read in this class.
							time = ro.getString("ErrMsg");

							mDeal = new OrderDealOutline();
							mDeal.fromJson(data);
							// showCost is posted through mHandler instead of running inside the
							// callback.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									showCost(mDeal);
								}
							});
						} else {
							// A failed load with an empty or missing ErrMsg shows nothing.
							if (ro.has("ErrMsg") && !StringUtils.isEmpty(ro.getString("ErrMsg"))) {
								final String msg = ro.getString("ErrMsg");
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										ToastUtils.show(PayToRateActivity.this, msg);
									}
								});

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();

				// A network failure shows the no-such-order message through showIknownAndFinish.
				showIknownAndFinish(getString(R.string.message_no_this_order));
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the deal page for mD and closes this screen, and returns true so the default
		// back handling does not run; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(new Intent(this,OrderDealActivity2.class).putExtra("mOrderId", mD.ID));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
