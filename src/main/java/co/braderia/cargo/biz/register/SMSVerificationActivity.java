/*
 * Runs a login screen that signs in with a phone number and an SMS code. The phone field's watcher
 * enables the code button only when the number matches the mobile pattern and no countdown is
 * running. Tapping the button posts a code request and starts watching the SMS store to fill the
 * code field. The code request and the login request share one callback, which routes on request
 * code: a sent code starts the tick countdown through mHandler and ticking, and a successful login
 * saves the returned data, starts TradeService and leaves with RESULT_OK. The register button
 * opens RegisterActivity and passes its OK result back with an isRegister flag.
 */
package co.braderia.cargo.biz.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.register.model.LoginDResponse;
import co.braderia.cargo.biz.register.model.LoginModel;
import co.braderia.cargo.biz.register.model.SmsContent;
import co.braderia.cargo.service.TradeService;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;

import java.util.regex.Pattern;

public class SMSVerificationActivity extends BaseActivity {

	/**
	 * Keeps the hint in the view's tag while the field has focus, so the hint is hidden during
	 * typing and put back on blur; the tag only holds the hint after focus has been gained once.
	 */
	public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if (hasFocus) {
				String hint = et.getHint().toString();
				et.setTag(hint);
				et.setHint("");
			} else {
				String hint = et.getTag().toString();
				et.setHint(hint);
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_regisist_sms_ver;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		LocationMapUtil.getInstance(this).getLocation();
		title_bar.setTitle(getString(R.string.sms_va));
		title_bar.showLeftNavBack();
		sms_login = (Button) findViewById(R.id.sms_login);
		sms_register = (Button) findViewById(R.id.sms_register);

		btn_sms_vcode = (Button) findViewById(R.id.btn_sms_vcode);
		et_sms_vcode = (CleanableEditText) findViewById(R.id.et_sms_vcode);
		et_sms_vcode.setOnFocusChangeListener(focusChangeListener);
		sms_phone = (CleanableEditText) findViewById(R.id.sms_phone);

		sms_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Every edit first disables and greys the code button; the two later callbacks
				// turn it back on only if the new text is a valid number.
				btn_sms_vcode.setClickable(false);
				btn_sms_vcode.setBackgroundResource(R.color.alertdialog_line);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			
				String phoneNum = sms_phone.getText().toString().trim();
			// tick is 0 before any request and after a countdown ends, and equals LoginModel.TICK
			// only between a successful send and the first ticking run, so a running countdown is
			// never re-enabled by typing.
			if (tick <= 0 || tick == LoginModel.TICK) {
				
				// The pattern needs 11 digits, a leading 1 and a second digit from 3 to 8:
				// "13812345678" passes and "12812345678" fails. A failing number only loses the
				// selected state, because clickability was already cleared before the change.
				if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
					btn_sms_vcode.setSelected(false);
				} else {
					btn_sms_vcode.setClickable(true);
					btn_sms_vcode.setSelected(true);
					btn_sms_vcode
							.setBackgroundResource(R.color.primary_bg_pressed);
				}
			}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phoneNum = sms_phone.getText().toString().trim();
				if (tick <= 0 || tick == LoginModel.TICK) {
					if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
						btn_sms_vcode.setSelected(false);
					} else {
						btn_sms_vcode.setClickable(true);
						btn_sms_vcode.setSelected(true);
						btn_sms_vcode
								.setBackgroundResource(R.color.primary_bg_pressed);
					}
				}
			}
		});

		sms_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pm = sms_phone.getText().toString().trim();
				// The phone is checked before the code, so only one toast shows; the code must be
				// 4 to 8 digits.
				if (!Pattern.matches("^1[3-8][0-9]{9}$", pm)) {

					Toast.makeText(SMSVerificationActivity.this, "请输入有效的手机号码",
							Toast.LENGTH_LONG).show();

				} else if (!Pattern.matches("^[0-9]{4,8}$", et_sms_vcode
						.getText().toString().trim())) {
					Toast.makeText(SMSVerificationActivity.this, "请输入正确的验证码",
							Toast.LENGTH_LONG).show();
				} else {
					// GET_DATA_VAL tags this request so the shared callback takes the login
					// branch.
					NetRequestHelper
							.getInstance()
							.sendOAuthHttpPost(
									UrlAPIs.CargoSrv.LoginCargoWithValidation,
									LoginModel
											.getLoginVALParams(
													pm,
													et_sms_vcode
															.getText()
															.toString()
															.trim()),
									GET_DATA_VAL, callBack);
				}
			}
		});

		btn_sms_vcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVcode();

			}
		});

		sms_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The register outcome comes back through onActivityResult under
				// RESULT_CODE_REGISTER.
				startActivityForResult(new Intent(SMSVerificationActivity.this,
						RegisterActivity.class), RESULT_CODE_REGISTER);
			}
		});
	}

	/**
	 * Seconds left in the resend countdown; 0 means no countdown.
	 */
	int tick;
	final int GET_DATA_VAL = 12;// 登陆
	CleanableEditText sms_phone;// 手机号
	Button sms_login;// 登陆
	Button btn_sms_vcode;
	Button sms_register;// 注册
	/**
	 * 验证码
	 */
	CleanableEditText et_sms_vcode;
	/**
	 * Request codes that the shared callback switches on, alongside GET_DATA_VAL.
	 */
	final int VCODE_LOGIN_GET_VCODE = 219;
	final int RESULT_CODE_REGISTER = 1066;
	/**
	 * Created and registered by getVcode only on its first valid request, and unregistered in
	 * onDestroy.
	 */
	private SmsContent smsContent;

	@Override
	protected void onDestroy() {
		// Null when no valid code request was made, so there is no observer to remove.
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
			smsContent = null;
		}
		super.onDestroy();
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	/******************* 上传设备信息 ***********************/

	private void uploadDeviceInfo() {

		// Quits without sending when there is no user ID. Otherwise it posts the ID and phone with
		// request code 7977, and the callback ignores every outcome.
		CargoUser user = new CargoUser(this);

		if (user == null || TextUtils.isEmpty(user.getUserID())) {
			return;
		}
		NetRequestHelper.getInstance().sendOAuthHttpPost(
				UrlAPIs.AccountSvc.ConnectNew,
				UserCenterBuilder.ConnectNewParameter(user.getUserID(),
						user.getPhoneNumber()), 7977,
				new ResponseCallBack<String>() {

					@Override
					public void onStart(int requestCode) {
					}

					@Override
					public void onSuccess(int requestCode, String result) {
					}

					@Override
					public void onFailure(int requestCode, int errorCode) {
					}
				});
	}

	
	/**
	 * Shared by the code and login requests; the progress dialog shown in onStart is dismissed on
	 * both success and failure.
	 */
	ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
		@Override
		public void onStart(int requestCode) {
			showCircleProgressDialog();
		}

		@SuppressWarnings("static-access")
		@Override
		public void onSuccess(int requestCode, String result) {
			dismissCircleProgressDialog();
			switch (requestCode) {

			case VCODE_LOGIN_GET_VCODE:
				BaseDResponse resp = JsonUtil.fromJson(result,
						BaseDResponse.class);
				if (resp != null && resp.d != null) {
					CommonBean bean = resp.d;
					if (bean.isSuccess()) {
						Toast.makeText(SMSVerificationActivity.this,
								getString(R.string.send_code_success),
								Toast.LENGTH_LONG).show();
						// Starts the countdown from LoginModel.TICK; the first ticking run comes
						// 10 ms later and shows the full count.
						tick = LoginModel.TICK;
						mHandler.postDelayed(ticking, 10);
					} else {
						// The server refused to send, so the button is re-enabled and the server's
						// message is shown, or a generic one if it is empty.
						sendCodeFail();
						T.showShort(
								SMSVerificationActivity.this,
								TextUtils.isEmpty(bean.ErrMsg) ? getString(R.string.net_exception)
										: bean.ErrMsg);
					}
				} else {
					// An unparseable body or one with no d is handled like a network failure.
					sendCodeResponseFail();
				}

				break;

			case GET_DATA_VAL:
				LoginDResponse connectNewResponse = JsonUtil.fromJson(result,
						LoginDResponse.class);
				// If the body or d is missing, nothing is shown after the dialog closes.
				if (connectNewResponse != null
						&& connectNewResponse.d != null) {
					// Two levels of success: a refusal at the outer level shows the server's
					// ErrMsg, and an inner failure shows a fixed retry message.
					if (connectNewResponse.isSuccess()) {
						if (connectNewResponse.isResultSuccess()) {
							T.showShort(SMSVerificationActivity.this, "登录成功");
							LoginModel.saveMsg(connectNewResponse.d.Data);
							// The login data is saved before TradeService starts.
							startService(new Intent(SMSVerificationActivity.this, TradeService.class));
							setResult(RESULT_OK);
							SMSVerificationActivity.this.onBackPressed();
						} else {
							TipsDialog.showOneButtonDialog(
									SMSVerificationActivity.this, "登录失败,请稍后再试", null);
						}
					} else {
						TipsDialog.showOneButtonDialog(
								SMSVerificationActivity.this,
								connectNewResponse.d.ErrMsg, null);
					}
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			dismissCircleProgressDialog();
			switch (requestCode) {

			case VCODE_LOGIN_GET_VCODE:
				sendCodeResponseFail();
				break;

			case GET_DATA_VAL:
				T.showShort(SMSVerificationActivity.this,
						getString(R.string.net_exception));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration closes this screen; a cancelled one leaves the user here.
		if (resultCode == RESULT_OK && requestCode == RESULT_CODE_REGISTER) {
			setResult(RESULT_OK, new Intent().putExtra("isRegister", true));
			onBackPressed();
		}
	}

	/**
	 * Greys the button at once, then either sends the request with the button locked or shows a
	 * toast for an invalid number, leaving the button grey.
	 */
	private void getVcode() {

		/** 短信 服务器请求 验证码 */
		btn_sms_vcode.setBackgroundResource(R.color.alertdialog_line);
		String phoneNumber = sms_phone.getText().toString().trim();
		if (Pattern.matches("^1[3-8][0-9]{9}$", phoneNumber)) {
			btn_sms_vcode.setSelected(false);
			btn_sms_vcode.setClickable(false);
			NetRequestHelper.getInstance().sendOAuthHttpPost(
					UrlAPIs.AccountSvc.GetValidationCodeV3,
					LoginModel.getSMSVerifyRequestBuilder(phoneNumber),
					VCODE_LOGIN_GET_VCODE, callBack);
			// The observer is registered once per activity, even when codes are requested
			// repeatedly.
			if (smsContent == null) {
				smsContent = new SmsContent(new Handler(), this,
						et_sms_vcode);
				getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, smsContent);
			}
		} else {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		}
	}

	private void sendCodeResponseFail() {
		sendCodeFail();
		// Tells a server or response fault apart from a missing connection by checking the network
		// state.
		if (CommonUtil.isNetworkAvailable(this)) {
			T.showShort(this, getString(R.string.net_exception));
		} else {
			T.showShort(this, getString(R.string.net_warning));
		}
	}

	/**
	 * Returns the code button to its enabled look so the user can ask again.
	 */
	private void sendCodeFail() {
		btn_sms_vcode.setSelected(true);
		btn_sms_vcode.setClickable(true);
		btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
	}

	/**
	 * With tick = 3, successive runs show 3, 2 and 1 a second apart. After showing 1, tick reaches
	 * 0, so the button is reset and no further run is posted.
	 */
	Runnable ticking = new Runnable() {

		@Override
		public void run() {
			btn_sms_vcode.setClickable(false);
			btn_sms_vcode.setText(String.format("%d秒后可重新获取", tick));
			tick--;
			// The reset takes place in the same run that shows 1, so the final label replaces "1"
			// only when the following second would have begun.
			if (tick <= 0) {
				btn_sms_vcode.setSelected(true);
				btn_sms_vcode.setText("重新获取验证码");
				btn_sms_vcode.setClickable(true);
				btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
			} else {
				mHandler.postDelayed(ticking, 1000);
			}
		}
	};

}
