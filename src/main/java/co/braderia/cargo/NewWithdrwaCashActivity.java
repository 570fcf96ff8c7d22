/*
 * Lets the user withdraw the balance passed in as the "money" extra, either to a bank card or to
 * an "alipay" account, each with its own input page shown in a ViewFlipper. On start it fills both
 * pages from locally stored account values, then replaces them with any non-empty values the
 * account-info request returns. Submitting checks the active page's fields and the amount, asks
 * for confirmation, and posts the account and amount. On success it saves the account locally and
 * opens a result screen, whose reply lowers the shown balance. flag_zfb records which page is
 * showing and decides which fields every later step reads.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import co.braderia.shared.AppService.PostContext;
import co.braderia.shared.AppService.WebServiceCallback;
import co.braderia.shared.CargoService;
import co.braderia.ui.CleanableEditText;

import com.alibaba.fastjson.JSON;
import com.tandong.sa.bv.BottomView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class NewWithdrwaCashActivity extends BaseCargoActivity implements
		OnClickListener {
	Button with_zfb;
	Button with_bank;
	Button btnPut;
	Button btnCancel;
	TranslateAnimation animation;
	ViewFlipper flips;
	View vleft_z;
	View vright_b;
	CleanableEditText zfb_account;
	CleanableEditText zfb_money;
	CleanableEditText bank_money;
	DataManager dataManager;
	UserAccountBean userAccountBean;
	CommitUserAccount comData;
	TextView zfb_name;
	TextView bank_user_name;
	TextView bank_city;
	TextView bank_name;
	TextView ava_money_zfb;
	TextView ava_money_bank;
	CleanableEditText bank_card;
	/**
	 * True while the "alipay" page is in the flipper and false while the bank page is; submit, the
	 * result screen extras and readData all branch on it.
	 */
	boolean flag_zfb = false;
	/**
	 * Amount taken from the active page at submit, already rounded to two decimals by getMoneyB or
	 * getMoneyZ.
	 */
	double cash_commit;
	private ArrayList<String> timeList;
	RelativeLayout btn_nav;
	String province, city;
	TextView textView;
	/**
	 * Holds the errMsg of the last commit response, which is forwarded to the result screen as its
	 * "time" extra.
	 */
	String time;
	/**
	 * Available balance from the "money" extra, kept at 0 when absent, so any positive amount then
	 * fails the balance check; onActivityResult lowers it after a reported withdrawal.
	 */
	double money = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_new);
		if (getIntent().hasExtra("money"))
			money = getIntent().getExtras().getDouble("money");
		flips = (ViewFlipper) findViewById(R.id.flips);
		dataManager = new DataManager(this);
		// initView reads flips and dataManager, so both must be assigned before this call.
		initView();
	}

	private void initView() {
		province = dataManager.readUnencryptData("current_province");
		city = dataManager.readUnencryptData("current_city");
		// vleft_z holds the bank layout and vright_b the "alipay" layout; every page swap and
		// field lookup below relies on this pairing.
		vleft_z = getLayoutInflater().inflate(R.layout.view_fliper_bank_1, null);
		vright_b = getLayoutInflater()
				.inflate(R.layout.view_fliper_zfb_2, null);
		bank_card = (CleanableEditText) vleft_z.findViewById(R.id.bank_card);
		bank_money = (CleanableEditText) vleft_z.findViewById(R.id.bank_money);
		bank_user_name = (TextView) vleft_z.findViewById(R.id.bank_user_name);
		bank_name = (TextView) vleft_z.findViewById(R.id.bank_name);
		bank_city = (TextView) vleft_z.findViewById(R.id.bank_city);
		ava_money_bank = (TextView) vleft_z.findViewById(R.id.ava_money_bank);
		zfb_name = (TextView) vright_b.findViewById(R.id.zfb_name);
		ava_money_zfb = (TextView) vright_b.findViewById(R.id.ava_money_zfb);
		zfb_account = (CleanableEditText) vright_b
				.findViewById(R.id.zfb_account);
		zfb_money = (CleanableEditText) vright_b.findViewById(R.id.zfb_money);
		with_bank = (Button) findViewById(R.id.with_bank);
		with_zfb = (Button) findViewById(R.id.with_zfb);
		btn_nav = (RelativeLayout) findViewById(R.id.btn_nav);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnPut = (Button) findViewById(R.id.btnPut);
		bank_city.setText(dataManager
				.readUnencryptData("current_city"));
		// Opens the city picker with request code 73621; onActivityResult accepts its reply only
		// when the result code is also 73621.
		bank_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(NewWithdrwaCashActivity.this,
								CityListActivity.class).putExtra(
								"city",
								dataManager
										.readUnencryptData("current_city"))
								.putExtra(
										"province",
										dataManager
												.readUnencryptData("current_province")),
						73621);
			}
		});
		bank_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBankName();

			}
		});
		with_bank.setOnClickListener(this);
		with_zfb.setOnClickListener(this);
		btnPut.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Balances under 100 show a hint of 0, matching the 100 minimum enforced at submit; for
		// example, money 80 gives the hint "可提现0元", while money 250 gives "可提现250.0元" because the
		// double is concatenated as is.
		if (money == 0 || money < 100) {
			bank_money.setHint("可提现0元");
			zfb_money.setHint("可提现0元");
		} else {
			bank_money.setHint("可提现" + money + "元");
			zfb_money.setHint("可提现" + money + "元");
		}
		ava_money_zfb.setText("" + money);
		ava_money_bank.setText("" + money);
		if (StringUtils.checkNet(this)) {
			getUserAccountInfo();
		} else {
			dataManager.showToast(R.string.NoSignalException);
		}
		// flag_zfb is still false here, so the first branch always runs: the "alipay" page is
		// shown first and flag_zfb becomes true before readData checks it.
		if (!flag_zfb) {
			flips.addView(vright_b);
			flag_zfb = true;
		} else {
			flips.addView(vleft_z);
			flag_zfb = false;
		}
		// readData fills fields from local storage; updata, posted once the account request
		// succeeds, later overwrites any field the server returns non-empty.
		readData();
	}

	private void readData() {
		/**
		 * 读取手机点账户信息
		 */
		zfb_name.setText(Global.cargoUser.name);
		bank_user_name.setText(Global.cargoUser.name);

		bank_user_name.setClickable(false);
		zfb_name.setClickable(false);
		// Example: province "P" and city "C" show "PC", while equal values "X" and "X" show "X"
		// only once.
		if (!StringUtils.isEmpty(province) || !StringUtils.isEmpty(city)) {
			if (!province.equals(city))
				bank_city.setText(province + city);
			else
				bank_city.setText(city);
		}
		comData = new CommitUserAccount();
		// These are the keys that save writes after a successful commit, so the prefill reflects
		// the last account that was accepted.
		comData.setDefaultBank(dataManager
				.readUnencryptData("defaultBank"));
		comData.setAliPay(dataManager.readUnencryptData("aliPay"));
		comData.setBankCard(dataManager.readUnencryptData("bankCard"));
		comData.setBankName(dataManager.readUnencryptData("bankName"));
		comData.setRealName(dataManager.readUnencryptData("realName"));
		// Called from initView with flag_zfb true, so only the "alipay" branch can fill fields
		// here; stored bank details reach the bank page only through updata.
		if (flag_zfb && comData.getDefaultBank().equals("alipay")) {
			zfb_name.setText(Global.cargoUser.name);
			zfb_account.setText(comData.getAliPay());
		} else if (!flag_zfb && comData.getDefaultBank().equals("bank")) {
			bank_name.setText(comData.getBankName());
			bank_card.setText(comData.getBankCard());
			bank_user_name.setText(Global.cargoUser.name);
		}

	}

	/***
	 * 保存最新账户
	 * */
	private void save(CommitUserAccount commitUserAccount) {
		// Keys must match those read in readData, or the next visit will not be prefilled.
		dataManager.saveUnencryptData("defaultBank",
				commitUserAccount.getDefaultBank());
		dataManager.saveUnencryptData("aliPay",
				commitUserAccount.getAliPay());
		dataManager.saveUnencryptData("bankCard",
				commitUserAccount.getBankCard());
		dataManager.saveUnencryptData("bankName",
				commitUserAccount.getBankName());
		dataManager.saveUnencryptData("realName",
				commitUserAccount.getRealName());
	}

	/***
	 * 获取账户详细信息
	 * */
	private void getUserAccountInfo() {
		userAccountBean = new UserAccountBean();
		// Both callbacks dismiss this dialog, whatever the outcome.
		dialogTools.showModelessLoadingDialog();
		CargoService.getAccoutUserInfor(this, userAccountBean).invoke(
				new WebServiceCallback() {

					@Override
					public boolean onSuccess(PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						ServiceResult sr = new ServiceResult();
						// Fields change only when errCode is 0 and "d" contains "Data"; a JSON or
						// parse exception is swallowed, leaving the readData values in place.
						if (postContext.parseJsonable(sr) && sr.errCode == 0) {
							try {
								JSONObject obg = postContext.jsonResp
										.getJSONObject("d");
								if (obg.has("Data")) {
									userAccountBean = JSON.parseObject(
											obg.getString("Data"),
											UserAccountBean.class);
									mHandler.post(new Runnable() {
										public void run() {
											updata(userAccountBean);
										}
									});
								}
							} catch (Exception e) {
							}

						}
						return true;
					}

					@Override
					public boolean onFailure(PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						return false;
					}
				});
	}

	/**
	 * Only non-empty server values replace what is shown, so a blank field from the server never
	 * clears local data; the real name fills both name views.
	 */
	private void updata(UserAccountBean userAccountBean) {
		if (userAccountBean != null) {
			if (!StringUtils.isEmpty(userAccountBean.getRealName()))
				bank_user_name.setText(userAccountBean.getRealName());
			if (!StringUtils.isEmpty(userAccountBean.getRealName()))
				zfb_name.setText(userAccountBean.getRealName());
			if (!StringUtils.isEmpty(userAccountBean.getBankName()))
				bank_name.setText(userAccountBean.getBankName());
			if (!StringUtils.isEmpty(userAccountBean.getBankCard()))
				bank_card.setText(userAccountBean.getBankCard());
			if (!StringUtils.isEmpty(userAccountBean.getAliPay()))
				zfb_account.setText(userAccountBean.getAliPay());
		}
	}

	/**
	 * 提交用户账户
	 * */
	private void commitUserAccount(final CommitUserAccount com) {
		// city and province are the picker's choice if one was made, otherwise the stored current
		// values read in initView.
		com.setCity(city);
		com.setProvince(province);
		dialogTools.showModelessLoadingDialog();
		CargoService.commitAccoutInfor(this, com).invoke(
				new WebServiceCallback() {

					@Override
					public boolean onSuccess(PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						ServiceResult sr = new ServiceResult();
						if (postContext.parseJsonable(sr)) {
							// errMsg is kept even when errCode is 0, because the success path
							// hands it to the result screen.
							time = sr.errMsg;
							if (sr.errCode == 0) {
								// 提交成功
								save(com);
								dataManager.saveUnencryptData(
										"cash_count", "1");
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										btnPut.setClickable(true);
										btnPut.setBackgroundResource(R.drawable.primary_button_bg);
										Intent intent = new Intent(
												NewWithdrwaCashActivity.this,
												WithCashDoneActivity.class);
										// flag_zfb at response time picks which page's label,
										// amount and account go to the result screen; the amount
										// is re-read from the field rather than taken from
										// comData.
										if (!flag_zfb) {
											intent.putExtra("name", "银行卡");
											intent.putExtra("money", ""
													+ getMoneyB());
											intent.putExtra("account",
													bank_name.getText()
															.toString().trim());
										} else {
											intent.putExtra("name", "支付宝");
											intent.putExtra("money",
													"" + getMoneyZ());
											intent.putExtra("account",
													zfb_account.getText()
															.toString().trim());
										}
										intent.putExtra("time", time);
										// Request code 126371 is matched in onActivityResult to
										// update the balance and re-enable submit.
										startActivityForResult(intent,
												126371);
									}
								});

							} else {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										btnPut.setClickable(true);
										btnPut.setBackgroundResource(R.drawable.primary_button_bg);
										ToastUtils.show(
												NewWithdrwaCashActivity.this,
												sr.errMsg);
									}
								});
							}
						} else {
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
					public boolean onFailure(PostContext postContext) {
						// Unlike the success path, the loading dialog here is dismissed inside the
						// posted runnable along with the button reset.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								btnPut.setClickable(true);
								dialogTools.dismissLoadingdialog();
								btnPut.setBackgroundResource(R.drawable.primary_button_bg);
							}
						});
						return false;
					}
				});
	}

	/**
	 * Returns the bank amount rounded to two decimals and clamped at 0; for example, "250.456"
	 * formats to "250.46" and returns 250.46, "-5" gives 0, and empty text gives 0. Non-numeric
	 * text throws NumberFormatException, which the submit handler catches.
	 */
	double getMoneyB() {
		double a = 0;
		if (!StringUtils.isEmpty(bank_money.getText().toString().trim())) {
			double i = Double
					.parseDouble(bank_money.getText().toString().trim());
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0)
				a = 0;
			else
				a = Double.parseDouble(result);
		}
		return a;
	}

	/**
	 * Same rounding and clamping as getMoneyB, applied to the "alipay" amount field.
	 */
	double getMoneyZ() {
		double a = 0;
		if (!StringUtils.isEmpty(zfb_money.getText().toString().trim())) {
			double i = Double.parseDouble(zfb_money.getText().toString()
					.trim());
			String result = String.format(Locale.US, "%.2f", i);
			if (Double.parseDouble(result) < 0)
				a = 0;
			else
				a = Double.parseDouble(result);
		}
		return a;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 73621
				&& resultCode == 73621
				&& data.hasExtra("city")) {
			city = data.getStringExtra("city");
			province = data.getStringExtra("province");
			bank_city.setText(province + city);
		}
		if (requestCode == 126371
				&& resultCode == 126371) {
			// Only a reply with "flag" true changes the balance; for example, money 500 with a
			// reply "money" of 300 shows 200.0 on both pages.
			if (data.hasExtra("flag") && data.getBooleanExtra("flag", false)) {
				money = money - data.getDoubleExtra("money", 0);
				ava_money_bank.setText("" + money);
				ava_money_zfb.setText("" + money);
			}
			btnPut.setBackgroundResource(R.drawable.primary_button_bg);
			btnPut.setClickable(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// text_title and btnCancel both finish with result 11111, whereas the back key finishes
		// with -1.
		switch (v.getId()) {
		case R.id.text_title:
			setResult(11111);
			finish();
			break;
		case R.id.with_zfb: // 点击支付宝
			btnAnimal(2);
			flag_zfb = true;
			// Clearing first keeps exactly one page in the flipper, so the flipper always shows
			// the page flag_zfb names.
			flips.removeAllViews();
			flips.addView(vright_b);
			flips.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			break;
		case R.id.with_bank: // 点击银行账户
			btnAnimal(1);
			flag_zfb = false;
			flips.removeAllViews();
			flips.addView(vleft_z);
			flips.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			break;
		case R.id.rlBank: // 选择开户行
			showBankName();
			break;
		case R.id.btnCancel:
			setResult(11111);
			finish();
			break;
		case R.id.btnPut: // 点击提现
			boolean flip = true;
			// Disabled to block repeated taps; every rejection below re-enables it, and after
			// validation passes it is re-enabled by the dialog's cancel button or by the commit
			// response.
			btnPut.setClickable(false);
			String bank_nam = bank_name.getText().toString();
			String bank_cit = bank_city.getText().toString().trim();
			String bank_user_nam = bank_user_name.getText().toString();
			String bank_car = bank_card.getText().toString();
			ava_money_bank.getText().toString();
			ava_money_zfb.getText().toString();
			String zfb_accoun = zfb_account.getText().toString();
			String zfb_nam = zfb_name.getText().toString();

			// Non-numeric amount text ends the case here with a toast, skipping all later checks.
			try {
				if (!flag_zfb) {
					cash_commit = getMoneyB();
				} else {
					cash_commit = getMoneyZ();
				}
			} catch (NumberFormatException e) {
				dataManager.showToast("亲,提现金额,请输入阿拉伯数字");
				btnPut.setClickable(true);
				break;
			}

			// Checks run in order and stop at the first failure, so the user sees one toast at a
			// time.
			if (!flag_zfb) {
				if (StringUtils.isEmpty(bank_nam)) {
					flip = false;
					dataManager.showToast("亲,请选择开户银行");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(bank_cit)) {
					flip = false;
					dataManager.showToast("请输入开户银行所在省市");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(bank_user_nam)) {
					flip = false;
					dataManager.showToast("亲,请输入开户名");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(bank_car)) {
					flip = false;
					dataManager.showToast("亲,请输入银行卡号");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(String.valueOf(cash_commit))) {
					flip = false;
					dataManager.showToast("亲,请输入提现金额");
					btnPut.setClickable(true);
				} else if (cash_commit > money) {
					flip = false;
					dataManager.showToast("亲,余额不足不能提现");
					btnPut.setClickable(true);
				}
			} else {
				if (StringUtils.isEmpty(String.valueOf(cash_commit))) {
					flip = false;
					dataManager.showToast("亲,请输入提现金额");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(zfb_accoun)) {
					flip = false;
					dataManager.showToast("亲,请输入支付宝账号");
					btnPut.setClickable(true);
				} else if (StringUtils.isEmpty(zfb_nam)) {
					flip = false;
					dataManager.showToast("亲,请输入支付宝账号持有者姓名");
					btnPut.setClickable(true);
				} else if (cash_commit > money) {
					flip = false;
					dataManager.showToast("亲,余额不足不能提现");
					btnPut.setClickable(true);
				}
			}
			// The minimum and multiple checks use the amount truncated to int: 350 gives a
			// remainder of 50 and is rejected, 100 and 300 pass, and 99.99 becomes 99 and is
			// rejected.
			if (flip) {
				try {
					int m = (int) cash_commit;
					if (m < 100) {
						flip = false;
						dataManager.showToast("亲,提现的金额不能小于100元哦");
						btnPut.setClickable(true);
					} else {
						if (m % 100 != 0) {
							flip = false;
							dataManager.showToast("亲,提现的金额必须是100元的整数倍");
							btnPut.setClickable(true);
						}
					}
				} catch (Exception e) {
					flip = false;
					dataManager.showToast("亲,提现金额,请输入阿拉伯数字");
					btnPut.setClickable(true);
				}
			}

			if (flip) {
				if (StringUtils.checkNet(this)) {
					// comData is rebuilt from the current fields, replacing the copy readData
					// filled from storage.
					if (!flag_zfb) {
						// 银行账号
						comData = new CommitUserAccount();
						comData.setUserType("1");
						comData.setBankName(bank_nam);
						comData.setBranchName(bank_cit);
						comData.setRealName(bank_user_nam);
						comData.setBankCard(bank_car);
						comData.setAliPay("");
						comData.setDefaultBank("bank");
						// BigDecimal of the double; for example, 300.0 becomes 300.
						comData.setMoney(new BigDecimal(cash_commit));
					} else {
						// 支付宝
						comData = new CommitUserAccount();
						comData.setUserType("1");
						comData.setBankName("");
						comData.setBankCard("");
						comData.setRealName(zfb_nam);
						comData.setMoney(new BigDecimal(cash_commit));
						comData.setAliPay(zfb_accoun);
						comData.setDefaultBank("alipay");
					}
					// The button labelled "取消" is set via setPositiveButton and only re-enables
					// submit; "确定" is set via setNegativeButton, greys the button and sends
					// comData. The commit callbacks restore the primary background.
					new AlertDialog(this).builder().setCancelable(false)
							.setTitle("确定提现" + cash_commit + "元吗")
							.setPositiveButton("取消", new OnClickListener() {

								@Override
								public void onClick(View v) {
									btnPut.setClickable(true);
								}
							}).setNegativeButton("确定", new OnClickListener() {

								@Override
								public void onClick(View v) {

									btnPut.setBackgroundResource(R.drawable.secondary_button_bg);
									commitUserAccount(comData);
								}
							}).show();
				} else {
					dataManager.showToast(R.string.NoSignalException);

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slides a white-text overlay across btn_nav to mark the chosen channel: 1 marks the bank, and
	 * any other value marks "alipay".
	 */
	private void btnAnimal(int i) {
		if (i == 1) {
			with_zfb.setBackgroundResource(R.drawable.bg_null);
			// The overlay is created once, half as wide as btn_nav, and reused afterwards, so its
			// size is taken from btn_nav's measured size at the first tap.
			if (textView == null) {
				textView = new TextView(this);
				textView.setWidth(btn_nav.getWidth() / 2);
				textView.setHeight(btn_nav.getHeight());
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(18);
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				btn_nav.addView(textView);
			}
			textView.setText("提现到银行卡");
			with_bank.setText("");
			with_zfb.setText("提现到支付宝");
			// Example: with btn_nav 600 px wide, the bank choice slides the overlay from offset 0
			// to 300 px, and the "alipay" choice slides it from 300 back to 0.
			animation = new TranslateAnimation(0f, btn_nav.getWidth() / 2, 0, 0);
		} else {
			with_zfb.setBackgroundResource(R.drawable.bg_null);
			if (textView == null) {
				textView = new TextView(this);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(18);
				textView.setWidth(btn_nav.getWidth() / 2);
				textView.setHeight(btn_nav.getHeight());
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				btn_nav.addView(textView);
			}
			textView.setText("提现到支付宝");
			with_zfb.setText("");
			with_bank.setText("提现到银行卡");
			animation = new TranslateAnimation(btn_nav.getWidth() / 2, 0f, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(80);
		// Fill-after keeps the overlay at its end offset once the 80 ms animation finishes, so it
		// stays over the chosen half.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setZAdjustment(Animation.ZORDER_TOP);
		textView.startAnimation(animation);
	}

	/**
	 * Shows the bank list from R.array.bank_list in a bottom sheet and writes the tapped name into
	 * bank_name.
	 */
	private void showBankName() {
		timeList = new ArrayList<String>();
		timeList = initBackData(timeList);
		final BottomView bv = new BottomView(NewWithdrwaCashActivity.this,
				R.style.ActionSheetDialogStyle, R.layout.back_list);

		// 获取自定义BottomView的组件
		final ListView lv_menu_list = (ListView) bv.getView().findViewById(
				R.id.lvBack);
		TextView tvCancel = (TextView) bv.getView().findViewById(
				R.id.tv_cancel_add_goods);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bv.dismissBottomView();
			}
		});
		bv.setAnimation(R.style.BottomToTopAnim);
		BackAdapter adapter = new BackAdapter(NewWithdrwaCashActivity.this,
				timeList);
		// The list height is capped at two-thirds of the screen height minus twice
		// dipToPixels(12); for example, an available height of 1848 px caps the list at 1232 px,
		// so a longer list scrolls.
		int viewHieght = dataManager.dipToPixels(timeList.size() * 45);
		int heightPixels = Screen.getInstance().heightPixels
				- dataManager.dipToPixels(12) * 2;
		ViewGroup.LayoutParams params = lv_menu_list.getLayoutParams();
		if (viewHieght > ((heightPixels * 2) / 3))

		{
			// 最多只能占2/3
			params.height = (heightPixels * 2) / 3;
			lv_menu_list.setLayoutParams(params);
		} else {
			params.height = LayoutParams.WRAP_CONTENT;
		}
		lv_menu_list.setAdapter(adapter);
		bv.showBottomView(true);
		lv_menu_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes timeList, the same list the adapter was built from, so the
				// tapped row and the stored name match.
				bank_name.setText(timeList.get(position));
				bv.dismissBottomView();
			}
		});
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with -1, Activity.RESULT_OK, unlike the cancel paths, which return 11111.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(-1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
