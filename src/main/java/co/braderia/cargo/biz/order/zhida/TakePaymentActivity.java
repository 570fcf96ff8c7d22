/*
 * Takes an amount and returns its whole part to the caller when it is from 1 to 100000. A text
 * watcher clamps values above 100000 and clears zero or negative input as the user types. On
 * submit the text is parsed again and an event is reported through UmengManager; the code then
 * clamps again, passing the field's hint to T.showShort, returns the truncated amount as
 * "huoKuanValue", or clears an input below one.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

public class TakePaymentActivity extends BaseActivity {

    @Bind(R.id.btnTakePaymentSubmt)
    Button btnSubmit;

    @Bind(R.id.tvDaiShouHuoKuan)
    EditText tvDaiShouHuoKuan;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_take_payment;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("代收货款");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes the button do nothing, with no event reported.
                if (!TextUtils.isEmpty(tvDaiShouHuoKuan.getText().toString())) {
                    UmengManager.umengSocialKeyEvent(TakePaymentActivity.this, "HomeDirectArriveCollectionSubmit");
                    double tempDouble;
                    try {
                        // Text that does not parse, such as "." alone, counts as 0 and is cleared
                        // below.
                        tempDouble = Double.parseDouble(tvDaiShouHuoKuan.getText().toString());
                    } catch (NumberFormatException e) {
                        tempDouble = 0;
                    }
                    if (tempDouble >= 1) {
                        if (tempDouble > 100000) {
                            tvDaiShouHuoKuan.setText("100000");
                            tvDaiShouHuoKuan.setSelection(tvDaiShouHuoKuan.getText().length());
                            T.showShort(TakePaymentActivity.this, tvDaiShouHuoKuan.getHint().toString());

                        } else {
                            setResult(
                                    RESULT_OK, new Intent().putExtra("huoKuanValue", ((int) tempDouble)));
                            finish();
                        }
                    } else {
                        // Input below one, or not a number, clears the field.
                        tvDaiShouHuoKuan.setText("");
                        tvDaiShouHuoKuan.clearFocus();
                    }
                }
            }
        });
        tvDaiShouHuoKuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Setting the text inside this callback runs it again; the nested pass sees
                // "100000" or an empty field and makes no further change, so it ends there.
                if (!TextUtils.isEmpty(tvDaiShouHuoKuan.getText().toString())) {
                    try {
                        temp = Double.parseDouble(tvDaiShouHuoKuan.getText().toString());
                    } catch (NumberFormatException e) {
                        // Partial input that does not parse yet, such as "." or "-", is left as
                        // typed.
                        return;
                    }
                    // Typing a leading "0" clears the field at once, so a typed 0.5 can only be
                    // entered as ".5", which the submit check then clears for being below one.
                    if (temp > 0) {
                        if (temp > 100000) {
                            tvDaiShouHuoKuan.setText("100000");
                            tvDaiShouHuoKuan.setSelection(tvDaiShouHuoKuan.getText().length());
                        }
                    } else {
                        tvDaiShouHuoKuan.setText("");
                        tvDaiShouHuoKuan.clearFocus();
                    }
                }
            }
        });
    }

    /**
     * Written only by the watcher above, holding the last value it parsed.
     */
    double temp;
}
