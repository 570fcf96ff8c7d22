/*
 * Lets the user look up a truck driver by mobile number and view the driver's profile. The user
 * can then add that driver as a frequently used truck, or send an SMS invitation if the number has
 * no account. onClick handles three buttons: search validates the number and calls searchTruck,
 * send_sms opens the SMS composer for the searched number, and the add button calls
 * addTruckToUsed. The add and SMS buttons rely on userProfile and phoneNumberString as left by the
 * last search. View changes made from network callbacks are posted to mHandler.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.model.TruckUserProfile;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.truckno_view.RoundImageViewByXfermode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class FreqSearchUsedTrucksActivity extends BaseCargoActivity implements
		View.OnClickListener {
	private ImageView searchImageView;
	private ImageView addImageView;
	private EditText inputPhoneEditText;
	private TextView truckNameTextView;
	private TextView carTypeTextView;
	private TextView carNumTextView;
	private TextView countOneTextView;
	private TextView countTwoTextView;
	private TextView countThreeTextView;
	private TextView phoneNumberTextView;
	private RatingBar ratingOneRatingBar;
	private RatingBar ratingTwoRatingBar;
	private RatingBar ratingThreeRatingBar;
	private RoundImageViewByXfermode truckPhotoImageView;
	private LinearLayout includeLinearLayout;
	private LinearLayout sendSMSLayout;
	private DisplayImageOptions options;
	private Button sendSMS;
	/**
	 * The number from the last search click, kept even when validation rejected it; the SMS button
	 * sends to this value.
	 */
	private String phoneNumberString = "";
	/**
	 * Replaced on every successful search response, including responses where no driver was found.
	 */
	private TruckUserProfile userProfile;
	private TextView car_num;
	private TextView car_type;
	private TextView count_one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_used_truck);

		initView();
		this.searchImageView.setOnClickListener(this);
		this.addImageView.setOnClickListener(this);
		this.sendSMS.setOnClickListener(this);
		// The default truck drawable is shown while loading, for an empty URI and on failure.
		// RGB_565 with EXACTLY scaling keeps the decoded portrait small, and
		// resetViewBeforeLoading clears the previous driver's photo before the new one arrives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_truck_photo)
				.showImageForEmptyUri(R.drawable.ic_default_truck_photo)
				.showImageOnFail(R.drawable.ic_default_truck_photo)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();
	}

	private void initView() {
		this.searchImageView = (ImageView) findViewById(R.id.button_search);
		this.inputPhoneEditText = (EditText) findViewById(R.id.input_number);
		this.truckNameTextView = (TextView) findViewById(R.id.truck_name);
		this.carTypeTextView = (TextView) findViewById(R.id.car_type);
		this.carNumTextView = (TextView) findViewById(R.id.car_num);
		this.countOneTextView = (TextView) findViewById(R.id.count_one);
		this.phoneNumberTextView = (TextView) findViewById(R.id.phone_number);
		this.sendSMS = (Button) findViewById(R.id.send_sms);
		this.truckPhotoImageView = (RoundImageViewByXfermode) findViewById(R.id.truck_photo);
		this.addImageView = (ImageView) findViewById(R.id.add_to_used_truck);
		this.includeLinearLayout = (LinearLayout) findViewById(R.id.truck_detail);
		this.sendSMSLayout = (LinearLayout) findViewById(R.id.send_sms_layout);

		inputPhoneEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			phoneNumberString = inputPhoneEditText.getText().toString().trim();

			// trim() runs first, so input made only of spaces counts as empty and shows the prompt
			// dialog.
			if (phoneNumberString == null || phoneNumberString.equals("")) {
				showIknow("请输入手机号码!");
			} else if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNumberString)) {
				Toast.makeText(FreqSearchUsedTrucksActivity.this, "请输入有效的手机号码",
						Toast.LENGTH_LONG).show();
			} else {
				this.searchTruck();
			}

			break;
		case R.id.send_sms:
			// If no search has been made yet, phoneNumberString is empty and the composer opens
			// with no recipient.
			String uriString = "smsto:" + phoneNumberString;
			Uri sendSmsTo = Uri.parse(uriString);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					sendSmsTo);
			intent.putExtra(
					"sms_body",
					"HI,我在使用“一号货车”叫车,您也一起来使用吧，我们以后可以通过“一号货车”进行业务往来，您可以进入http://www.freight-app.example下载安装，也可以拨打4000000000咨询。");
			startActivity(intent);

			break;
		case R.id.add_to_used_truck:
			// favorite comes from the searched profile; a driver already marked as favorite is not
			// sent to the server again.
			if (userProfile.favorite) {
				Toast.makeText(FreqSearchUsedTrucksActivity.this, "该司机已经是您的常用司机",
						Toast.LENGTH_LONG).show();

			} else
				this.addTruckToUsed();

			break;
		default:
			break;
		}

	}

	private void addTruckToUsed() {
		dialogTools.showModelessLoadingDialog();
		CargoService.setFreqTruck(this, userProfile.ID, true).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						// flag stays false if the reply has no boolean d, and in that case the
						// failure toast is shown.
						Boolean flag = false;
						dialogTools.dismissLoadingdialog();
						try {
							flag = postContext.jsonResp.getBoolean("d");
						} catch (Exception e) {
							e.printStackTrace();
						}
						refreshAddTruckView(flag);
						return false;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showIknow("添加常用司机失败");
							}
						});
						return false;
					}

				});

	}

	private void refreshAddTruckView(final Boolean flag) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// On success the dialog cannot be cancelled. Its button sets RESULT_OK and closes
				// the screen, so the caller learns of the addition only through that button.
				if (flag) {
					new AlertDialog(FreqSearchUsedTrucksActivity.this)
							.builder()
							.setCancelable(false)
							.setTitle("添加常用司机成功")
							.setPositiveButton("我知道了", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FreqSearchUsedTrucksActivity.this
											.setResult(RESULT_OK);
									FreqSearchUsedTrucksActivity.this.finish();
								}
							}).show();
				} else {
					Toast.makeText(FreqSearchUsedTrucksActivity.this,
							"添加常用司机失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void searchTruck() {
		dialogTools.showModelessLoadingDialog();
		CargoService.searchFreqTrucks(this, phoneNumberString).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						userProfile = new TruckUserProfile();
						Log.d("searchFreqTrucks", postContext.data + "");
						// A null d in the reply means the number has no account, so the detail
						// panel is hidden and the SMS invitation panel is shown instead.
						if (postContext.jsonResp.isNull("d")) {
							FreqSearchUsedTrucksActivity.this
									.mHandler
									.post(new Runnable() {

										@Override
										public void run() {
											includeLinearLayout
													.setVisibility(View.GONE);

											phoneNumberTextView
													.setText(phoneNumberString
															+ "尚未注册一号货车");
											sendSMSLayout.setVisibility(View.VISIBLE);
										}
									});
						} else {

							// When d is present, the profile is parsed from postContext.data, and
							// refreshView fills the detail panel on the handler.
							userProfile
									.fromJson((JSONObject) postContext.data);
							FreqSearchUsedTrucksActivity.this
									.mHandler
									.post(new Runnable() {

										@Override
										public void run() {
											includeLinearLayout
													.setVisibility(View.VISIBLE);
											sendSMSLayout.setVisibility(View.GONE);
											refreshView();
										}
									});
						}
						return false;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						// A failed request is shown the same way as an unknown number; here the
						// loading dialog is dismissed inside the posted runnable.
						FreqSearchUsedTrucksActivity.this.mHandler
								.post(new Runnable() {
									@Override
									public void run() {
										dialogTools.dismissLoadingdialog();
										includeLinearLayout
												.setVisibility(View.GONE);
										phoneNumberTextView
												.setText(phoneNumberString
														+ "尚未注册一号货车");
										sendSMSLayout.setVisibility(View.VISIBLE);
									}
								});
						return false;
					}

				});
	}

	private void refreshView() {
		this.includeLinearLayout.setVisibility(View.VISIBLE);
		this.truckNameTextView.setText(userProfile.name);
		this.carTypeTextView.setText(userProfile.truckType);
		this.carNumTextView.setText(userProfile.truckNo);
		// Concatenating with an empty string turns newRateing into text; a bare int would instead
		// pick the setText overload that takes a resource id.
		this.countOneTextView.setText("" + userProfile.newRateing);
		// The portrait address is the Portrait entry of photos appended to a fixed photo host,
		// then passed through Uri.parse and ServerUrl.route before the image loader fetches it.
		String portrait = "http://photo2.freight-app.example/"
				+ userProfile.photos.get("Portrait");
		ImageLoader.getInstance().displayImage(
				co.braderia.common.url.ServerUrl.route(String.valueOf(Uri.parse(portrait))), truckPhotoImageView);
	}
}
