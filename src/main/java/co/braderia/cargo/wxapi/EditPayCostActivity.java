/*
 * Screen where the user enters an amount to pay. On submit the text is parsed as a double. Values
 * above 100000 are rejected by showing the field's hint as a toast. Otherwise the value goes back
 * to the caller under "costValue" with RESULT_OK, and the screen closes. Both views are injected
 * by the generated ViewBinder.
 */
package co.braderia.cargo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

public class EditPayCostActivity extends BaseActivity {

    @Bind(R.id.btnEditSubmt)
    Button btnEditSubmt;
    @Bind(R.id.etOrderCost)
    EditText etOrderCost;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_edit_pay_cost;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack();
        title_bar.setTitle("需支付费用");
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        btnEditSubmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text the click does nothing.
                if (!TextUtils.isEmpty(etOrderCost.getText().toString())) {
                    double costValue;
                    try {
                        costValue = Double.parseDouble(etOrderCost.getText().toString());
                    } catch (NumberFormatException e) {
                        // Text that does not parse as a double, such as "1.2.3", is ignored, and
                        // the screen stays open.
                        return;
                    }
                    // The bound is inclusive: 100000 is accepted, while 100000.5 shows the hint
                    // instead.
                    if (costValue > 100000) {
                        T.showShort(EditPayCostActivity.this, etOrderCost.getHint().toString());
                    } else {
                        // The caller reads the amount as a double extra named "costValue".
                        setResult(Activity.RESULT_OK, new Intent().putExtra("costValue", costValue));
                        finish();
                    }

                }
            }
        });
    }

}
