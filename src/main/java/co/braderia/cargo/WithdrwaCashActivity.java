/*
 * Lets the user withdraw the balance passed in as the "money" extra, either to an Alipay account
 * or to a bank card. A ViewFlipper shows one of two inflated pages at a time, and zhifubao_yhk
 * records which page is active. On start the screen fills its fields from values in dataManager's
 * unencrypted storage, then asks CargoService for the account on file and shows it on the bank
 * page. The submit button checks the active page, confirms in a dialog and posts a
 * CommitUserAccount. Failed checks, a cancelled dialog and each server reply make btnPut clickable
 * again.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.DataManager;
import co.braderia.Utils.Screen;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.adapter.BackAdapter;
import co.braderia.model.CommitUserAccount;
import co.braderia.model.Global;
import co.braderia.model.ServiceResult;
import co.braderia.model.UserAccountBean;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.ui.CleanableEditText;

import com.alibaba.fastjson.JSON;
import com.tandong.sa.bv.BottomView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles every tappable view of the screen in the single onClick switch, apart from the city
 * label and the bank list rows, which get their own listeners.
 */
public class WithdrwaCashActivity extends BaseCargoActivity implements View.OnClickListener {
    private boolean btnFlag = false;
    private TextView tvBack;
    private CleanableEditText tvBackCardNumber;
    private CleanableEditText tvBackCost;
    private RelativeLayout rlBank;
    private CleanableEditText tv_tixian_money;
    private CleanableEditText tv_zhifubao;
    private TextView tv_zhifubao_name;
    /**
     * vleft is the bank card page and vright the Alipay page. Both are inflated once in onCreate
     * and then swapped in and out of flips, so text typed on one page is still there after
     * switching back.
     */
    View vleft, vright;
    ViewFlipper flips;
    Button with_zfb, with_yhk;
    /**
     * Start from the stored current_province and current_city, are replaced by the city picker
     * result, and are copied onto the request in commitUserAccount.
     */
    String province, city;
    /**
     * Balance shown on both pages and used as the upper limit in the submit checks;
     * onActivityResult can lower it.
     */
    private double money;
    TextView tv_bk_ava;
    private ArrayList<String> timeList;
    private TextView text_title;
    TextView tvBackName;
    TextView tvBackCityName;
    private Button btnCancel, btnPut;

    /**
     * First holds the account read from storage in readData, then is replaced by the request built
     * when the user submits.
     */
    CommitUserAccount commitUserAccount;
    UserAccountBean userAccountBean;
    private TextView tv_ava_money;
    private String backCost;
    /**
     * Entered amount truncated to an int for the minimum, multiple-of-100 and confirmation-title
     * steps.
     */
    int amount;
    /**
     * Set from the commit reply's errMsg and forwarded to WithCashDoneActivity as the "time"
     * extra.
     */
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        // The pages must be inflated before initView, because most of the fields are looked up
        // inside them rather than in the activity layout.
        vleft = getLayoutInflater().inflate(R.layout.view_fliper_1, null);
        vright = getLayoutInflater().inflate(R.layout.view_fliper_2, null);

