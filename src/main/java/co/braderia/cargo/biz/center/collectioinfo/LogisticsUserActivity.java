/*
 * Runs a form where a logistics user enters company name, store name, area, address, cooperation
 * type and truck type, then sends them to the server. The form is filled by initData from the
 * "data" intent extra, or from a GetCargoInfoById reply when requestData is used. Area and
 * cooperation type come from dialogs that write straight into their fields. Truck type comes back
 * from a picker activity through onActivityResult. One shared callBack serves both network
 * requests and tells them apart by request code; a successful save sets a result tagged
 * InfoType.LOGISTICS and closes the screen.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.collectioinfo.model.DDResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.cargo.biz.center.collectioinfo.model.LogisticsUser;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;
import co.braderia.view.ViewListener;

import java.util.HashMap;
import java.util.Map;

public class LogisticsUserActivity extends BaseActivity {

    /**
     * These eight fields are filled by the generated binder during setup, so they can only be used
     * from initPageView onward.
     */
    @Bind(R.id.tvCompanyName)
    CleanableEditText tvCompanyName;
    @Bind(R.id.tvStoreName)
    CleanableEditText tvStoreName;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.tvStoreAddress)
    CleanableEditText tvStoreAddress;
    @Bind(R.id.tvCooperateType)
    TextView tvCooperateType;
    @Bind(R.id.tvTruckType)
    TextView tvTruckType;
    @Bind(R.id.tvGetPoints)
    TextView tvGetPoints;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Record id kept from the loaded data; saveData copies it into the submitted record only when
     * it is non-empty.
     */
    String id;

    /**
     * Read from the intent in initPageView; it decides what the right title-bar button does.
     */
    boolean savedData = false;
    /**
     * Request codes for startActivityForResult. They only meet onActivityResult, so sharing the
     * value 100 with REQUEST_LOGISTICS, which only meets callBack, causes no clash.
     */
    final int RESULT_OK_SELECT_CAR = 100;
    final int RESULT_OK_RETURN = 1101;
    /**
     * Set together by the area dialog callback; the submit reads the tvArea text instead of these.
     */
    private String province;
    private String city;
    private String distinct;

    /**
     * Codes passed to the network helper and echoed back to callBack, which switches on them.
     */
    final int REQUEST_GET_CARGO_INFO_BY_ID = 110;
    final int REQUEST_LOGISTICS = 100;
    /**
     * Last chosen truck type, filled from loaded data or the picker result and sent back to the
     * picker so it can start from the current choice.
     */
    String truckType;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_logistics;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        savedData = getIntent().getBooleanExtra("savedData", false);
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.info_user_logistics));
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When savedData is set, the button opens IndividualInfoActivity, and
                // onActivityResult forwards whatever it returns before closing this screen;
                // otherwise the button just goes back.
                if (savedData) {
                    startActivityForResult(new Intent(LogisticsUserActivity.this, IndividualInfoActivity.class)
                            .putExtra("savedData", savedData), RESULT_OK_RETURN);
                } else {
                    onBackPressed();
                }
            }
        });
        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's answer arrives in onActivityResult under RESULT_OK_SELECT_CAR, read
                // from the "selectCar" extra.
                startActivityForResult(new Intent(LogisticsUserActivity.this, SelectCarActivity.class)
                        .putExtra("truckType", truckType).putExtra("isMulti", true),RESULT_OK_SELECT_CAR);
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener() {
                    @Override
                    public void onCheckItem(String provinceName, String cityName, String distinctName) {
                        province = provinceName;
                        city = cityName;
                        distinct = distinctName;
                        // The separator before the district is added only when the district is
                        // non-empty; for example "P", "C", "" gives P, separator, C with no
                        // trailing separator, while "P", "C", "D" gives P, separator, C,
                        // separator, D.
                        tvArea.setText(
                                new StringBuilder().append(provinceName).append(getString(R.string.comma_separator)).
                                        append(cityName).append(TextUtils.isEmpty(distinctName) ? "" : getString(R.string.comma_separator))
                                        .append(distinctName).toString());
                    }
                });
                dialog.show(getSupportFragmentManager(), "selectCityList");
            }
        });
        tvCooperateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the field's current text along with the listener that
                // overwrites that text on a pick.
                ConsociationTypeDialog dialog = new ConsociationTypeDialog().geInstance(new ViewListener.OnCheckListener() {
                    @Override
                    public void onChecked(String value) {
                        tvCooperateType.setText(value);
                    }
                }, tvCooperateType.getText().toString());
                dialog.show(getSupportFragmentManager(), "coDialog");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Fills the form from the "data" extra; with no extra the form starts blank.
        initData(getIntent().getStringExtra("data"));
    }

    /**
     * Posts the current user's id and the given type; the reply lands in callBack's
     * REQUEST_GET_CARGO_INFO_BY_ID branch, which fills the form and enables the submit button.
     */
    protected void requestData(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", type + "");
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), REQUEST_GET_CARGO_INFO_BY_ID, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so even a cancelled return from IndividualInfoActivity
        // is passed on and this screen closes.
        if (RESULT_OK_RETURN == requestCode) {
            setResult(resultCode, data);
            onBackPressed();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;
            }
        }
    }

    /**
     * onStart shows the progress dialog, and both onSuccess and onFailure dismiss it first, so
     * every finished request clears it.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case REQUEST_LOGISTICS:
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The first element picks the message: above zero shows the server's
                            // message, otherwise the fixed success text. The second element is
                            // returned to the caller as "userInfoType".
                            int[] data = response.getIntData();
                            T.showShort(LogisticsUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");
                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.LOGISTICS).putExtra("userInfoType", data[1]));
                            onBackPressed();
                        } else {
                            T.showShort(LogisticsUserActivity.this, response.getErrMsg());
                        }
                    }
                    break;
                case REQUEST_GET_CARGO_INFO_BY_ID:
                    // Any exception while parsing or reading the reply, such as a missing d
                    // object, is printed and ignored, leaving the form and the submit button as
                    // they were.
                    try {
                        GetCargoByIdResponse resp = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                initData(resp.d.Data);
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(LogisticsUserActivity.this, resp.d.ErrMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case REQUEST_LOGISTICS:
                    T.showLong(LogisticsUserActivity.this, getString(R.string.net_exception));
                    break;
                case REQUEST_GET_CARGO_INFO_BY_ID:
                    T.showShort(LogisticsUserActivity.this, "获取信息失败");
                    break;
            }
        }
    };

    /**
     * Nothing changes when data is empty or fails to parse; otherwise each field is overwritten,
     * including with empty values, and truckType follows the truck field.
     */
    private void initData(String data) {
        if (!TextUtils.isEmpty(data)) {
            LogisticsUser logisticsUser = JsonUtil.fromJson(data, LogisticsUser.class);
            if (logisticsUser != null) {
                id = logisticsUser.Id;
                tvCompanyName.setText(logisticsUser.Name);
                tvStoreName.setText(logisticsUser.GendenLoction);
                tvArea.setText(logisticsUser.Area);
                tvStoreAddress.setText(logisticsUser.Address);
                tvCooperateType.setText(logisticsUser.ConsociationType);
                tvTruckType.setText(logisticsUser.UsuallyCarType);
                truckType = logisticsUser.UsuallyCarType;
                // The points label is only ever made visible here, when the score is positive; the
                // cast drops any fraction, so 12.7 shows as 12.
                if (logisticsUser.LeaveScore > 0) {
                    tvGetPoints.setText("完善可获得" + (int) logisticsUser.LeaveScore + "积分");
                    tvGetPoints.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 判断数组元素是否为空 true 为空 false不为空
    boolean[] inputDataIsEmpty = new boolean[]{false, false, false, false, false, false};

    /**
     * Submits when at least one of the six fields has text. With all six empty nothing is sent and
     * no message is shown. With only the company name filled, the request goes out with the other
     * five as empty strings.
     */
    private void saveData() {
        inputDataIsEmpty[0] = TextUtils.isEmpty(tvCompanyName.getText().toString());
        inputDataIsEmpty[1] = TextUtils.isEmpty(tvStoreName.getText().toString());
        inputDataIsEmpty[2] = TextUtils.isEmpty(tvArea.getText().toString());
        inputDataIsEmpty[3] = TextUtils.isEmpty(tvStoreAddress.getText().toString());
        inputDataIsEmpty[4] = TextUtils.isEmpty(tvCooperateType.getText().toString());
        inputDataIsEmpty[5] = TextUtils.isEmpty(tvTruckType.getText().toString());

        boolean hasChange = false;
        for (int i = 0; i < inputDataIsEmpty.length; i++) {
            if (!inputDataIsEmpty[i]) {
                hasChange = true;
                break;
            }
        }
        if (hasChange) {
            LogisticsUser user = new LogisticsUser();
            // Without a loaded id the Id field is left unset, so the server receives a record with
            // no id.
            if (!TextUtils.isEmpty(id)) {
                user.Id = id;
            }
            user.Name = tvCompanyName.getText().toString();
            user.Area = tvArea.getText().toString();
            user.Address = tvStoreAddress.getText().toString();
            user.UsuallyCarType = tvTruckType.getText().toString();
            user.GendenLoction = tvStoreName.getText().toString();
            user.ConsociationType = tvCooperateType.getText().toString();
            Map<String, String> map = new HashMap<>();
            // The record is serialised to JSON and stored as a string under "t", so the outer JSON
            // body carries it as nested, escaped JSON.
            map.put("userid", new CargoUser(this).getUserID());
            map.put("t", JsonUtil.toJson(user));

            NetRequestHelper.getInstance().
                    sendOAuthHttpPost(ServerUrl.ImproveLogisticsGarden.getUrl(), JsonUtil.toJson(map), REQUEST_LOGISTICS, callBack);
        }
    }
}
