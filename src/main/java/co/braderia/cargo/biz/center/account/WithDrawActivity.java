/*
 * Lets the user withdraw their balance to a bank card or to an ali account, using two form pages
 * that take turns inside one ViewFlipper. initPageView inflates both pages and fills in the user's
 * name and the available balance. process then prefills the account from the last successful
 * withdrawal saved under "bank_ali". The listeners swap pages and slide a highlight label across
 * the nav bar, and submitting runs createEntity, which validates the active page through checkStr
 * and the shared isCanSubmit flag, builds a BankAliEntity and posts it. httpDataHandler saves that
 * entity on success and shows the done dialog, which either finishes with result 2 or deducts the
 * amount from the shown balance.
 */
package co.braderia.cargo.biz.center.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewButton;
import co.braderia.base.view.NewEditText;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.entity.BankAliEntity;
import co.braderia.cargo.biz.center.account.model.YueResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.CommonUtil;
import co.braderia.view.dialog.order.ActionSheetDialog;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WithDrawActivity extends BaseTitleBarActivity {
    /**
     * 提现到银行卡或支付宝
     */
    NewTextView with_draw_alipay, with_draw_bank;
    /**
     * 提交
     */
    NewButton with_draw_submit, with_draw_cancle;
    /**
     * Balance read from the "total_money" extra; it stays 0 if the extra is absent, and it is
     * lowered after each successful withdrawal in showDoneDialog.
     */
    double total_money;
    /**
     * city 用户城市 province 用户省份 ava_str 可提现余额
     */
    String city, province, ava_str;
    NewEditText flip_ali_account, flip_ali_cash, flip_bank_name_account,
            flip_bank_name_cash;// 支付宝账号 支付宝提现金额 银行卡号 银行卡提现金额
    NewTextView flip_ali_ava, flip_bank_ava, flip_bank_name_name,
            flip_ali_name, flip_bank_name_bank, flip_bank_name_city;
    /**
     * Holds the two tab labels; the sliding highlight TextView is added into it by btnAnimal.
     */
    RelativeLayout btn_nav;
    /**
     * DataManager 保存的银行卡或支付宝内容 CommonNetHelper 网络传输对象 ViewFlipper
     * 轮换器控件 View draw_left_ali, draw_right_bank 轮换器加载的布局(左边和右边)
     * TranslateAnimation 移动动画
     */
    DataManager dataManager;
    CommonNetHelper netHelper;
    ViewFlipper with_draw_flips;
    View draw_left_ali, draw_right_bank;
    TranslateAnimation animation;
    /**
     * Highlight label, created lazily on the first tab click and reused afterwards, so its size is
     * fixed from the nav bar at that moment.
     */
    TextView textView;
    /**
     * Entity just built by createEntity, or the one restored in process; onResponse and
     * showDoneDialog both read it, so it must describe the submission in flight.
     */
    BankAliEntity bankAli;
    private ArrayList<String> bankList;

    /**
     * 是否提现到银行卡
     */
    boolean ali_bank = false;
    /**
     * HTML text shown in the done dialog.
     */
    String message;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("提现");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setLeftSubTitle("");
        dataManager = new DataManager(this);
        // The default location supplies the province and city sent with bank withdrawals until the
        // city picker or saved data replaces them.
        LocationInfo locationInfo = CommonUtil.getDefaultLocation(this);
        if (locationInfo != null) {
            province = locationInfo.getProvince();
            city = locationInfo.getCity();
        }
        if (getIntent().hasExtra("total_money")) {
            total_money = getIntent().getDoubleExtra("total_money", 0);
            // HTML text that renders the amount in red, e.g. 1500.0 shows as "1500.0" between the
            // font tags.
            ava_str = "可提现余额<font color='#ff0000'>" + total_money + "</font>元";
        }
        with_draw_flips = (ViewFlipper) findViewById(R.id.with_draw_flips);
        // Both pages are inflated once and kept as fields, so the inputs found inside them keep
        // their text while a page is detached from the flipper.
        draw_left_ali = getLayoutInflater().inflate(R.layout.fliper_ali, null);
        draw_right_bank = getLayoutInflater().inflate(R.layout.fliper_bank,
                null);
        // Only the ali page starts in the flipper, which matches ali_bank starting as false.
        with_draw_flips.addView(draw_left_ali);
        with_draw_alipay = (NewTextView) findViewById(R.id.with_draw_alipay);
        with_draw_submit = (NewButton) findViewById(R.id.with_draw_submit);
        with_draw_cancle = (NewButton) findViewById(R.id.with_draw_cancle);
        with_draw_bank = (NewTextView) findViewById(R.id.with_draw_bank);
        btn_nav = (RelativeLayout) findViewById(R.id.with_draw_nav);
        flip_bank_name_name = (NewTextView) draw_right_bank
                .findViewById(R.id.flip_bank_name_name);
        flip_ali_name = (NewTextView) draw_left_ali
                .findViewById(R.id.flip_ali_name);
        // The user's real name is shown on both pages; the entity takes it from CargoUser again at
        // submit time.
        String name = new CargoUser(WithDrawActivity.this).getName();
        if (!StringUtils.isEmpty(name)) {
            flip_bank_name_name.setText(name);
            flip_ali_name.setText(name);
        }
        flip_bank_name_bank = (NewTextView) draw_right_bank
                .findViewById(R.id.flip_bank_name_bank);
        flip_bank_ava = (NewTextView) draw_right_bank
                .findViewById(R.id.flip_bank_ava);
        flip_bank_ava.setText(Html.fromHtml(ava_str));
        flip_ali_ava = (NewTextView) draw_left_ali
                .findViewById(R.id.flip_ali_ava);
        flip_ali_ava.setText(Html.fromHtml(ava_str));
        flip_bank_name_cash = (NewEditText) draw_right_bank
                .findViewById(R.id.flip_bank_name_cash);
        flip_bank_name_account = (NewEditText) draw_right_bank
                .findViewById(R.id.flip_bank_name_account);
        flip_bank_name_city = (NewTextView) draw_right_bank
                .findViewById(R.id.flip_bank_name_city);
        flip_ali_cash = (NewEditText) draw_left_ali
                .findViewById(R.id.flip_ali_cash);
        flip_ali_account = (NewEditText) draw_left_ali
                .findViewById(R.id.flip_ali_account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with the city picker started in initPageViewListener, and only
        // result code 1 updates the location.
        if (requestCode == 1 && resultCode == 1) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            // The province and city are shown joined with no separator, while the separate fields
            // are what createEntity sends.
            flip_bank_name_city.setText(province + city);
        }
    }

    @Override
    protected void initPageViewListener() {
        flip_bank_name_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current city and province as extras; the reply comes back in
                // onActivityResult under request code 1.
                startActivityForResult(
                        new Intent(WithDrawActivity.this,
                                CityListActivity.class).putExtra(
                                "city", city).putExtra(
                                "province", province),
                        1);
            }
        });
        with_draw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEntity();
            }
        });
        with_draw_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAnimal(1);
                // The flipper holds only one page at a time, so the old page is removed before the
                // other one is added.
                with_draw_flips.removeAllViews();
                // This flag decides which branch createEntity validates and which message
                // showDoneDialog builds.
                ali_bank = true;
                with_draw_flips.addView(draw_right_bank);
                with_draw_flips.startAnimation(AnimationUtils.loadAnimation(
                        WithDrawActivity.this, R.anim.right_in));
            }
        });
        with_draw_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAnimal(2);
                with_draw_flips.removeAllViews();
                ali_bank = false;
                with_draw_flips.addView(draw_left_ali);
                with_draw_flips.startAnimation(AnimationUtils.loadAnimation(
                        WithDrawActivity.this, R.anim.left_in));
            }
        });
        flip_bank_name_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankName();
            }
        });
    }

    /**
     * Reads the visible page, validates it, fills a fresh BankAliEntity and starts the COMMIT_CASH
     * request, answered in httpDataHandler.
     */
    private void createEntity() {
        if (ali_bank) {
            String bankName = flip_bank_name_bank.getText().toString().trim();
            String pCity = flip_bank_name_city.getText().toString().trim();
            String bankCard = flip_bank_name_account.getText().toString()
                    .trim();
            String cash = flip_bank_name_cash.getText().toString().trim();
            // The flag is reset before each run because checkStr can only clear it.
            isCanSubmit = true;
            checkStr(bankName, "请选择开户银行~", false);
            checkStr(pCity, "请选择开户银行所在地~~", false);
            checkStr(bankCard, "请输入银行卡号~~", false);
            checkStr(cash, "请输入要提现的金额~~", true);
            if (isCanSubmit) {
                bankAli = new BankAliEntity();
                bankAli.setBankCard(bankCard);
                // The entity takes the city and province fields rather than the displayed pCity
                // text; pCity is only checked for being non-empty.
                bankAli.setCity(city);
                bankAli.setUserType(1);
                bankAli.setUserID(new CargoUser(this).getUserID());
                bankAli.setProvince(province);
                bankAli.setBankName(bankName);
                bankAli.setDefaultBank("bank");
                // Bank amounts are truncated to int here, e.g. "300.0" becomes 300, while the ali
                // branch keeps the double.
                bankAli.setMoney((int) CommonUtil.strToDouble(cash));
                bankAli.setRealName(new CargoUser(this).getName());
                // The loading dialog is dismissed in httpDataHandler, on both a response and a
                // failure.
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(AccountBuilder.CommitCash(bankAli));
            }
        } else {
            String aliPay_name = flip_ali_account.getText().toString().trim();
            String cash = flip_ali_cash.getText().toString().trim();
            isCanSubmit = true;
            // 支付宝账号须为邮箱或手机号
            if (!aliPay_name.contains("@") && !Pattern.matches("^1[3-8][0-9]{9}$", aliPay_name)) {
                Toast.makeText(this, "请输入有效的支付宝号码", Toast.LENGTH_LONG).show();
            } else {
                checkStr(aliPay_name, "请输入支付宝账号~~", false);
                checkStr(cash, "请输入要提现的金额~~", true);
                if (isCanSubmit) {
                    bankAli = new BankAliEntity();
                    bankAli.setAliPay(aliPay_name);
                    bankAli.setDefaultBank("alipay");
                    bankAli.setUserType(1);
                    bankAli.setPhone(new CargoUser(this).getPhoneNumber());
                    bankAli.setUserID(new CargoUser(this).getUserID());
                    bankAli.setMoney(CommonUtil.strToDouble(cash));
                    bankAli.setRealName(new CargoUser(this).getName());
                    dialogTools.showModelessLoadingDialog();
                    netHelper.requestNetData(AccountBuilder.CommitCash(bankAli));
                }
            }
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // netHelper exists only after this line, and createEntity depends on it for submitting.
        netHelper = new CommonNetHelper(httpDataHandler);
        // This JSON is written by onResponse after the last successful withdrawal.
        String savedJson = dataManager
                .readUnencryptData("bank_ali");
        if (!StringUtils.isEmpty(savedJson)) {
            bankAli = JsonUtil.fromJson(savedJson, BankAliEntity.class);
            // Only the page of the saved method is prefilled, and amounts are never restored.
            if (bankAli.getDefaultBank().equals("bank")) {
                // The saved city and province replace the location values only when they are
                // non-empty.
                if (!StringUtils.isEmpty(bankAli.getCity())) {
                    flip_bank_name_city.setText(bankAli.getProvince()
                            + bankAli.getCity());
                    city = bankAli.getCity();
                }
                if (!StringUtils.isEmpty(bankAli.getProvince())) {
                    province = bankAli.getProvince();
                }

                flip_bank_name_name.setText(bankAli.getRealName());
                flip_bank_name_bank.setText(bankAli.getBankName());
                flip_bank_name_account.setText(bankAli.getBankCard());

            } else {
                flip_ali_account.setText(bankAli.getAliPay());
            }
        }
    }

    /**
     * Builds the success dialog from bankAli and ali_bank, so it must run right after the response
     * for that same entity.
     */
    private void showDoneDialog() {

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_left_right_title, null);

        NewTextView msg_content = (NewTextView) view
                .findViewById(R.id.msg_content);
        ImageView picLeft = (ImageView) view.findViewById(R.id.pic_left);

        if (ali_bank) {
            message = "提现到:" + bankAli.getBankName() + "["
                    + bankAli.getBankCard() + "]<br>提现金额:<font color='#ff0000'>￥"
                    + bankAli.getMoney() + "</font>";
        } else {
            message = "提现到:支付宝　[" + bankAli.getAliPay() + "]<br>提现金额:<font color='#ff0000'>￥"
                    + bankAli.getMoney() + "</font>";
        }
        msg_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        msg_content.setPadding(20, 0, 0, 0);
        // Rendered as HTML so the amount shows in red on a second line after the <br>.
        msg_content.setText(Html.fromHtml(message));
        dialogTools.showNoButtonDialogEdit("提现申请成功", this, view,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener returns result code 2 to the caller and closes the
                        // screen.
                        setResult(2);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second listener keeps the screen open and lowers the shown balance,
                        // e.g. 1000.0 minus 300 shows "1000.0" as "700.0" on both pages.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                total_money = total_money
                                        - bankAli.getMoney();
                                ava_str = "可提现余额<font color='#ff0000'>"
                                        + total_money + "</font>元";
                                flip_ali_ava.setText(Html.fromHtml(ava_str));
                                flip_bank_ava.setText(Html.fromHtml(ava_str));
                                dialogTools.dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Only COMMIT_CASH responses are handled; other connection ids are ignored.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            if (connectionId == AccountBuilder.COMMIT_CASH) {
                dialogTools.dismissLoadingdialog();
                YueResponse yueResponse = JsonUtil.fromJson(jsonString,
                        YueResponse.class);
                // The entity is saved only on success, so the next prefill reflects an account
                // that was actually submitted.
                if (yueResponse.d.isSuccess()) {
                    dataManager.saveUnencryptData(
                            "bank_ali",
                            JsonUtil.toJson(bankAli));
                    showDoneDialog();
                } else
                    dialogTools.showToast(yueResponse.d.ErrMsg);
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
        }
    };

    /**
     * Shared by createEntity and checkStr: it starts true for each submit and the first failing
     * check sets it to false.
     */
    boolean isCanSubmit = true;

    /**
     * An empty field raises a toast only while isCanSubmit is still true, so only the first empty
     * field is reported. Amount checks run on any non-empty amount: 50 fails as below 100, 250
     * fails because 250 % 100 is 50, and 300 passes.
     */
    public void checkStr(String str, String warn, boolean checkAmount) {
        if (isCanSubmit && StringUtils.isEmpty(str)) {
            dialogTools.showToast(warn);
            isCanSubmit = false;
        } else if (checkAmount && !StringUtils.isEmpty(str)) {
            double amount = CommonUtil.strToDouble(str);
            if (amount < 100) {
                dialogTools.showToast("亲，提现的金额不能小于100~");
                isCanSubmit = false;
            } else if (amount % 100 != 0) {
                dialogTools.showToast("亲，提现的金额必须是100的整数倍~");
                isCanSubmit = false;
            }
        }
    }

    /**
     * Appends every entry of R.array.bank_list to the given list and returns that same list.
     */
    private ArrayList<String> initBackData(ArrayList<String> listStr) {
        String[] bank_list = getResources().getStringArray(R.array.bank_list);
        for (int i = 0; i < bank_list.length; i++) {
            listStr.add(bank_list[i]);
        }
        return listStr;
    }

    /**
     * Rebuilds the bank list on each open and offers every name as a sheet item that writes into
     * flip_bank_name_bank.
     */
    private void showBankName() {
        bankList = new ArrayList<String>();
        bankList = initBackData(bankList);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        for (int i = 0; i < bankList.size(); i++) {
            // A final copy is taken per item so that each click writes its own bank name.
            final String bankName = bankList.get(i);
            dialog.addSheetItem(bankName, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            flip_bank_name_bank.setText(bankName);
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Moves the highlight to the tab that was clicked: i == 1 selects the bank tab and any other
     * value selects the ali tab.
     */
    private void btnAnimal(int i) {
        if (i == 1) {
            with_draw_alipay.setBackgroundResource(R.drawable.bg_null);
            if (textView == null) {
                textView = new TextView(this);
                // The label is half the nav width, e.g. 300 pixels for a 600-pixel bar.
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18f);
                textView.setBackgroundResource(R.drawable.primary_button_bg);
                textView.setGravity(Gravity.CENTER);
                btn_nav.addView(textView);
            }
            textView.setText("提现到银行卡");
            with_draw_bank.setText("");
            with_draw_alipay.setText("提现到支付宝");
            with_draw_alipay.setTextColor(getResources()
                    .getColor(R.color.grey_6));
            // With a 600-pixel bar the label slides from x 0 to 300, over the right-hand bank tab.
            animation = new TranslateAnimation(0, btn_nav.getWidth() / 2, 0, 0);
        } else {
            with_draw_bank.setBackgroundResource(R.drawable.bg_null);
            if (textView == null) {
                textView = new TextView(this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18f);
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setBackgroundResource(R.drawable.primary_button_bg);
                textView.setGravity(Gravity.CENTER);
                btn_nav.addView(textView);
            }
            textView.setText("提现到支付宝");
            with_draw_alipay.setText("");
            with_draw_bank.setText("提现到银行卡");
            animation = new TranslateAnimation(btn_nav.getWidth() / 2, 0, 0, 0);
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(80L);
        // The label's layout position never changes, so fill-after is what keeps it drawn at the
        // end of the slide.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        // The value 1 is Animation.ZORDER_TOP, which draws the label above other content while it
        // moves.
        animation.setZAdjustment(1);
        textView.startAnimation(animation);
    }
}
