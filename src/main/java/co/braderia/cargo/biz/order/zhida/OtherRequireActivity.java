/*
 * Collects the extra requirements for an order: four checkboxes (receipt, carry, upstairs,
 * install), an amount to collect and a message. initPageView restores earlier choices from the
 * launching intent and wires listeners that enable the submit button once something is checked or
 * typed. The submit handler checks the amount and returns every value to the caller with
 * RESULT_OK. Values come in as the extras "otherRequire", "requirePaymentCost" and "sendWords",
 * and go back under "requirePaymentCost", the four "isRequire…" keys and "sendWords".
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

public class OtherRequireActivity extends BaseActivity{

    final int DEFAULT_COST = 10000 ; // 最大代收金额
    @Bind(R.id.cbRequireCarry)
    CheckBox cbRequireCarry ;
    @Bind(R.id.cbRequireUpstairs)
    CheckBox cbRequireUpstairs;
    @Bind(R.id.cbRequireInstall)
    CheckBox cbRequireInstall;
    @Bind(R.id.cbRequireReceipt)
    CheckBox cbRequireReceipt;
    @Bind(R.id.etRequirePayment)
    CleanableEditText etRequirePayment;
    @Bind(R.id.etWords)
    CleanableEditText etWords ;

    @Bind(R.id.btnOtherRequireSubmit)
    Button btnOtherRequireSubmit ;


    double  temp = 0 ;

    /**
     * This is only a default; initPageView replaces it with the array from the intent.
     */
    boolean[] otherRequire = {false,false,false,false,false,false};

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_other_require ;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.other_require_title));

        // These listeners are attached before the saved states are restored below, so each
        // restored check fires them: it enables the submit button and, for carry and receipt,
        // sends the analytics event.
        cbRequireCarry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnOtherRequireSubmit.setEnabled(true);
                    UmengManager.umengSocialKeyEvent(OtherRequireActivity.this, "HomeDirectArriveCarry");
                }
            }
        });
        cbRequireUpstairs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnOtherRequireSubmit.setEnabled(true);
                }
            }
        });
        cbRequireInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnOtherRequireSubmit.setEnabled(true);
                }
            }
        });
        cbRequireReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnOtherRequireSubmit.setEnabled(true);
                }
                // Unlike the carry event, this one is sent on every change, whether the box is
                // checked or unchecked.
                UmengManager.umengSocialKeyEvent(OtherRequireActivity.this, "HomeDirectArriveReceipt");
            }
        });
        // The intent must carry this array with at least five entries; a missing extra or a
        // shorter array throws when the indexes below are read. Index 0 is receipt, 1 carry, 3
        // upstairs and 4 install; indexes 2 and 5 are not read.
        otherRequire = getIntent().getBooleanArrayExtra("otherRequire");

        if(otherRequire[0]){
            cbRequireReceipt.setChecked(true);
        }
        if(otherRequire[1]){
            cbRequireCarry.setChecked(true);
        }
        if(otherRequire[3]){
            cbRequireUpstairs.setChecked(true);
        }
        if(otherRequire[4]){
            cbRequireInstall.setChecked(true);
        }


        // An amount of 0 or less, including the default when the extra is absent, shows an empty
        // field rather than "0"; 250 shows "250".
        int requirePaymentCost = getIntent().getIntExtra("requirePaymentCost",0);
        etRequirePayment.setText(requirePaymentCost > 0 ?String.valueOf(requirePaymentCost) : "");
        etRequirePayment.setSelection(etRequirePayment.getText().length());
        // The watcher is added after the text is restored, so restored text does not enable the
        // button; only later edits do. Nothing here disables the button again, so typing and then
        // deleting leaves it enabled.
        etRequirePayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etRequirePayment.getText().length() > 0){
                    btnOtherRequireSubmit.setEnabled(true);
                }
            }
        });
        // This text is restored before its watcher is added, for the same reason as the amount
        // field.
        etWords.setText(getIntent().getStringExtra("sendWords"));
        etWords.setSelection(etWords.getText().length());
        etWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etWords.getText().length() > 0){
                    btnOtherRequireSubmit.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.btnOtherRequireSubmit)
    void onBtnOtherRequireSubmitClick(){
        // The amount stays 0 when the field is blank, so a blank field returns an amount of 0.
        double huoKuan = 0;
        // A blank amount is sent as 0. An amount above DEFAULT_COST, or one that is not a number,
        // keeps the user on this page, with a toast; one between 0 and 1 is cleared.
        if(!TextUtils.isEmpty(etRequirePayment.getText().toString().trim())){
            try {
                // Double.parseDouble strips leading and trailing whitespace itself, so the
                // untrimmed text "  50 " still parses to 50.0.
                huoKuan = Double.parseDouble(etRequirePayment.getText().toString());
            } catch (NumberFormatException e) {
                etRequirePayment.setSelection(etRequirePayment.getText().length());
                T.showShort(this, "代收金额格式不正确");
                return;
            }
            if(huoKuan>0){
                // For example, 0.5 clears the field and returns without a toast. The user stays on
                // the page with an empty amount, and a second tap then sends 0.
                if(huoKuan<1){
                    etRequirePayment.setText("");
                    return;
                }
                if(huoKuan>DEFAULT_COST){
                    etRequirePayment.setSelection(etRequirePayment.getText().length());
                    // With DEFAULT_COST at 10000, the toast names 10000. That amount itself is
                    // accepted, because the check is strictly greater than.
                    T.showShort(this, String.format("代收金额不可超过%s", DEFAULT_COST));
                    return;
                }
            }
        }
        Intent intent = new Intent();
        // The cast drops the fraction, so 12.7 is returned as 12.
        intent.putExtra("requirePaymentCost", (int) huoKuan);
        intent.putExtra("isRequireReceipt", cbRequireReceipt.isChecked());
        intent.putExtra("isRequireInstall", cbRequireInstall.isChecked());
        intent.putExtra("isRequireUpstairs", cbRequireUpstairs.isChecked());
        intent.putExtra("isRequireCarry", cbRequireCarry.isChecked());
        intent.putExtra("sendWords",etWords.getText().toString());
        // setResult is called before finish so the caller receives these extras with RESULT_OK.
        setResult(RESULT_OK,intent);
        finish();
    }
}
