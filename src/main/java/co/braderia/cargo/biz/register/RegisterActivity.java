/*
 * Drives a phone-number registration screen where the user asks for an SMS verification code and
 * then submits password, name, optional company and optional referrer number together with a
 * location. Taps go through onClick, and getVcode posts the code request and watches the SMS store
 * so the code can reach etVCode. A successful code reply starts the ticking countdown, which keeps
 * the code button locked. submitData checks the fields in order, then registers with the stored
 * locationInfo or first obtains a location through location(), falling back to NoLocationActivity
 * and retrying from onActivityResult. Both network requests share callBack, which tells them apart
 * by request code.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.home.NoLocationActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.register.model.LoginDResponse;
import co.braderia.cargo.biz.register.model.LoginModel;
import co.braderia.cargo.biz.register.model.SmsContent;
import co.braderia.cargo.service.TradeService;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.model.home.HomeRefreshEvent;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;

import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_regisit_login)
    TextView tvRegisterLogin;
    @Bind(R.id.btn_regist_submit)
    Button btnRegisterSubmit;
    @Bind(R.id.btn_regist_vcode)
    Button btnVCode;

    @Bind(R.id.et_phone)
    CleanableEditText etPhone;
    @Bind(R.id.et_pwd)
    CleanableEditText etPwd;
    @Bind(R.id.et_vcode)
    CleanableEditText etVCode;

    @Bind(R.id.et_name)
    CleanableEditText etName;
    @Bind(R.id.et_company)
    CleanableEditText etCompany;
    @Bind(R.id.et_recommend_phone)
    CleanableEditText etRecommendPhone;

    /**
     * Seeded in process from saved preferences and replaced in onActivityResult after the
     * no-location screen; a location fetched live in location() is passed straight to
     * requestRegister and is not stored here.
     */
    LocationInfo locationInfo = null;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_center_register;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_regist_vcode:
                getVcode();
                break;
            case R.id.tv_protocol:
                startActivity(CommonWebViewActivity.getIntent(RegisterActivity.this, WebUrlAPIs.url.Protocol, CommonWebViewActivity.WebType.PROTOCOL));
                break;
            case R.id.btn_regist_submit:
                submitData();
                break;
            case R.id.tv_regisit_login:
                // With the isNotBack extra the login screen is opened for result 1088 and passes
                // the flag on; a successful login then closes this screen too (see
                // onActivityResult). Without the extra, the user simply goes back.
                if(getIntent().getBooleanExtra("isNotBack",false)){
                    startActivityForResult(new Intent(this, LoginActivity.class).putExtra("isNotBack",true),1088);
                }else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle(getString(R.string.cargo));
        title_bar.showLeftNavBack();
        // etPhone gets no focus listener, so its hint stays visible while focused, unlike the
        // other inputs.
        etCompany.setOnFocusChangeListener(focusChangeListener);
        etPwd.setOnFocusChangeListener(focusChangeListener);
        etVCode.setOnFocusChangeListener(focusChangeListener);
        etName.setOnFocusChangeListener(focusChangeListener);
        etRecommendPhone.setOnFocusChangeListener(focusChangeListener);
        btnRegisterSubmit.setOnClickListener(this);
        btnVCode.setOnClickListener(this);
        tvRegisterLogin.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);



        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Each edit first locks the code button; the two callbacks below unlock it again
                // only if the new text is a valid number.
                btnVCode.setClickable(false);
                btnVCode.setBackgroundResource(R.color.alertdialog_line);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String phoneNum = etPhone.getText().toString().trim();
                // tick is 0 before any code is sent and after the countdown ends, and it equals
                // LoginModel.TICK just after sendSuccess. While the countdown runs, typing does
                // not re-enable the button.
                if (tick <= 0 || tick == LoginModel.TICK) {
                    // Accepts exactly 11 digits, starting with 1 and then 3 to 8: "13812345678"
                    // passes, while "12812345678" and "1381234567" fail.
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btnVCode.setSelected(false);
                    } else {
                        btnVCode.setClickable(true);
                        btnVCode.setSelected(true);
                        btnVCode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNum = etPhone.getText().toString().trim();
                if (tick <= 0 || tick == LoginModel.TICK) {
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btnVCode.setSelected(false);
                    } else {
                        btnVCode.setClickable(true);
                        btnVCode.setSelected(true);
                        btnVCode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }
        });
    }

    /**
     * 注册请求
     */
    private void submitData() {

        // Fields are checked in screen order and the first failure shows a toast and stops, so
        // only one problem is reported per tap.
        String pn = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(pn)) {
            Toast.makeText(this, getString(R.string.register_phone_hint), Toast.LENGTH_LONG).show();
            return;
        } else if (!Pattern.matches("^1[3-8][0-9]{9}$", pn)) {
            Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        String vCode = etVCode.getText().toString().trim();
        if (TextUtils.isEmpty(vCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        } else if (!Pattern.matches("^[0-9]{4,8}$", vCode)) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        }
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.register_pwd_hint), Toast.LENGTH_LONG).show();
            return;
        } else if (pwd.length() < 6 || pwd.length() > 15) {
            Toast.makeText(this, "请输入6到15位的密码", Toast.LENGTH_LONG).show();
            return;
        } else if (!Pattern.matches("^[0-9a-zA-Z]{6,15}$", pwd)) {
            Toast.makeText(this, "请输入正确的的密码", Toast.LENGTH_LONG).show();
            return;
        }
        String name = etName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.register_name_hint), Toast.LENGTH_LONG).show();
            return;
        }
        // The company is sent as typed, and may be empty; it is not validated.
        String ep = etCompany.getText().toString().trim();

        String rp = etRecommendPhone.getText().toString().trim();
        // 推荐人手机号码不为空，判断手机号码格式是否正确
        if (!StringUtils.isEmpty(rp) && !Pattern.matches("^1[3-8][0-9]{9}$", rp)) {
            Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // A missing location, empty city or area, or a latitude or longitude of zero or less all
        // count as unusable, and each sends the request through a fresh location lookup instead.
        if (locationInfo == null || TextUtils.isEmpty(locationInfo.getCity())
                || StringUtils.isEmpty(locationInfo.getArea()) || locationInfo.getLatitude() <= 0.0 || locationInfo.getLongitude() <= 0.0) {
            location(pn, pwd, name, ep, rp, vCode);
        } else {
            requestRegister(pn, pwd, name, ep, rp, vCode, locationInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the no-location screen returns OK, the location is re-read from preferences and
        // submitData runs again. It re-validates every field and, if the location is still
        // unusable, starts another lookup.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOCATION) {
            locationInfo = LocationPreference.getLocalLocation(this);
            submitData();
        }else if (resultCode == RESULT_OK && requestCode == 1088) {
            // Login succeeded on the screen opened from onClick, so this screen also reports OK to
            // its caller and closes.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * 对EditText获得焦点离开焦点的时候的显示操作
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Casts without checking, so it must only be attached to EditText subclasses;
            // initPageView attaches it to five CleanableEditText fields.
            EditText et = (EditText) view;
            if (hasFocus) {
                // The hint is parked in the view's tag while focused and restored from the tag on
                // blur. A blur therefore depends on a prior focus having set the tag.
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
    protected void process(Bundle savedInstanceState) {
        locationInfo = LocationPreference.getLocationInfo(this);
        // When the cached location is unusable, a second saved location is tried; the result may
        // still be unusable, which submitData handles later.
        if (LocationMapUtil.locationNotAvailable(locationInfo)) {
            locationInfo = LocationPreference.getCheckLocationInfo(this);
        }
    }

    private void location(final String pn, final String pwd, final String name, final String ep, final String rp, final String vCode) {
        // The progress dialog is dismissed on both branches of the listener before moving on.
        showCircleProgressDialog();
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo info) {
                if (LocationMapUtil.locationNotAvailable(info)) {
                    dismissCircleProgressDialog();
                    // The "from" value marks this screen as the caller; an OK result comes back
                    // under REQUEST_LOCATION to onActivityResult.
                    startActivityForResult(new Intent(RegisterActivity.this, NoLocationActivity.class).putExtra("from", "999"), REQUEST_LOCATION);
                } else {
                    dismissCircleProgressDialog();
                    requestRegister(pn, pwd, name, ep, rp, vCode, info);
                }
            }
        }, true);
    }

    /**
     * Request codes that let the shared callBack tell the register reply (14) from the code reply
     * (218); REQUEST_LOCATION (100) is an activity result code.
     */
    final int GET_REGISTER = 14;

    final int REQUEST_LOCATION = 100;

    /**
     * 请求注册
     */
    private void requestRegister(String phoneNumber, String password, String name, String enterprise,
                                 String recommendphonenumber, String validation, LocationInfo info) {
        // LoginModel packs the seven values into the register parameters, and the reply arrives in
        // callBack under GET_REGISTER.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.RegisterCargo, LoginModel.getRegisterParams(phoneNumber, password,
                name, enterprise, recommendphonenumber, validation, info), GET_REGISTER, callBack);
    }

    final int REGISTER_GET_VCODE = 218;

    /**
     * The single SMS observer for this screen; getVcode replaces it and onDestroy unregisters it.
     */
    SmsContent smsContent;

    private void getVcode() {
        // The button is locked before the request is sent, so repeated taps cannot send several
        // code requests; sendFail or the countdown unlocks it again.
        btnVCode.setBackgroundResource(R.color.alertdialog_line);
        String phoneNumber = etPhone.getText().toString().trim();
        if (Pattern.matches("^1[3-8][0-9]{9}$", phoneNumber)) {
            btnVCode.setSelected(false);
            btnVCode.setClickable(false);
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.AccountSvc.GetValidationCodeV3,
                    LoginModel.getRegisterVerifyRequestBuilder(phoneNumber),
                    REGISTER_GET_VCODE, callBack);
            // Any earlier observer is unregistered first, so repeated requests never leave two
            // observers on the SMS store.
            if (smsContent != null) {
                getContentResolver().unregisterContentObserver(smsContent);
            }
            smsContent = new SmsContent(new Handler(), this, etVCode);
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        } else {
            Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
        }
    }

    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
            // onStart shows the shared progress dialog, and both onSuccess and onFailure dismiss
            // it first, whichever request finished.
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String responseInfo) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case GET_REGISTER:
                    LoginDResponse connectNewResponse = JsonUtil.fromJson(responseInfo, LoginDResponse.class);
                    // A reply that cannot be parsed, or that has no d, is ignored without any
                    // message.
                    if (connectNewResponse != null && connectNewResponse.d != null) {
                        // Registration succeeds only when both the outer status and the result
                        // status succeed; either failure shows d.ErrMsg in a dialog.
                        if (connectNewResponse.isSuccess()) {
                            if (connectNewResponse.isResultSuccess()) {
                                T.showShort(RegisterActivity.this, "注册成功");
                                // The returned data is saved before the service starts and the
                                // home refresh is posted, so both can find the new user.
                                LoginModel.saveMsg(connectNewResponse.d.Data);
                                startService(new Intent(RegisterActivity.this, TradeService.class));// 获取
                                // 最新消息服务
                                EventBus.getDefault().post(new HomeRefreshEvent());
                                setResult(RESULT_OK);
                                onBackPressed();
                            } else {
                                TipsDialog.showOneButtonDialog(RegisterActivity.this,
                                        connectNewResponse.d.ErrMsg, null);
                            }
                        } else {
                            TipsDialog.showOneButtonDialog(RegisterActivity.this,
                                    connectNewResponse.d.ErrMsg, null);
                        }
                    }
                    break;
                case REGISTER_GET_VCODE:
                    BaseDResponse resp = JsonUtil.fromJson(responseInfo, BaseDResponse.class);
                    if (resp != null && resp.d != null) {
                        CommonBean bean = resp.d;
                        if (bean.isSuccess()) {
                            sendSuccess();
                        } else {
                            sendFail();
                            T.showShort(
                                    RegisterActivity.this,
                                    TextUtils.isEmpty(bean.ErrMsg) ? getString(R.string.net_exception)
                                            : bean.ErrMsg);
                        }
                    } else {
                        // An unreadable code reply is handled like a network failure: the button
                        // is unlocked and a network message is shown.
                        sendResponseFail();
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
                case GET_REGISTER:
                    showErrorMessage();
                    break;
                case REGISTER_GET_VCODE:
                    sendResponseFail();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上报客服系统信息
     */
    private void uploadDeviceInfo() {
        // Posts the stored user ID and phone number to ConnectNew under request code 7977,
        // ignoring every outcome; it returns early when no user ID is stored.
        CargoUser user = new CargoUser(this);
        if ((user == null || TextUtils.isEmpty(user.getUserID())))// 登录过
            return;
        NetRequestHelper netHelper = NetRequestHelper.getInstance();

        netHelper.sendOAuthHttpPost(UrlAPIs.AccountSvc.ConnectNew,
                UserCenterBuilder.ConnectNewParameter(user.getUserID(), user.getPhoneNumber()), 7977,
                new ResponseCallBack<String>() {

                    @Override
                    public void onSuccess(int requestCode, String responseInfo) {

                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {

                    }

                    @Override
                    public void onStart(int requestCode) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The SMS observer is released before the activity is destroyed so the content resolver
        // holds no reference to this screen.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
            smsContent = null;
        }
        super.onDestroy();
    }

    /**
     * Seconds left in the code countdown: 0 when idle, set to LoginModel.TICK by sendSuccess and
     * counted down by ticking.
     */
    int tick;

    private void sendSuccess() {
        Toast.makeText(this, getString(R.string.send_code_success), Toast.LENGTH_LONG).show();
        tick = LoginModel.TICK;
        // The first tick runs after 10 ms so the label changes almost at once; later ticks run
        // every second.
        mHandler.postDelayed(ticking, 10L);
    }

    private void sendFail() {
        // Restores the enabled look of the code button so the user can request again.
        btnVCode.setSelected(true);
        btnVCode.setClickable(true);
        btnVCode.setBackgroundResource(R.color.primary_bg_pressed);
    }

    private void sendResponseFail() {
        sendFail();
        showErrorMessage();
    }

    private void showErrorMessage() {
        // Chooses between two messages: net_exception when a network is available, and net_warning
        // when none is.
        if (CommonUtil.isNetworkAvailable(this))
            T.showShort(this, getString(R.string.net_exception));
        else
            T.showShort(this, getString(R.string.net_warning));
    }

    Runnable ticking = new Runnable() {
        @Override
        public void run() {
            btnVCode.setClickable(false);
            // The label shows the value before it is decremented. If TICK were 3, the label reads
            // 3, 2, then 1, and on that last run tick reaches 0, the button is reset and no
            // further run is posted.
            btnVCode.setText(String.format("%d秒后可重新获取", tick));
            tick--;
            if (tick <= 0) {
                btnVCode.setSelected(true);
                btnVCode.setText("重新获取验证码");
                btnVCode.setClickable(true);
                btnVCode.setBackgroundResource(R.color.primary_bg_pressed);
            } else {
                mHandler.postDelayed(ticking, 1000L);
            }
        }
    };

}