        // Bundle.getDouble gives 0.0 when the key is absent, which leaves the hint at "0" and
        // makes every positive amount fail the balance check.
        money = getIntent().getExtras().getDouble("money");
        initView();
        initData();
    }

    /**
     * Binds the widgets. Page widgets come from vleft or vright, which are not attached yet, so
     * findViewById on the activity would not find them.
     */
    private void initView() {
        province = dataManager.readUnencryptData("current_province");
        city = dataManager.readUnencryptData("current_city");

        tv_bk_ava = (TextView) vleft.findViewById(R.id.tv_bk_ava);
        tv_bk_ava.setText("" + money);
        with_zfb = (Button) findViewById(R.id.with_zfb);
        with_yhk = (Button) findViewById(R.id.with_yhk);
        tv_ava_money = (TextView) vright.findViewById(R.id.tv_ava_money);
        tv_ava_money.setText("" + money);
        tv_zhifubao_name = (TextView) vright.findViewById(R.id.tv_zhifubao_name);
        tv_tixian_money = (CleanableEditText) vright.findViewById(R.id.tv_tixian_money);
        tv_zhifubao = (CleanableEditText) vright.findViewById(R.id.tv_zhifubao);
        flips = (ViewFlipper) findViewById(R.id.flips);
        with_zfb.setOnClickListener(this);
        with_yhk.setOnClickListener(this);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setOnClickListener(this);
        rlBank = (RelativeLayout) vleft.findViewById(R.id.rlBank);
        rlBank.setOnClickListener(this);
        btn_nav = (RelativeLayout) findViewById(R.id.btn_nav);
        tvBack = (TextView) vleft.findViewById(R.id.tvBack);
        tvBackName = (TextView) vleft.findViewById(R.id.tvBackName);
        tvBackCardNumber = (CleanableEditText) vleft.findViewById(R.id.tvBackCardNumber);
        tvBackCost = (CleanableEditText) vleft.findViewById(R.id.tvBackCost);
        tvBackCityName = (TextView) vleft.findViewById(R.id.tvBackCityName);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnPut = (Button) findViewById(R.id.btnPut);
        btnPut.setOnClickListener(this);
        tvBackCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 73621 is matched in onActivityResult, which also requires the
                // picker to return result code 73621 and a "city" extra.
                startActivityForResult(new Intent(WithdrwaCashActivity.this, CityListActivity.class).putExtra("city", city).putExtra("province", province), 73621);
            }
        });
    }

    /**
     * Fills the pages, sets the amount hint, starts the account lookup and shows the Alipay page
     * first, matching the initial zhifubao_yhk value of false.
     */
    private void initData() {
        readData();
        // The first test adds nothing beyond money >= 100. For example, 80 gives the hint "可提现0元"
        // and 250 gives "可提现250.0元", because a double is concatenated with its decimal part.
        if(money!=0 && money>=100){
            tvBackCost.setHint("可提现"+money+"元");
        }else{
            tvBackCost.setHint("可提现0元");
        }
        if (StringUtils.checkNet(this)) {
            getUserAccountInfo();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
        // Only vright is added here; vleft enters the flipper only when the bank card button is
        // tapped.
        flips.addView(vright);
    }

    private void readData() {
        tv_zhifubao_name.setText(Global.user.name);
        tvBackName.setText(Global.user.name);
        tvBackName.setClickable(false);
        // Runs unless both values are empty. When province and city are the same string, the name
        // is shown once instead of being repeated.
        if (!(StringUtils.isEmpty(province) && StringUtils.isEmpty(city))) {
            if (province.equals(city)) {
                tvBackCityName.setText(city);
            } else {
                tvBackCityName.setText(province + city);
            }
        }
        // Rebuilt from the same six keys that save writes, so a later save stores them back
        // unchanged unless the object has been replaced.
        commitUserAccount = new CommitUserAccount();
        commitUserAccount.setDefaultBank(dataManager.readUnencryptData("defaultBank"));
        commitUserAccount.setAliPay(dataManager.readUnencryptData("aliPay"));
        commitUserAccount.setBankCard(dataManager.readUnencryptData("bankCard"));
        commitUserAccount.setBankName(dataManager.readUnencryptData("bankName"));
        commitUserAccount.setBranchName(dataManager.readUnencryptData("branchName"));
        commitUserAccount.setRealName(dataManager.readUnencryptData("realName"));

        // The saved account fills the page that is currently shown, and only when its stored
        // defaultBank matches that page: "alipay" for the Alipay page, "bank" for the bank page.
        if (!zhifubao_yhk && commitUserAccount.getDefaultBank().equals("alipay")) {
            tv_zhifubao_name.setText(commitUserAccount.getRealName());
            tv_zhifubao.setText(commitUserAccount.getAliPay());

        } else if (zhifubao_yhk && commitUserAccount.getDefaultBank().equals("bank")) {
            tvBack.setText(commitUserAccount.getBankName());
            tvBackCardNumber.setText(commitUserAccount.getBankCard());
            tvBackName.setText(Global.user.name);
        }
    }

    /**
     * Writes the six account fields under the keys readData reads them from.
     */
    private void save(CommitUserAccount commitUserAccount) {
        dataManager.saveUnencryptData("defaultBank", commitUserAccount.getDefaultBank());
        dataManager.saveUnencryptData("aliPay", commitUserAccount.getAliPay());
        dataManager.saveUnencryptData("bankCard", commitUserAccount.getBankCard());
        dataManager.saveUnencryptData("bankName", commitUserAccount.getBankName());
        dataManager.saveUnencryptData("branchName", commitUserAccount.getBranchName());
        dataManager.saveUnencryptData("realName", commitUserAccount.getRealName());

    }

    /**
     * Shows a loading dialog and requests the account on file. If the reply carries account data,
     * the bank page is filled through updata on the handler thread.
     */
    private void getUserAccountInfo() {
        userAccountBean = new UserAccountBean();
        dialogTools.showModelessLoadingDialog();
        CargoService.getAccoutUserInfor(this, userAccountBean).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                // The save happens before the reply is checked, so storage is rewritten with
                // commitUserAccount's current contents even when the server reports an error.
                save(commitUserAccount);
                dialogTools.dismissLoadingdialog();
                ServiceResult servicerResult = new ServiceResult();
                if (postContext.parseJsonable(servicerResult)) {
                    if (servicerResult.errCode == 0) {
                        try {
                            // Account data is read from the reply object's "d" member, key "Data".
                            // A reply without it falls through to the errMsg dialog.
                            JSONObject obg = postContext.jsonResp.getJSONObject("d");
                            if (obg.has("Data")) {
                                userAccountBean = JSON.parseObject(obg.getString("Data"), UserAccountBean.class);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updata(userAccountBean);
                                    }
                                });
                                // Returns here so that a successful lookup does not also show the
                                // errMsg dialog below.
                                return true;
                            }

                        } catch (Exception e) {

                        }
                    }
                    // Reached when errCode is nonzero, when "Data" is missing, or when reading or
                    // parsing it threw and the exception was swallowed above.
                    showIknowFromThread(servicerResult.errMsg);

                } else {
                    showIknowFromThread("数据错误");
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

    private void updata(UserAccountBean userData) {
        if (userData != null) {
            tvBack.setText(userData.getBankName());
            // A stored current city takes priority over the server's branch name for the city
            // label.
            tvBackCityName.setText(StringUtils.isEmpty(dataManager.readUnencryptData("current_city")) ? userData.getBranchName() : dataManager.readUnencryptData("current_city"));
            tvBackName.setText(Global.user.name);
            tvBackCardNumber.setText(userData.getBankCard());
        }
    }

    /**
     * Takes the request built in onClick, adds the picked city and province, and posts it. The
     * reply decides whether to open the done screen or re-enable the submit button.
     */
    private void commitUserAccount(CommitUserAccount obj) {

        obj.setCity(city);
        obj.setProvince(province);

        dialogTools.showModelessLoadingDialog();
        CargoService.commitAccoutInfor(this, obj).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                dialogTools.dismissLoadingdialog();
                ServiceResult servicerResult = new ServiceResult();
                if (postContext.parseJsonable(servicerResult)) {
                    // The errMsg text is kept for every parsed reply; on success it becomes the
                    // "time" extra of the done screen.
                    time = servicerResult.errMsg;
                    if (servicerResult.errCode == 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                btnPut.setClickable(true);
                                btnPut.setBackgroundResource(R.drawable.primary_button_bg);
                                Intent intent = new Intent(WithdrwaCashActivity.this, WithCashDoneActivity.class);
                                // The extras are read from the page that is active when the reply
                                // arrives, not from the request object, so they show what is on
                                // screen at that moment.
                                if (zhifubao_yhk) {
                                    intent.putExtra("name", "银行卡");
                                    intent.putExtra("money", tvBackCost.getText().toString());
                                    intent.putExtra("account", tvBackCardNumber.getText().toString());
                                } else {
                                    intent.putExtra("name", "支付宝");
                                    intent.putExtra("money", tv_tixian_money.getText().toString());
                                    intent.putExtra("account", tv_zhifubao.getText().toString());
                                }
                                intent.putExtra("time", time);
                                startActivity(intent);
                                // Finishing removes this screen, so going back from the done
                                // screen skips it.
                                finish();
                            }
                        });
                    } else {
                        // On a server-side rejection the user sees its errMsg and can submit
                        // again.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                btnPut.setClickable(true);
                                btnPut.setBackgroundResource(R.drawable.primary_button_bg);
                                ToastUtils.show(WithdrwaCashActivity.this, servicerResult.errMsg);
                            }
                        });
                    }
                } else {
                    // A reply that cannot be parsed only re-enables the button, with no message.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnPut.setClickable(true);
                            btnPut.setBackgroundResource(R.drawable.primary_button_bg);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        dialogTools.dismissLoadingdialog();
                        btnPut.setClickable(true);
                        btnPut.setBackgroundResource(R.drawable.primary_button_bg);
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike readData, the picker result is always shown as province followed by city, even
        // when they are equal.
        if (requestCode == 73621 && resultCode == 73621 && data.hasExtra("city")) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            tvBackCityName.setText(province + city);
        }
        // Result code 126371 carries an optional "flag" and a "money" amount. When flag is true,
        // that amount is taken off the local balance; for example, a balance of 500.0 with money
        // 200 becomes 300.0 on both pages.
        if (resultCode == 126371) {
            if (data.hasExtra("flag")) {
                if (data.getBooleanExtra("flag", false)) {
                    money = money - data.getDoubleExtra("money", 0);
                    tv_ava_money.setText("" + money);
                    tv_bk_ava.setText("" + money);
                }
            }
            // The button is restored for any 126371 result, whether or not the balance changed.
            btnPut.setBackgroundResource(R.drawable.primary_button_bg);
            btnPut.setClickable(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True while the bank card page (vleft) is shown, false while the Alipay page (vright) is
     * shown.
     */
    boolean zhifubao_yhk = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title and the cancel button both leave with result code 11111.
            case R.id.text_title:
                setResult(11111);
                finish();
                break;
            case R.id.with_zfb:
                // btnAnimal(2) slides the highlight back to the Alipay half; removeAllViews keeps
                // exactly one page in the flipper.
                btnAnimal(2);
                zhifubao_yhk = false;
                flips.removeAllViews();
                flips.addView(vright);
                flips.startAnimation(AnimationUtils.loadAnimation(WithdrwaCashActivity.this, R.anim.left_in));
                break;
            case R.id.with_yhk:
                // btnAnimal(1) slides the highlight to the bank card half before vleft replaces
                // the current page.
                btnAnimal(1);
                zhifubao_yhk = true;
                flips.removeAllViews();
                flips.addView(vleft);
                flips.startAnimation(AnimationUtils.loadAnimation(WithdrwaCashActivity.this, R.anim.right_in));
                break;
            case R.id.rlBank:
                showBankName();
                break;
            case R.id.btnCancel:
                setResult(11111);
                finish();
                break;
            case R.id.btnPut:
                // The button is disabled at once to block repeated taps; each early return below
                // enables it again.
                btnPut.setClickable(false);
                String back = tvBack.getText().toString();
                String bankBranchName = tvBackCityName.getText().toString().trim();
                String backName = tvBackName.getText().toString();
                String backNumber = tvBackCardNumber.getText().toString();
                tv_ava_money.getText().toString();
                String zhifubao = tv_zhifubao.getText().toString();
                String tixian = tv_tixian_money.getText().toString();
                String zhifubao_name = tv_zhifubao_name.getText().toString();
                backCost = tvBackCost.getText().toString();

                // Only the active page's fields are checked, in the order shown, and the first
                // failing check produces the toast.
                if (zhifubao_yhk) {
                    if (TextUtils.isEmpty(back)) {
                        dataManager.showToast("亲,请选择开户银行");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(bankBranchName)) {
                        dataManager.showToast("请输入开户银行所在省市");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(backName)) {
                        dataManager.showToast("亲,请输入开户名");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(backNumber)) {
                        dataManager.showToast("亲,请输入银行卡号");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(backCost)) {
                        dataManager.showToast("亲,请输入提现金额");
                        btnPut.setClickable(true);
                        return;
                    } else if (parseAmountOrZero(backCost) > money) {
                        dataManager.showToast("亲,余额不足不能提现");
                        btnPut.setClickable(true);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tixian)) {
                        dataManager.showToast("亲,请输入提现金额");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(zhifubao)) {
                        dataManager.showToast("亲,请输入支付宝账号");
                        btnPut.setClickable(true);
                        return;
                    } else if (TextUtils.isEmpty(zhifubao_name)) {
                        dataManager.showToast("亲,请输入支付宝账号持有者姓名");
                        btnPut.setClickable(true);
                        return;
                    } else if (parseAmountOrZero(tixian) > money) {
                        dataManager.showToast("亲,余额不足不能提现");
                        btnPut.setClickable(true);
                        return;
                    }

                }
                // The amount is truncated before the 100 rules. For example, "250.9" becomes 250
                // and fails the multiple check, while "300.5" becomes 300 and passes both.
                try {
                    amount = 0;
                    // Either text can still fail Double.parseDouble here, and the catch turns that
                    // failure into the enter-digits toast.
                    if (!zhifubao_yhk) {
                        amount = (int) Double.parseDouble(tixian);
                    } else {
                        amount = (int) Double.parseDouble(backCost);
                    }
                    if (amount < 100) {
                        dataManager.showToast("亲,提现的金额不能小于100元哦");
                        btnPut.setClickable(true);
                        return;
                    } else if (amount % 100 != 0) {
                        dataManager.showToast("亲,提现的金额必须是100元的整数倍");
                        btnPut.setClickable(true);
                        return;
                    }
                } catch (Exception e) {
                    dataManager.showToast("亲,提现金额,请输入阿拉伯数字");
                    btnPut.setClickable(true);
                    return;
                }

                // A fresh request is built for the active channel. The other channel's fields are
                // set to empty strings, and defaultBank records which channel was used.
                if (StringUtils.checkNet(this)) {
                    if (zhifubao_yhk) {
                        commitUserAccount = new CommitUserAccount();
                        commitUserAccount.setUserType("1");
                        commitUserAccount.setBankName(back);
                        commitUserAccount.setBranchName(bankBranchName);
                        commitUserAccount.setRealName(backName);
                        commitUserAccount.setBankCard(backNumber);
                        commitUserAccount.setAliPay("");
                        commitUserAccount.setDefaultBank("bank");
                        // Money is sent as the exact typed text through BigDecimal, while the
                        // confirmation title below shows the truncated int amount.
                        commitUserAccount.setMoney(new BigDecimal(backCost));
                    } else {
                        commitUserAccount = new CommitUserAccount();
                        commitUserAccount.setUserType("1");
                        commitUserAccount.setBankName("");
                        commitUserAccount.setBranchName("");
                        commitUserAccount.setBankCard("");
                        commitUserAccount.setRealName(zhifubao_name);
                        commitUserAccount.setMoney(new BigDecimal(tixian));
                        commitUserAccount.setAliPay(zhifubao);
                        commitUserAccount.setDefaultBank("alipay");
                    }
                    // The dialog cannot be dismissed without a choice. The button labelled 取消 only
                    // re-enables submit; the one labelled 确定 greys the button and commits, leaving
                    // it unclickable until a reply arrives.
                    new AlertDialog(WithdrwaCashActivity.this).builder().setCancelable(false).setTitle("确定提现" + amount + "么").setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPut.setClickable(true);
                        }
                    }).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPut.setBackgroundResource(R.drawable.secondary_button_bg);
                            commitUserAccount(commitUserAccount);
                        }
                    }).show();
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
                break;
        }
    }

    /** Malformed amounts count as zero here; the numeric check afterwards reports them. */
    private double parseAmountOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * animation is rebuilt on every switch. textView is the sliding highlight label, created once
     * and added to btn_nav.
     */
    TranslateAnimation animation;
    TextView textView;
    RelativeLayout btn_nav;

    /**
     * Argument 1 moves the highlight onto the bank card half; any other value moves it onto the
     * Alipay half.
     */
    private void btnAnimal(int i) {
        if (i == 1) {
            with_zfb.setBackgroundResource(R.drawable.bg_null);
            // The label is created only on first use and sized from btn_nav at that moment: half
            // its width and its full height.
            if (textView == null) {
                textView = new TextView(WithdrwaCashActivity.this);
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setBackgroundResource(R.drawable.primary_button_bg);
                // 17 is Gravity.CENTER, the combination of the horizontal and vertical centre
                // flags.
                textView.setGravity(17);
                btn_nav.addView(textView);
            }
            textView.setText("提现到银行卡");
            // The button under the highlight has its text cleared so that only the moving label
            // shows that text, while the other button shows its own label.
            with_yhk.setText("");
            with_zfb.setText("提现到支付宝");
            // Slides by half the bar width. For example, with btn_nav 600 px wide, the 300 px
            // label moves from x 0 to x 300.
            animation = new TranslateAnimation(0, btn_nav.getWidth() / 2, 0, 0);
        } else {
            with_zfb.setBackgroundResource(R.drawable.bg_null);
            if (textView == null) {
                textView = new TextView(WithdrwaCashActivity.this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setBackgroundResource(R.drawable.primary_button_bg);
                textView.setGravity(17);
                btn_nav.addView(textView);
            }
            textView.setText("提现到支付宝");
            with_zfb.setText("");
            with_yhk.setText("提现到银行卡");
            // Runs the same slide in reverse, from half the width back to 0.
            animation = new TranslateAnimation(btn_nav.getWidth() / 2, 0, 0, 0);
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(80);
        // fillAfter keeps the label at its end position; the view's layout position itself is not
        // moved.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        // 1 is Animation.ZORDER_TOP, which draws the label above the other views while it moves.
        animation.setZAdjustment(1);
        textView.startAnimation(animation);
    }

    /**
     * Shows the bank names from the bank_list resource in a bottom sheet. Tapping a row puts its
     * name into tvBack and closes the sheet.
     */
    private void showBankName() {
        timeList = new ArrayList<String>();
        timeList = initBackData(timeList);
        final BottomView bv = new BottomView(this, R.style.ActionSheetDialogStyle, R.layout.back_list);
        ListView lv_menu_list = (ListView) bv.getView().findViewById(R.id.lvBack);
        TextView tvCancel = (TextView) bv.getView().findViewById(R.id.tv_cancel_add_goods);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bv.dismissBottomView();
            }
        });
        bv.setAnimation(R.style.BottomToTopAnim);
        BackAdapter adapter = new BackAdapter(this, timeList);

        // The list height is estimated at 45 dp per row and capped at two thirds of the screen
        // height less 24 dp. For example, on a 1920 px screen at 3x density the cap is (1920 − 72)
        // × 2 / 3 = 1232 px, so 20 rows (2700 px) are capped.
        int viewHieght = DataManager.dipToPixels(timeList.size() * 45);
        int heightPixels = Screen.getInstance().heightPixels - DataManager.dipToPixels(12) * 2;

        ViewGroup.LayoutParams params = lv_menu_list.getLayoutParams();
        if (viewHieght > heightPixels * 2 / 3) {
            params.height = heightPixels * 2 / 3;
            lv_menu_list.setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        lv_menu_list.setAdapter(adapter);
        bv.showBottomView(true);
        lv_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes timeList, which holds the same entries the adapter was built
                // from.
                tvBack.setText(timeList.get(position));
                bv.dismissBottomView();
            }
        });

    }

    /**
     * Appends every entry of the bank_list array to the given list and returns that same list.
     */
    private ArrayList<String> initBackData(ArrayList<String> timeList2) {
        String[] bank_list = getResources().getStringArray(R.array.bank_list);
        for (int i = 0; i < bank_list.length; i++) {
            timeList2.add(bank_list[i]);
        }
        return timeList2;
    }

}
