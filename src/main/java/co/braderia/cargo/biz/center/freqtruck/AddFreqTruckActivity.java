/*
 * Screen for finding a driver by phone number and adding them as a frequent driver. A search click
 * checks the input and sends a lookup request. One HttpDataHandler receives every reply and routes
 * it by connectionId. A search reply is stored in truckInfo and either fills the driver panel or
 * offers an SMS invitation when the number has no account. The add button works only after a
 * search has produced a FakeID. A successful add returns a result code and closes the screen.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.image.ImageLoaderUtil;
import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewEditText;
import co.braderia.basemodel.CommonBean;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.freqtruck.model.FreqtruckBuilder;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.view.RatingBarRelativeLayout;

import com.ta.utdid2.android.utils.StringUtils;

/**
 * @title   添加常用司机
 */
public class AddFreqTruckActivity extends BaseTitleBarActivity {
	private CommonNetHelper netHelper;
	NewEditText freq_input;
	ImageView freq_search, iv_avatar;
	ImageButton addDriver_ib;
	String textPhone;
	TextView tv_truck_type, carDetails_tv, tv_user_name;
	/**
	 * Last search result; it is shared between the response handler, the add button and
	 * updateInfo.
	 */
	TruckInfoResponse.TruckInfo truckInfo;
	LinearLayout driverDetails_LL;
	RatingBarRelativeLayout rlRatingBar;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_add_freq_truck;
	}

	@Override
	protected void initPageView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("添加常用司机");
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		// httpDataHandler is set up as a field initializer while the object is constructed, so it
		// already exists when onCreate passes it here.
		netHelper = new CommonNetHelper(httpDataHandler);
		driverDetails_LL = (LinearLayout) findViewById(R.id.driverDetails_LL);
		// The driver panel stays hidden until a search returns a driver with an account.
		driverDetails_LL.setVisibility(View.GONE);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		rlRatingBar = (RatingBarRelativeLayout) findViewById(R.id.rlRatingBar);
		tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
		carDetails_tv = (TextView) findViewById(R.id.tv_distance);
		freq_search = (ImageView) findViewById(R.id.freq_search);
		freq_input = (NewEditText) findViewById(R.id.freq_input);
		freq_search = (ImageView) findViewById(R.id.freq_search);
		
		freq_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				freq_input.setHint("");				
			}
		});
		
		freq_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textPhone = freq_input.getText().toString().trim();
				// Only checks that the input is not empty and is exactly 11 characters long; it
				// does not check that the characters are digits.
				if(StringUtils.isEmpty(textPhone) || textPhone.length() != 11){
		    		dialogTools.showOneButtonAlertDialog("请输入正确的手机号码", AddFreqTruckActivity.this, false);
		    		return;
		    	}
				dialogTools.showModelessLoadingDialog();
				netHelper.requestNetData(FreqtruckBuilder.SearchFreqTrucks(
						new CargoUser(AddFreqTruckActivity.this).getUserID(), textPhone));
			}
		});
		
		freq_input.requestFocus();
		
		addDriver_ib = (ImageButton) findViewById(R.id.addDriver_ib);
		addDriver_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing until a search has stored a driver with a non-empty FakeID. A
				// search for a number without an account leaves FakeID empty, so the click is
				// ignored.
				if (truckInfo == null || StringUtils.isEmpty(truckInfo.FakeID)) {
					return;
				}
				dialogTools.showModelessLoadingDialog();
				netHelper.requestNetData(FreqtruckBuilder.SetFreqTruck(
						new CargoUser(AddFreqTruckActivity.this).getUserID(),
						truckInfo.FakeID, true));
			}
		});
				
	}

	

	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	/**
	 * Receives every network reply for this screen. It first closes the loading dialog, then
	 * branches on connectionId: SEARCH_SINGLE_TRUCK for lookups and Add_SINGLE_TRUCK for adding.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {
		
		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			// 查询司机
			if (connectionId == FreqtruckBuilder.SEARCH_SINGLE_TRUCK) {
				// truckInfo is replaced on every search reply, so a new search clears the previous
				// driver used by the add button.
				truckInfo = JsonUtil.fromJson(jsonString,
						TruckInfoResponse.TruckInfo.class);
				if (truckInfo != null) {

					if (truckInfo.isSuccess()) {
						// A successful reply with an empty FakeID means the number has no account.
						// The panel is hidden, and choosing "是" opens the SMS composer addressed
						// to the searched number with an invitation already filled in.
						if (StringUtils.isEmpty(truckInfo.FakeID)) {
							driverDetails_LL.setVisibility(View.GONE);
							dialogTools.showTwoButtonAlertDialog(
									"该号码尚未开通一号货车账号，是否提醒其开通？", 
									AddFreqTruckActivity.this, "否", "是", null,
									new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											// The smsto scheme combined with ACTION_SENDTO opens a
											// messaging app with the number as recipient. It uses
											// textPhone as it was at the last search.
											Uri smsToUri = Uri.parse("smsto:" + textPhone);
											Intent intent = new Intent(
													Intent.ACTION_SENDTO,
													smsToUri);
											intent.putExtra(
													"sms_body",
													"我在使用一号货车叫车，你也来使用一号货车接活吧！下载地址http://www.truckapp.example/download");
											startActivity(intent);
										}
									});

						} else {
							updateInfo();
						}
					}

				}
				// 设置常用司机
			} else if (connectionId == FreqtruckBuilder.Add_SINGLE_TRUCK) {
				CommonBean commBean = JsonUtil.fromJson(jsonString,
						CommonBean.class);
				// Only a successful reply shows the confirmation; a failed add closes the loading
				// dialog and shows nothing else.
				if (commBean.isSuccess()) {
					dialogTools.showOneButtonAlertDialog("添加常用司机成功", AddFreqTruckActivity.this, "确定", 

					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends result code 126370 back to the launching screen so it can tell
							// that a driver was added.
							setResult(126370);
							finish();
						}
					});
				}
			}
		}
		
		@Override
		public void onFail(int connectionId, boolean exception) {
			// A failed request only closes the loading dialog; no message is shown.
			dialogTools.dismissLoadingdialog();
		}
	};
	
	/**
	 * 更新司机信息
	 */
	private void updateInfo() {
		// Fills the panel with name, rating, truck type and plate number, but only when the driver
		// has an account.
		if (truckInfo != null && !StringUtils.isEmpty(truckInfo.FakeID)) {
			driverDetails_LL.setVisibility(View.VISIBLE);
			tv_user_name.setText(truckInfo.Name);
			rlRatingBar.initData(truckInfo.StarRating);
			tv_truck_type.setText(truckInfo.TruckType);
			carDetails_tv.setText(truckInfo.TruckNo);
			ImageLoaderUtil util = new ImageLoaderUtil(this,
					R.drawable.ic_default_truck_photo,
					R.drawable.ic_default_truck_photo);
			if (truckInfo.Photos != null && truckInfo.Photos.size() > 0) {
				for (int i = 0; i < truckInfo.Photos.size(); i++) {
					// Each photo entry with Key "Portrait" is loaded into the avatar view from the
					// server image base URL plus the entry's Value. Drivers without one keep the
					// default truck image.
					if ("Portrait".equals(truckInfo.Photos.get(i).Key)) {
						String purl = ServerUrl.getImageUrl() + truckInfo.Photos.get(i).Value;
						util.display(iv_avatar, purl);
					}
				}
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
