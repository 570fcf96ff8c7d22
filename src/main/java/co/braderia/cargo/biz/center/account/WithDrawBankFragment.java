/*
 * Lets the user withdraw a balance to a bank card. On view creation it shows the name and
 * available balance, prefills bank name, province and city, and card number from the "bank_ali"
 * record, registers on the EventBus and takes over the activity's confirm button. The bank name is
 * picked from an action sheet and the city through CityListActivity, and a BankCityEvent updates
 * both the record and the city text. On confirm, withdrawBank checks the four inputs, fills
 * bankAliEntity and hands it to WithDrawNewActivity.withDraw.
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
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.entity.BankAliEntity;
import co.braderia.cargo.biz.center.account.model.BankCityEvent;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.CommonUtil;
import co.braderia.view.dialog.order.ActionSheetDialog;

import de.greenrobot.event.EventBus;

public class WithDrawBankFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvBankName)
    TextView mTvBankName;
    @Bind(R.id.tvCity)
    TextView mTvCity;
    @Bind(R.id.tvBankCard)
    CleanableEditText etBankCard;
    @Bind(R.id.tvWithdrawAmount)
    CleanableEditText mTvWithdrawAmount;

    /**
     * Record read from "bank_ali" and also changed by onEventMainThread; created on demand when
     * nothing was read.
     */
    private BankAliEntity bankAliEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_bank, container, false);
    }

    /**
     * Called by the activity when the bank tab is shown again, so the shared confirm button
     * submits a bank withdrawal.
     */
    public void setListener() {
        getActivity().findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mTvName.setText(new CargoUser(getActivity()).getName());
        mTvWithdrawAmount.setHint(String.format("可提现余额为%.2f元", getArguments().getDouble("total_money")));
        // Paired with the unregister in onDestroyView; without it onEventMainThread is never
        // called.
        EventBus.getDefault().register(this);
        getActivity().findViewById(R.id.btnConfirm).setOnClickListener(this);
        initData();
    }

    private void initData() {
        DataManager dm = new DataManager(getActivity());
        String bankAliStr = dm.readUnencryptData("bank_ali");
        bankAliEntity = JsonUtil.fromJson(bankAliStr, BankAliEntity.class);
        // Each view is prefilled only when its stored value is non-empty; otherwise it keeps its
        // layout text.
        if (bankAliEntity != null) {
            if (!TextUtils.isEmpty(bankAliEntity.getBankName())) {
                mTvBankName.setText(bankAliEntity.getBankName().replace("null", ""));
            }
            if (!TextUtils.isEmpty(bankAliEntity.getProvince()) && !TextUtils.isEmpty(bankAliEntity.getCity())) {
                // Shown as province and city separated by a space; both must be present or the
                // city view stays as it is.
                mTvCity.setText(String.format("%s %s", bankAliEntity.getProvince(), bankAliEntity.getCity()).replace("null", ""));
            }
            if (!TextUtils.isEmpty(bankAliEntity.getBankCard())) {
                etBankCard.setText(bankAliEntity.getBankCard().replace("null", ""));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each BankCityEvent while the fragment is
     * registered, so it can update the view directly. The text joins the two names with no space,
     * so "A" and "B" give "AB".
     */
    public void onEventMainThread(BankCityEvent event) {
        if (bankAliEntity == null) {
            bankAliEntity = new BankAliEntity();
        }
        bankAliEntity.setProvince(event.province);
        bankAliEntity.setCity(event.city);
        mTvCity.setText(event.province + event.city);
    }

    /**
     * The annotation covers the two picker views; btnConfirm reaches this method through the
     * listener set in onViewCreated or setListener.
     */
    @OnClick({R.id.tvBankName, R.id.tvCity})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                withdrawBank();
                break;
            case R.id.tvCity:
                openActivity(CityListActivity.class);
                break;
            case R.id.tvBankName:
                showBankNameDialog();
                break;
        }
    }

    /**
     * Adds one item for every entry of R.array.bank_list. Each item's listener captures its own
     * bankName and ignores the index, so choosing an item writes that name into mTvBankName.
     */
    private void showBankNameDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        String[] bank_list = getResources().getStringArray(R.array.bank_list);
        for (String bankName : bank_list) {
            dialog.addSheetItem(bankName, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            mTvBankName.setText(bankName);
                        }
                    });
        }
        dialog.show();
    }

    private void withdrawBank() {
        String bankName = mTvBankName.getText().toString().trim();
        String pCity = mTvCity.getText().toString().trim();
        String bankCard = etBankCard.getText().toString().trim();
        String cash = mTvWithdrawAmount.getText().toString().trim();

        // The checks run in order and only the first failing one shows a toast.
        if (TextUtils.isEmpty(bankName)) {
            showShortToast("请选择开户银行~");
        } else if (TextUtils.isEmpty(pCity)) {
            showShortToast("请选择开户银行所在地~");
        } else if (TextUtils.isEmpty(bankCard)) {
            showShortToast("请输入银行卡号~");
        } else if (TextUtils.isEmpty(cash)) {
            showShortToast("请输入要提现的金额~");
        } else {
            double i = CommonUtil.strToDouble(cash);
            // Same rule as the Alipay tab: 150 fails the multiple-of-100 test and 200 passes.
            if (i < 100) {
                showShortToast("亲，提现的金额不能小于100~");
            } else if (i % 100 != 0) {
                showShortToast("亲，提现的金额必须是100的整数倍~");
            } else {
                if (bankAliEntity == null) {
                    bankAliEntity = new BankAliEntity();
                }
                bankAliEntity.setBankCard(bankCard);
                bankAliEntity.setUserType(1);
                bankAliEntity.setUserID(new CargoUser(getActivity()).getUserID());
                bankAliEntity.setBankName(bankName);
                // "bank" is the value the activity's success dialog checks for to show the bank
                // name and card number.
                bankAliEntity.setDefaultBank("bank");
                bankAliEntity.setMoney(i);
                bankAliEntity.setRealName(new CargoUser(getActivity()).getName());

                ((WithDrawNewActivity) getActivity()).withDraw(bankAliEntity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops the bus from delivering events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
