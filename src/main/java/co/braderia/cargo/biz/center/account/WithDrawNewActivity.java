/*
 * Hosts the withdrawal screen: a radio group switches between the Alipay and bank fragments inside
 * layoutContent, and the activity's confirm button is handed to whichever fragment is showing. The
 * fragments build a BankAliEntity and call withDraw, which posts it to the CommitCash URL with a
 * progress dialog. On success the entity is saved as "bank_ali", so both fragments prefill from it
 * next time, and a dialog confirms the request, then posts AccountRefreshEvent and closes the
 * screen.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.entity.BankAliEntity;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.BalanceResponse;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawNewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rgWithdrawWay)
    RadioGroup mRgWithdrawWay;
    /**
     * Both fragments are created once in process and reused, so input typed on one tab survives
     * switching tabs.
     */
    private WithDrawAlipayFragment alipayFragment;
    private WithDrawBankFragment bankFragment;
    @Bind(R.id.btnConfirm)
    Button mBtnConfirm;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_withdraw_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("提现");
        alipayFragment = new WithDrawAlipayFragment();
        // Both fragments get the same extras, which carry "total_money" for their balance hint.
        alipayFragment.setArguments(getIntent().getExtras());
        bankFragment = new WithDrawBankFragment();
        bankFragment.setArguments(getIntent().getExtras());
        // The Alipay tab is shown first, directly rather than through onCheckedChanged.
        changeTabFragment(alipayFragment);
        mRgWithdrawWay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbAlipay:
                //支付宝提现
                changeTabFragment(alipayFragment);
                break;
            case R.id.rbBank:
                //银行卡提现
                changeTabFragment(bankFragment);
                break;
        }
    }

    public void withDraw(final BankAliEntity entity) {
        // The request body is the entity as JSON under the key "account"; 1001 is passed as the
        // request code.
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("account", entity);
        String param = JsonUtil.toJson(map);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.CommitCash.getUrl(), param, 1001,
                new ResponseCallBack<java.lang.String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, java.lang.String result) {
                        dismissCircleProgressDialog();
                        BalanceResponse ys = JsonUtil.fromJson(result, BalanceResponse.class);
                        // Only a successful reply saves the entity; otherwise the server's ErrMsg
                        // is shown and the stored record is left as it was.
                        if (ys.isSuccess()) {
                            new DataManager(WithDrawNewActivity.this).saveUnencryptData("bank_ali", JsonUtil.toJson(entity));
                            showDoneDialog(entity);
                        } else {
                            showShortToast(ys.ErrMsg);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }

    private void showDoneDialog(BankAliEntity entity) {
        String str;
        // Chooses the text by defaultBank: "bank" shows the bank name and card number, and any
        // other value shows the Alipay account.
        if (entity.getDefaultBank().equals("bank")) {
            // Money is a double, so an amount of 300 is written as ¥300.0.
            str = "提现到:" + entity.getBankName() + "[" + entity.getBankCard() + "]<br>提现金额:<font color='#ff0000'>¥" + entity.getMoney() + "</font>";
        } else {
            str = "提现到:支付宝　[" + entity.getAliPay() + "]<br>提现金额:<font color='#ff0000'>¥" + entity.getMoney() + "</font>";
        }
        // Html.fromHtml(...).toString() keeps only the text, with each <br> turned into a line
        // break.
        TipsDialog.showOneButtonDialog(this, "提现申请成功", Html.fromHtml(str).toString(), new ViewListener.OnClickListener() {
            @Override
            public void onClick() {
                // Posted before finish so other listeners can refresh the account while this
                // screen closes.
                EventBus.getDefault().post(new AccountRefreshEvent());
                finish();
            }
        });
    }

    /**
     * Shows replaceFragment and hides every other fragment the manager holds, adding
     * replaceFragment first if it is not there yet.
     */
    private void changeTabFragment(Fragment replaceFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // On the first call the container is empty, so the fragment is only added; its own
        // onViewCreated then registers the confirm listener.
        if (GenericUtil.isEmpty(fragments)) {
            ft.add(R.id.layoutContent, replaceFragment).commitAllowingStateLoss();
        } else {
            boolean isShow = false;
            for (Fragment fragment : fragments) {
                if (fragment == replaceFragment) {
                    ft.show(fragment);
                    isShow = true;
                } else {
                    ft.hide(fragment);
                }
            }
            if (!isShow) {
                ft.add(R.id.layoutContent, replaceFragment);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved; the commit runs later, not immediately.
            ft.commitAllowingStateLoss();

            // Hands the confirm button to the fragment being shown. A bank fragment added just now
            // is not yet resumed because the commit has not run, so its own onViewCreated sets the
            // listener instead.
            if (alipayFragment == replaceFragment) {
                alipayFragment.setListener();
            } else if (bankFragment.isResumed()) {
                bankFragment.setListener();
            }
        }
    }
}
