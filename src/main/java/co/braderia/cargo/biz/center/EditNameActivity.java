/*
 * Lets the signed-in cargo user change their name. initPageView fills the field with the current
 * name and hooks the save button to saveName. saveName trims the input, stops on an empty name,
 * and closes without a request when the name is unchanged. Otherwise it posts userId, userType and
 * name as JSON to UpdateCargoUserProfile. Only a successful CommonBean reply updates mCargoUser
 * and returns RESULT_OK; any failure keeps the screen open with a toast.
 */
package co.braderia.cargo.biz.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名：把新名字提交到服务端（Cargo.UpdateCargoUserProfile），成功后存进本地用户信息并关闭，
 * 帐户信息页在 onResume 里重新显示名字。
 */
public class EditNameActivity extends BaseActivity {

    /**
     * This request code is passed with the post and comes back to each callback as requestCode.
     */
    private final int UPDATE_NAME = 2120;

    private EditText etName;
    private Button btnSaveName;

    public static Intent callIntent(Context context) {
        return new Intent(context, EditNameActivity.class);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("修改姓名");
        title_bar.showLeftNavBack();
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etName = (EditText) findViewById(R.id.etName);
        btnSaveName = (Button) findViewById(R.id.btnSaveName);
        etName.setText(mCargoUser.getName());
        // Puts the cursor after the prefilled name, so typing appends to it.
        etName.setSelection(etName.getText().length());
        btnSaveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    private void saveName() {
        // Trimming means input of only spaces becomes "" and is caught by the empty check below.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入姓名");
            return;
        }
        // Nothing to send when the name did not change.
        if (TextUtils.equals(name, mCargoUser.getName())) {
            // Closing here sets no result, so the caller gets the default RESULT_CANCELED.
            finish();
            return;
        }
        CommonUtil.hideInputKeyboard(this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", mCargoUser.getUserID());
        // userType is sent as the string "1", not as a number.
        map.put("userType", String.valueOf(1));
        map.put("name", name);
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Cargo.UpdateCargoUserProfile, JsonUtil.toJson(map),
                UPDATE_NAME, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        // The progress dialog opens here, and both onSuccess and onFailure close
                        // it.
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        // fromJson may give null for a reply it cannot parse, and that case is
                        // treated as a failure below.
                        CommonBean response = JsonUtil.fromJson(result, CommonBean.class);
                        if (response != null && response.isSuccess()) {
                            // The local name changes only after the server accepts the update, so
                            // a failed request leaves mCargoUser as it was.
                            mCargoUser.setName(name);
                            showShortToast("修改成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A null response, or one with an empty ErrMsg, shows "修改失败".
                            // Otherwise the server's own message is shown.
                            showShortToast(response == null || TextUtils.isEmpty(response.ErrMsg) ? "修改失败" : response.ErrMsg);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }
}
