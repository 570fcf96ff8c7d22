package co.braderia.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;

/**
 * 快递单号：输入运单上的单号，点 "查询" 以 RESULT_OK 返回，单号在 "orderCode" 里。
 * 这台设备上不开相机扫码，单号由用户照运单输入。
 */
public class ScanActivity extends BaseActivity {

    private EditText etOrderCode;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("输入快递单号");
        title_bar.showLeftNavBack();
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etOrderCode = (EditText) findViewById(R.id.etOrderCode);
        findViewById(R.id.btnOrderCodeOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderCode = etOrderCode.getText().toString().trim();
                if (TextUtils.isEmpty(orderCode)) {
                    showShortToast("请输入快递单号");
                    return;
                }
                CommonUtil.hideInputKeyboard(ScanActivity.this);
                setResult(RESULT_OK, new Intent().putExtra("orderCode", orderCode));
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }
}
