/*
 * Lets the user withdraw a balance to an Alipay account. When its view is created it shows the
 * user's name and the available balance as a hint, prefills the account from the "bank_ali" record
 * kept in DataManager, and takes over the hosting activity's confirm button. A click on that
 * button checks the account and the amount, fills bankAliEntity and passes it to
 * WithDrawNewActivity.withDraw, which sends the request.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.entity.BankAliEntity;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.CommonUtil;

import java.util.regex.Pattern;

public class WithDrawAlipayFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvAlipay)
    CleanableEditText mTvAlipay;
    @Bind(R.id.tvWithdrawAmount)
    CleanableEditText mTvWithdrawAmount;

    /**
     * Holds the record read from "bank_ali"; it is null if nothing could be read, and
     * withdrawAlipay then creates a new one.
     */
    private BankAliEntity bankAliEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_alipay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound fields are null until this call, so it must come before the setText and
        // setHint calls below.
        ButterKnife.bind(this, view);
        mTvName.setText(new CargoUser(getActivity()).getName());
        // Reads "total_money" from the arguments the activity copied from its intent; a balance of
        // 1234.5 is shown as 可提现余额为1234.50元.
        mTvWithdrawAmount.setHint(String.format("可提现余额为%.2f元", getArguments().getDouble("total_money")));
        // The button belongs to the activity layout, so only one fragment can be its listener at a
        // time, and this call replaces whichever was set before.
        getActivity().findViewById(R.id.btnConfirm).setOnClickListener(this);
        initData();
    }

    /**
     * Called by the activity when this tab is shown again, so the confirm button submits an Alipay
     * withdrawal rather than a bank one.
     */
    public void setListener() {
        getActivity().findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    private void initData() {
        DataManager dm = new DataManager(getActivity());
        String bankAliStr = dm.readUnencryptData("bank_ali");
        bankAliEntity = JsonUtil.fromJson(bankAliStr, BankAliEntity.class);
        if (bankAliEntity != null && bankAliEntity.getAliPay() != null) {
            // Removes every occurrence of the text "null", so a stored value of "null" shows as an
            // empty field.
            mTvAlipay.setText(bankAliEntity.getAliPay().replace("null", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so every click here means
        // submit.
        withdrawAlipay();
    }

    private void withdrawAlipay() {
        String aliPay_name = mTvAlipay.getText().toString().trim();
        String cash = mTvWithdrawAmount.getText().toString().trim();
        // accept an e-mail address or a mobile number
        if (!(aliPay_name.contains("@") || Pattern.matches("^1[3-8][0-9]{9}$", aliPay_name))) {
            showShortToast("请输入有效的支付宝号码");
        } else if (TextUtils.isEmpty(cash)) {
            showShortToast("请输入要提现的金额~");
        } else {
            double i = CommonUtil.strToDouble(cash);
            if (i < 100) {
                showShortToast("亲，提现的金额不能小于100~");
            } else if (i % 100 != 0) {
                showShortToast("亲，提现的金额必须是100的整数倍~");
            } else {
                CargoUser user = new CargoUser(getActivity());
                if (bankAliEntity == null) {
                    bankAliEntity = new BankAliEntity();
                }
                bankAliEntity.setAliPay(aliPay_name);
                // Any value other than "bank" makes the activity's success dialog show the Alipay
                // account text.
                bankAliEntity.setDefaultBank("alipay");
                bankAliEntity.setUserType(1);
                bankAliEntity.setPhone(user.getPhoneNumber());
                bankAliEntity.setUserID(user.getUserID());
                bankAliEntity.setMoney(i);
                // After these fields are set, the entity goes to the host, which must be
                // WithDrawNewActivity or the cast below throws ClassCastException.
                bankAliEntity.setRealName(user.getName());

                ((WithDrawNewActivity) getActivity()).withDraw(bankAliEntity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment no longer holds views that have been destroyed.
        ButterKnife.unbind(this);
    }
}
