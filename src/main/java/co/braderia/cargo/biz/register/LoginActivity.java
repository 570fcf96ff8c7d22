/*
 * Runs a phone-and-password sign-in screen. During page setup, if a stored flag says the user is
 * already logged in, it opens the main screen; it also wires the login, register and help
 * controls. A login first checks both fields against regular expressions, then posts them and
 * handles the reply in callBack by request code. Password-login success, a password reset and an
 * SMS login all end in loginSuccess, which starts a service, posts a home refresh event and
 * finishes with RESULT_OK. A registration result is passed up with an isRegister extra, and
 * backHome makes a plain back press report RESULT_OK as well.
 */
package co.braderia.cargo.biz.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.register.model.LoginDResponse;
import co.braderia.cargo.biz.register.model.LoginModel;
import co.braderia.cargo.service.TradeService;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.model.home.HomeRefreshEvent;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;
import co.braderia.view.dialog.order.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    Button login_login, login_register;
    TextView login_problem;
    DataManager dataManager;
    CleanableEditText regist_phone, regist_pwd;

    /**
     * Request code that ties the login post to the REQUEST_LOGIN branches in both callBack
     * methods.
     */
    final int REQUEST_LOGIN = 11;
    /**
     * Request codes for the child screens; onActivityResult switches on them, so each must stay
     * distinct.
     */
    final int RESULT_RESET_PWD = 101;
    final int RESULT_CODE_LOGIN = 102;
    final int RESULT_CODE_REGISTER = 1066;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_regisist_login;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        LocationMapUtil.getInstance(this).getLocation();
        dataManager = new DataManager();
        // When the stored isLogin flag is true, the user is rebuilt from saved data and the main
        // screen opens.
        boolean isLogin = dataManager.readBooleanTempData("isLogin");

        if (isLogin) {
            GlobalUser.setCargoUser(new CargoUser(LoginActivity.this));
            startActivity(new Intent(LoginActivity.this,
                    CargoMainActivity.class));
            // finish() does not end this method, so the views below are still looked up and their
            // listeners attached on the finishing activity.
            finish();
        }
        title_bar.setTitle("快运通");
        title_bar.showLeftNavBack();
        login_login = (Button) findViewById(R.id.login_login);
        login_register = (Button) findViewById(R.id.login_register);

        login_problem = (TextView) findViewById(R.id.login_problem);
        regist_phone = (CleanableEditText) findViewById(R.id.regist_phone);
        regist_pwd = (CleanableEditText) findViewById(R.id.regist_pwd);
        // Only the password field gets the hint-hiding focus listener; the phone field keeps its
        // hint while focused.
        regist_pwd.setOnFocusChangeListener(focusChangeListener);

        // Read once here; onBackPressed checks it to decide whether to report RESULT_OK.
        backHome = getIntent().getBooleanExtra("backHome", false);

        login_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the screen is launched with isNotBack, this button cancels back to the
                // caller instead of opening the registration screen.
                if (getIntent().getBooleanExtra("isNotBack", false)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    UmengManager.umengSocialKeyEvent(LoginActivity.this,
                            "UserRegist");
                    // The result comes back in onActivityResult under RESULT_CODE_REGISTER.
                    startActivityForResult(new Intent(LoginActivity.this,
                            RegisterActivity.class), RESULT_CODE_REGISTER);
                }
            }
        });

        login_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                java.lang.String pm = regist_phone.getText().toString().trim();
                // The number must be eleven digits: a 1, then a digit from 3 to 8, then nine more.
                // For example, 13812345678 passes, while 12812345678 fails on its second digit.
                java.lang.String check_phone = "^1[3-8][0-9]{9}$";
                boolean phone_ret = Pattern.matches(check_phone, pm);
                if (!phone_ret) {
                    Toast.makeText(LoginActivity.this, "请输入有效的手机号码",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                java.lang.String pwd = regist_pwd.getText().toString().trim();
                // Accepts 1 to 15 characters drawn from digits, ASCII letters and the comma; for
                // example "abc" passes and "ab cd" fails at the space.
                java.lang.String check_pwd = "^[0-9,a-z,A-Z]{1,15}$";
                boolean pwd_ret = Pattern.matches(check_pwd, pwd);
                if (!pwd_ret) {
                    Toast.makeText(LoginActivity.this, "请输入6到15位的密码",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The keyboard is hidden only after both checks pass, so a failed check leaves it
                // open for correction.
                CommonUtil.hideInputKeyboard(LoginActivity.this, null);

                // Posts the credentials that LoginModel builds under REQUEST_LOGIN; callBack shows
                // a progress dialog on start and dismisses it on success or on failure.
                NetRequestHelper.getInstance().sendOAuthHttpPost(
                        UrlAPIs.CargoSrv.LoginCargoWithPassword,
                        LoginModel.getLoginPWDParams(pm, pwd), REQUEST_LOGIN,
                        callBack);
            }
        });

        login_problem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogFromBottom();
            }
        });
    }

    private void showDialogFromBottom() {
        // Both sheet items open child screens for a result, and a RESULT_OK from either one leads
        // to loginSuccess through onActivityResult.
        new ActionSheetDialog(LoginActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("重设密码", ActionSheetDialog.SheetItemColor.GREEN,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                UmengManager.umengSocialKeyEvent(LoginActivity.this,
                                        "UserPassWord");
                                startActivityForResult(new Intent(
                                        LoginActivity.this,
                                        PassWordActivity.class), RESULT_RESET_PWD);
                            }
                        })
                .addSheetItem("通过短信验证码登录",
                        ActionSheetDialog.SheetItemColor.GREEN,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                startActivityForResult(new Intent(
                                        LoginActivity.this,
                                        SMSVerificationActivity.class), RESULT_CODE_LOGIN);
                            }
                        })
                .show();
    }

    /**
     * Shared by the requests that pass it in. requestCode picks the branch, and codes other than
     * REQUEST_LOGIN are ignored in both outcomes.
     */
    ResponseCallBack<java.lang.String> callBack = new ResponseCallBack<java.lang.String>() {

        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, java.lang.String result) {
            // The dialog is dismissed first, so every path below, the early return included,
            // leaves no spinner showing.
            dismissCircleProgressDialog();
            switch (requestCode) {
                case REQUEST_LOGIN:
                    LoginDResponse connectNewResponse = JsonUtil.fromJson(
                            result, LoginDResponse.class);
                    // An unparseable body or a missing d returns without showing any message.
                    if (connectNewResponse == null
                            || connectNewResponse.d == null) {
                        return;
                    }
                    // If isSuccess fails, the server's ErrMsg is shown; if it passes but
                    // isResultSuccess fails, a fixed retry message is shown instead.
                    if (connectNewResponse.isSuccess()) {
                        if (connectNewResponse.isResultSuccess()) {
                            T.showShort(LoginActivity.this, "登录成功");
                            // Runs before loginSuccess, which posts the home refresh event.
                            LoginModel.saveMsg(connectNewResponse.d.Data);
                            loginSuccess();
                            // loginSuccess has already set RESULT_OK and called finish;
                            // onBackPressed then applies the backHome rule and the default back
                            // handling.
                            setResult(Activity.RESULT_OK);
                            onBackPressed();
                        } else {
                            TipsDialog.showOneButtonDialog(LoginActivity.this,
                                    "登录失败,请稍后再试", null);
                        }
                    } else {
                        TipsDialog.showOneButtonDialog(LoginActivity.this,
                                connectNewResponse.d.ErrMsg, null);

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
                case REQUEST_LOGIN:
                    // Any failure of the login request shows the generic network error string, and
                    // errorCode is not shown to the user.
                    TipsDialog.showOneButtonDialog(LoginActivity.this,
                            getString(R.string.net_exception), null);
                    break;
                default:
                    break;
            }
        }
    };
    boolean backHome = false;

    @Override
    public void onBackPressed() {
        // When the screen was started with backHome, leaving by back reports RESULT_OK instead of
        // the default canceled result.
        if (backHome) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, so a canceled child screen leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A password reset and an SMS login both count as a full login and take the same
                // success path.
                case RESULT_RESET_PWD:
                    loginSuccess();
                    break;
                case RESULT_CODE_LOGIN:
                    loginSuccess();
                    break;
                case RESULT_CODE_REGISTER:
                    // Registration does not run loginSuccess; it returns RESULT_OK with isRegister
                    // set to true and closes.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("isRegister", true));
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void process(Bundle arg0) {

    }

    // Hides the hint while the field has focus and restores it afterwards
    public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Being static, one listener serves every field it is set on, and the state lives in
            // each view's tag. On focus the hint moves into the tag; on blur it is read back. The
            // field therefore needs a hint, and it must gain focus before its first blur.
            EditText et = (EditText) view;
            if (b) {
                java.lang.String hint = et.getHint().toString();
                et.setTag(hint);
                et.setHint("");
            } else {
                java.lang.String hint = et.getTag().toString();
                et.setHint(hint);
            }
        }
    };

    /**
     * The common success path records a UserLogin key event, starts TradeService, posts
     * HomeRefreshEvent on the default EventBus for any registered subscriber, then sets RESULT_OK
     * and finishes.
     */
    private void loginSuccess() {
        UmengManager.umengSocialKeyEvent(LoginActivity.this,
                "UserLogin");
        startService(new Intent(this, TradeService.class));
        EventBus.getDefault().post(new HomeRefreshEvent());
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Builds connect parameters from the stored user's ID and phone and posts them with request
     * code 7977. It returns early when no user ID is stored, and all three callbacks leave the
     * reply untouched.
     */
    private void uploadDeviceInfo() {
        CargoUser user = new CargoUser(this);
        if (user == null || TextUtils.isEmpty(user.getUserID())) {
            return;
        }
        java.lang.String content = UserCenterBuilder.ConnectNewParameter(user.getUserID(), user.getPhoneNumber());
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.AccountSvc.ConnectNew,
                content, 7977, new ResponseCallBack<java.lang.String>() {
                    @Override
                    public void onSuccess(int requestCode, java.lang.String result) {

                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {

                    }

                    @Override
                    public void onStart(int requestCode) {

                    }
                });
    }
}
