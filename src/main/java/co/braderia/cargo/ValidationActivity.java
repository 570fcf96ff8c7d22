/*
 * Verifies a phone number by SMS code and records the cargo user. SmsValidationHelper drives the
 * phone field, code field and both buttons, and it calls validate through the listener given to
 * it. validate posts the number and code through CargoService.createCargoUser and reads the
 * reply's ErrCode, ErrMsg and Data. On success, Global.user gets the ID, phone and name and is
 * saved. The activity then returns RESULT_OK with its own start intent, so the Action extra set
 * through Input comes back to the caller. UI changes from the callbacks are posted through
 * mHandler.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.ui.SmsValidationHelper;

import org.json.JSONObject;

/**
 * 手机验证（旧版登录）：输入手机号，获取并填写短信验证码，验证通过后记下用户并以 RESULT_OK
 * 返回。调用方放进来的 "Action"（下一步要做的事）原样带回。
 * 服务端 Cargo.svc/CreateUserNew 回 {"d": {"ErrCode": 0, "ErrMsg": "", "Data": {"ID": ..., "Name": ...}}}。
 */
public class ValidationActivity extends BaseCargoActivity {

	/**
	 * Client type sent with every request of this app (cargo owner, Android).
	 */
	static final int CLIENT_TYPE = 131073;

	/**
	 * Builds the start intent. Each put adds its extras to the intent held by InputMakerBase and
	 * returns that intent.
	 */
	public static class Input extends InputMakerBase {
		public Input(Context thisActivity) {
			super(new Intent(thisActivity, ValidationActivity.class));
		}

		/**
		 * action comes back unchanged as the "Action" extra of the result.
		 */
		public Intent put(int action) {
			return data.putExtra("Action", action);
		}

		/**
		 * Starts with phoneNumber already filled in.
		 */
		public Intent put(String phoneNumber, int action) {
			return data.putExtra("PhoneNumber", phoneNumber).putExtra("Action", action);
		}
	}

	EditText edtPhone;
	EditText edtValidation;
	Button btnGetValidation;
	Button btnValidate;
	SmsValidationHelper smsValidationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validation);
		setTitleBarText("手机验证");
		edtPhone = (EditText) findViewById(R.id.edit_validation_phone);
		edtValidation = (EditText) findViewById(R.id.edit_validation_code);
		btnGetValidation = (Button) findViewById(R.id.btn_get_validation);
		btnValidate = (Button) findViewById(R.id.btn_validate);
		// A number given by the caller is prefilled, while a null or empty extra leaves the field
		// as the layout has it.
		String phoneNumber = getIntent().getStringExtra("PhoneNumber");
		if (!TextUtils.isEmpty(phoneNumber)) {
			edtPhone.setText(phoneNumber);
		}
		// The helper is given both fields and both buttons. validate gets the number and code that
		// the helper reads back.
		smsValidationHelper = new SmsValidationHelper(this, edtPhone, edtValidation, btnGetValidation, btnValidate);
		smsValidationHelper.setClickOkWhenSatisfied(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate(smsValidationHelper.getPhoneNumber(), smsValidationHelper.getValidation());
			}
		});
	}

	void validate(final String phoneNumber, String validation) {
		// The button stays disabled while the request runs, which blocks a second submit. Every
		// path below enables it again.
		btnValidate.setEnabled(false);
		dialogTools.showModelessLoadingDialog();
		AppService.PostContext ctx = CargoService.createCargoUser(this, phoneNumber, validation, CLIENT_TYPE);
		// With no context to invoke, nothing is sent, so the loading dialog and the button are
		// restored at once.
		if (ctx == null) {
			dismissLoadingdialog();
			btnValidate.setEnabled(true);
			return;
		}
		ctx.invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext p) {
				String error = null;
				String userId = null;
				String name = null;
				// A reply whose data is not a JSONObject leaves error and userId null, and it ends
				// as the generic failure below.
				if (p.data instanceof JSONObject) {
					JSONObject d = (JSONObject) p.data;
					if (d.optInt("ErrCode", 0) != 0) {
						error = d.optString("ErrMsg");
					} else {
						JSONObject data = d.optJSONObject("Data");
						if (data != null) {
							userId = data.optString("ID", null);
							name = data.optString("Name", null);
						}
					}
				}
				// With ErrCode 0 and Data {"ID":"12"}, userId is "12" and errMsg is null, which
				// means success. With ErrCode 3 and no ErrMsg, both values are empty, so the
				// generic message is shown. With ErrCode 3 and ErrMsg "x", "x" is shown.
				final String errMsg = TextUtils.isEmpty(userId) && TextUtils.isEmpty(error) ? "验证失败，请重试" : error;
				if (errMsg == null) {
					Global.user.ID = userId;
					Global.user.phoneNumber = phoneNumber;
					// A blank name from the server keeps the name Global.user already had.
					if (!TextUtils.isEmpty(name)) {
						Global.user.name = name;
					}
					// The user is saved in the callback before the UI post, so it is stored by the
					// time the result reaches the caller.
					Global.user.save(ValidationActivity.this);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissLoadingdialog();
						btnValidate.setEnabled(true);
						if (errMsg == null) {
							Toast.makeText(ValidationActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
							// The start intent is passed back as the result, so the caller gets
							// its Action and PhoneNumber extras unchanged.
							setResult(RESULT_OK, getIntent());
							finish();
						} else {
							showInfo(errMsg);
						}
					}
				});
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext p) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						btnValidate.setEnabled(true);
						responseFailed();
					}
				});
				return true;
			}
		});
	}
}
