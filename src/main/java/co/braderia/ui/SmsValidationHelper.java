/*
 * Drives an SMS verification form: a phone field, a code field, a get-code button and an OK
 * button. Get-code checks the phone, calls the web service, and on success starts a one-second
 * countdown on the activity's handler that keeps the button disabled. OK checks in order the phone
 * format, that a code was requested, and the code format, then sets isSatisified and calls the
 * caller's listener. The state shared between these steps is the bGet flag and the tick counter.
 */
package co.braderia.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.cargo.BaseCargoActivity;
import co.braderia.cargo.CargoApp;
import co.braderia.cargo.R;
import co.braderia.shared.AppService;
import co.braderia.shared.Define;

import java.util.regex.Pattern;

public class SmsValidationHelper {
	
	/**
	 * A mainland mobile number: 11 digits starting with 1, whose second digit is 3 to 8, as in
	 * 13812345678. Codes must be 4 to 8 digits.
	 */
	public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";
	public static final String RegxValidationInput = "^[0-9]{4,8}$";
	public static final Pattern PhoneNumberPattern = Pattern.compile("^1[3-8][0-9]{9}$");
	
	EditText mPhoneNumber;
	EditText mValidation;
	Button btnValidate, mButtonOk;
	
	BaseCargoActivity activity;
	
	View.OnClickListener mClickOkWhenSatisfied;
	
	public String getPhoneNumber() {
		return mPhoneNumber.getText().toString().trim();
	}
	
	public String getValidation() {
		return mValidation.getText().toString().trim();
	}
	
	public void setClickOkWhenSatisfied(View.OnClickListener l) {
		mClickOkWhenSatisfied = l;
	}
	
	
	public SmsValidationHelper(BaseCargoActivity caller,
			EditText phoneNumber, EditText validationcode, Button btnGetValidationCode, Button btnOk) {
		activity = caller;
		mClickOkWhenSatisfied = null;
		mPhoneNumber = phoneNumber;
		mValidation = validationcode;
		btnValidate = btnGetValidationCode;
		mButtonOk = btnOk;
		mClickOkWhenSatisfied = null;
		setupListeners();
		// Starts enabled. Within this class it is disabled while a request or countdown is in progress.
		btnGetValidationCode.setEnabled(true);
	}
	
	void setupListeners() {
		if (mPhoneNumber != null)
			mPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					onEditPhone();
					// Returning false lets the keyboard's default editor action still run after
					// the check.
					return false;
				}
			});
		if (mValidation != null)
			mValidation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					onEditCode();
					return false;
				}
			});
		if (btnValidate != null)
			btnValidate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickGet();
				}
			});
		if (mButtonOk != null)
			mButtonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickOk();
				}
			});
	}
	
	void onEditPhone() {
		// Only recolours the get-code button. Its enabled state is left alone.
		if (PhoneNumberPattern.matcher(getPhoneNumber()).matches()) {
			btnValidate.setBackgroundResource(R.drawable.primary_button_bg);
		} else {
			btnValidate.setBackgroundResource(R.drawable.secondary_button_bg);
		}
		if (getPhoneNumber().length() == 0) {
		}
	}
	
	void onEditCode() {
		if (Pattern.matches(RegxValidationInput, getValidation())) {
		}
	}

	int tick = Define.GetValidationTicks;
	
	// counts down once per second until the code may be requested again
	Runnable ticking = new Runnable() {
		@Override
		public void run() {
			// The label shows the count before the decrement. With a start value of 3 the ticks
			// show 3, then 2. The third tick sets "1", drops to 0 and at once replaces the label
			// with the retry text, re-enabling only if the phone still matches.
			btnValidate.setText(String.format("%d秒后可重新获取", tick));
			tick--;
			if (tick <= 0) {
				btnValidate.setEnabled(PhoneNumberPattern.matcher(getPhoneNumber()).matches());
				btnValidate.setText("重新获取验证码");
			} else {
				activity.mHandler.postDelayed(ticking, 1000);
			}
		}
	};
	
	void onClickGet() {
		String phoneNumber = getPhoneNumber();
		if (!PhoneNumberPattern.matcher(phoneNumber).matches()) {
			Toast.makeText(activity, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		} else {
			// bGet is set before the request returns, so OK accepts the form while the request is
			// pending. It is cleared only in the failure path.
			btnValidate.setEnabled(false);
			bGet = true;
			tick = Define.GetValidationTicks;
			AppService.getSmsValidation(activity, phoneNumber, CargoApp.UserType, CargoApp.ClientType).invoke(
					new AppService.WebServiceCallback() {
						@Override
						public boolean onSuccess(AppService.PostContext ctx) {
							activity.mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity, "验证码已发送，请注意查收短信", Toast.LENGTH_SHORT).show();									
								}
							});
							// The countdown starts one second after a successful send, and tick
							// was already reset to the full count above.
							activity.mHandler.postDelayed(ticking, 1000);
							return true;
						}
						@Override
						public boolean onFailure(AppService.PostContext ctx) {
							activity.mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Resetting bGet here makes OK ask the user to request a code
									// again.
									bGet = false;
									btnValidate.setEnabled(true);
									Toast.makeText(activity, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
								}
							});
							return true;
						}
					});
		}
	}
	
	boolean bGet;
	boolean isSatisified = false;
	
	void onClickOk() {
		isSatisified = false;
		String phoneNumber = getPhoneNumber();
		String validationCode = getValidation();
		// The checks run in this order, so only the first failure is reported as a toast.
		if (!Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
			Toast.makeText(activity, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		} else if (!bGet) {
			Toast.makeText(activity, "请点击获取验证码", Toast.LENGTH_LONG).show();
		} else if (!Pattern.matches(RegxValidationInput, validationCode)) {
			Toast.makeText(activity, "请输入短信验证码", Toast.LENGTH_LONG).show();
		} else {
			isSatisified = true;
			if (mClickOkWhenSatisfied != null) {
				// The OK button itself is passed as the clicked view.
				mClickOkWhenSatisfied.onClick(mButtonOk);
			}
		}
	}
}
