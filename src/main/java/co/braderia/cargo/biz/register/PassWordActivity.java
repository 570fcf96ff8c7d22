/*
 * Runs the forgotten-password screen: the user types a phone number, requests an SMS verification
 * code, then submits the code with a new password to the account service. Both network requests
 * share one callback, which tells them apart by request code and either finishes the screen or
 * updates the code button. After a code is sent, the tick field and the ticking runnable count
 * down on the code button; the phone-number watcher reads tick so that typing does not re-enable
 * the button mid-countdown. Each code request registers an SMS content observer, which is
 * unregistered when the next request replaces it or when the activity is destroyed.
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
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.register.model.LoginDResponse;
import co.braderia.cargo.biz.register.model.LoginModel;
import co.braderia.cargo.biz.register.model.SmsContent;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PassWordActivity extends BaseActivity {

    CleanableEditText pwd_phone, et_pwd_vcode, et_reset_pwd;
    Button pwd_login, pwd_register, btn_pwd_vcode;

    /**
     * Request code for the reset call; callBack's onSuccess and onFailure switch on it.
     */
    final int GET_RESET_PWD = 15;
    /**
     * Activity request code for launching RegisterActivity, checked in onActivityResult.
     */
    final int RESULT_CODE_REGISTER = 1066;

    /**
     * Request code for the verification-code call, routed through the same callBack switch.
     */
    final int FORGET_PWD_GET_VCODE = 217;

    // Hides the hint while the field has focus and restores it afterwards
    public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditText editText = (EditText) view;
            if (!hasFocus) {
                // Relies on the tag written when the field gained focus; the listener uses the
                // view's tag to hold the hint, so any other use of the tag on these fields would
                // be overwritten.
                String cacheHolder = editText.getTag().toString();
                editText.setHint(cacheHolder);
            } else {
                String cacheHolder = editText.getHint().toString();
                editText.setTag(cacheHolder);
                editText.setHint("");
            }
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_regisist_reset_pwd;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // title_bar is inherited from BaseActivity and is ready after super.initPageView().
        title_bar.setTitle(getString(R.string.password));
        title_bar.showLeftNavBack();

        et_reset_pwd = (CleanableEditText) findViewById(R.id.et_pwd_reset);
        et_reset_pwd.setOnFocusChangeListener(focusChangeListener);

        pwd_login = (Button) findViewById(R.id.pwd_login);
        pwd_register = (Button) findViewById(R.id.pwd_register);
        btn_pwd_vcode = (Button) findViewById(R.id.btn_pwd_vcode);
        et_pwd_vcode = (CleanableEditText) findViewById(R.id.et_pwd_vcode);
        et_pwd_vcode.setOnFocusChangeListener(focusChangeListener);
        pwd_phone = (CleanableEditText) findViewById(R.id.pwd_phone);
        pwd_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first greys out and disables the button; the two later callbacks
                // re-enable it only when the number is valid and no countdown is running.
                btn_pwd_vcode.setClickable(false);//设置按钮不可点击
                btn_pwd_vcode.setBackgroundResource(R.color.alertdialog_line);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = pwd_phone.getText().toString().trim();
                // tick is 0 before any code is sent and after a countdown ends; it equals
                // LoginModel.TICK only between sendCodeSuccess and the first tick. For example,
                // with tick at 12 mid-countdown, this branch is skipped and the button stays
                // disabled.
                if (tick <= 0 || tick == LoginModel.TICK) {
                    // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 8; a
                    // number whose second digit is 9 or 2 leaves the button unselected.
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {    //手机号校验
                        btn_pwd_vcode.setSelected(false);
                    } else {
                        btn_pwd_vcode.setClickable(true);//设置按钮可点击
                        btn_pwd_vcode.setSelected(true);
                        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the check after the edit is applied, so the final button state reflects
                // the finished text.
                String phoneNum = pwd_phone.getText().toString().trim();
                if (tick <= 0 || tick == LoginModel.TICK) {
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {    //手机号校验
                        btn_pwd_vcode.setSelected(false);
                    } else {
                        btn_pwd_vcode.setClickable(true);//设置按钮可点击
                        btn_pwd_vcode.setSelected(true);
                        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }
        });


        pwd_register.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The outcome is handled in onActivityResult under RESULT_CODE_REGISTER.
                startActivityForResult(new Intent(PassWordActivity.this, RegisterActivity.class),
                        RESULT_CODE_REGISTER);

            }
        });

        btn_pwd_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVcode();
            }
        });

        //重置按钮
        pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks phone, then code, then password; the first failing check shows a toast
                // and nothing is sent.
                String pm = pwd_phone.getText().toString().trim();
                if (!Pattern.matches("^1[3-8][0-9]{9}$", pm)) {  //判断手机号码
                    Toast.makeText(PassWordActivity.this,
                            "请输入有效的手机号码",
                            Toast.LENGTH_LONG).show();
                } else {
                    String vcode = et_pwd_vcode.getText().toString().trim();
                    // The code must be 4 to 8 digits.
                    if (!Pattern.matches("^[0-9]{4,8}$", vcode)) { //验证码验证
                        Toast.makeText(PassWordActivity.this,
                                "请输入正确的验证码",
                                Toast.LENGTH_LONG).show();
                    } else {
                        String newPwd = et_reset_pwd.getText().toString().trim();
                        // The password must be 6 to 15 ASCII letters or digits; any symbol or
                        // space rejects it.
                        if (!Pattern.matches("^[0-9a-zA-Z]{6,15}$", newPwd)) {   //密码校验
                            Toast.makeText(PassWordActivity.this,
                                    "请输入6到15位的密码", Toast.LENGTH_LONG).show();
                        } else {
                            Map<String, String> param = new HashMap<>();
                            param.put("phonenumber", pm);
                            param.put("validation", vcode);
                            param.put("newpassword", newPwd);
                            // Sends the three fields as a JSON body; the reply arrives in callBack
                            // under GET_RESET_PWD.
                            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.AccountSvc.ResetCargoPassword,
                                    JsonUtil.toJson(param), GET_RESET_PWD, callBack);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration is passed on: the caller receives RESULT_OK with
        // isRegister set to true, and this screen closes.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_REGISTER) {
            setResult(RESULT_OK, new Intent().putExtra("isRegister", true));
            onBackPressed();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    /**
     * Holds the currently registered SMS observer so it can be unregistered later; null until the
     * first valid code request.
     */
    SmsContent smsContent;

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so the observer no longer refers to
        // et_pwd_vcode.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
            smsContent = null;
        }
        super.onDestroy();
    }


    private void getVcode() {
        // Greys the button at once; sendCodeFail restores it if the request fails.
        btn_pwd_vcode.setBackgroundResource(R.color.alertdialog_line);
        String phoneNumber = pwd_phone.getText().toString().trim();
        // With an invalid number only a toast is shown, no request is sent and the button stays
        // grey.
        if (Pattern.matches("^1[3-8][0-9]{9}$", phoneNumber)) {
            btn_pwd_vcode.setSelected(false);
            btn_pwd_vcode.setClickable(false);//设置按钮不可点击
            // The request body is built by LoginModel; the reply is handled under
            // FORGET_PWD_GET_VCODE.
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.AccountSvc.GetValidationCodeV3,
                    LoginModel.getForgetPwdVCodeLoginRequestBuilder(phoneNumber),
                    FORGET_PWD_GET_VCODE, callBack);
            // Removes the previous observer first, so repeated code requests keep only one
            // registered.
            if (smsContent != null) {
                getContentResolver().unregisterContentObserver(smsContent);
            }
            smsContent = new SmsContent(new Handler(), PassWordActivity.this, et_pwd_vcode);
            // Watches the SMS provider and its descendant URIs, handing the code field to the
            // observer; each request replaces the previously registered observer.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        } else {
            Toast.makeText(PassWordActivity.this,
                    "请输入有效的手机号码", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Shared by both requests: onStart shows the progress dialog, and onSuccess and onFailure both
     * dismiss it before switching on requestCode.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case GET_RESET_PWD:
                    LoginDResponse connectNewResponse = JsonUtil.fromJson(result,
                            LoginDResponse.class);
                    // If the reply cannot be parsed or lacks d, nothing further is shown after the
                    // dialog closes.
                    if (connectNewResponse != null && connectNewResponse.d != null) {
                        // Both the outer and the result flag must be true; if either is false,
                        // d.ErrMsg is shown in a one-button dialog.
                        if (connectNewResponse.isSuccess()) {
                            if (connectNewResponse.isResultSuccess()) {
                                T.showShort(PassWordActivity.this, "密码修改成功");
                                // Stores the returned Data through LoginModel before reporting
                                // RESULT_OK and finishing.
                                LoginModel.saveMsg(connectNewResponse.d.Data);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                TipsDialog.showOneButtonDialog(PassWordActivity.this,
                                        connectNewResponse.d.ErrMsg, null);
                            }
                        } else {
                            TipsDialog.showOneButtonDialog(PassWordActivity.this,
                                    connectNewResponse.d.ErrMsg,
                                    null);
                        }
                    }

                    break;
                case FORGET_PWD_GET_VCODE:
                    BaseDResponse resp = JsonUtil.fromJson(result, BaseDResponse.class);
                    // An unparseable reply is treated like a network failure: the button is
                    // re-enabled and a connectivity message is shown.
                    if (resp == null || resp.d == null) {
                        sendCodeResponseFail();
                        return;
                    }
                    CommonBean commonBean = resp.d;
                    // Success starts the countdown; otherwise the button is re-enabled and the
                    // server message is shown, or the generic network text if it is empty.
                    if (commonBean.isSuccess()) {
                        sendCodeSuccess();
                    } else {
                        sendCodeFail();
                        T.showShort(PassWordActivity.this,
                                TextUtils.isEmpty(commonBean.ErrMsg) ? getString(R.string.net_exception)
                                        : commonBean.ErrMsg);
                    }
                    break;
            }

        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                // A failed reset only shows the generic network message; the form stays as
                // entered.
                case GET_RESET_PWD:   //重置密码
                    T.showShort(PassWordActivity.this, getString(R.string.net_exception));
                    break;
                case FORGET_PWD_GET_VCODE:
                    // A failed code request re-enables the button and picks its message by
                    // connectivity.
                    sendCodeResponseFail();
                    break;
            }

        }


    };

    /**
     * Seconds left before another code may be requested; set by sendCodeSuccess, decremented by
     * ticking and read by the phone-number watcher.
     */
    int tick;

    private void sendCodeResponseFail() {
        sendCodeFail();
        // Shows net_exception when a network is available and net_warning when there is none.
        if (CommonUtil.isNetworkAvailable(PassWordActivity.this)) {
            T.showShort(PassWordActivity.this, getString(R.string.net_exception));
        } else {
            T.showShort(PassWordActivity.this, getString(R.string.net_warning));
        }
    }

    private void sendCodeSuccess() {
        Toast.makeText(PassWordActivity.this, getString(R.string.send_code_success), Toast.LENGTH_LONG).show();
        tick = LoginModel.TICK;  // 30 秒

        // The first tick runs after 10 ms so the label changes almost at once; later ticks are
        // posted every second.
        mHandler.postDelayed(ticking, 10);

    }

    private void sendCodeFail() {
        // Reverses the disabling done in getVcode so the user can try again.
        btn_pwd_vcode.setSelected(true);
        btn_pwd_vcode.setClickable(true);
        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
    }

    /**
     * Each run shows the current count, then decrements it. With tick at 3, the label shows 3, 2
     * and 1 a second apart; after showing 1, tick reaches 0 and the button turns back into a
     * clickable retry button in the same run.
     */
    Runnable ticking = new Runnable() {

        @Override
        public void run() {
            // Kept disabled on every tick, because a text edit during the countdown must not leave
            // it clickable.
            btn_pwd_vcode.setClickable(false);

            btn_pwd_vcode.setText(String.format("%d秒后可重新获取", tick));
            tick--;

            if (tick <= 0) {
                btn_pwd_vcode.setSelected(true);
                btn_pwd_vcode.setText("重新获取验证码");
                btn_pwd_vcode.setClickable(true);
                btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
            } else {
                // Reposts itself through the inherited mHandler until tick reaches 0.
                mHandler.postDelayed(ticking, 1000);
            }
        }
    };


}
