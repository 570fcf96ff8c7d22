/*
 * Form for a user's express business details: company, store name, area, store address,
 * cooperation type and usual truck types. It is prefilled from the JSON in the "data" extra. Area
 * is chosen in SelectCityListDialog, cooperation type in ConsociationTypeDialog and truck types in
 * SelectCarActivity. Submit sends the fields as an ExpressUser to the ImproveNetworkLogistics
 * endpoint. On success it returns InfoType.EXPRESS and the server's userInfoType to the caller and
 * closes. When "savedData" is set, the title's right button opens IndividualInfoActivity, and its
 * result is passed straight back.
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
import co.braderia.cargo.biz.center.collectioinfo.model.ExpressUser;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;
import co.braderia.view.ViewListener;

import java.util.HashMap;
import java.util.Map;

public class ExpressUserActivity extends BaseActivity {
    /**
     * Request code for IndividualInfoActivity. Its result is forwarded with whatever result code
     * it has, and this screen then closes.
     */
    final int RESULT_OK_RETURN = 1101;
    /**
     * Request code for SelectCarActivity. It is also used as the network request code in saveData,
     * so the submit response lands in the first case of callBack.
     */
    final int RESULT_OK_SELECT_CAR = 100;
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
     * Record id taken from the prefill data. It is copied into the submitted user only when
     * non-empty.
     */
    private String id;
    private String city;
    private String province;
    private String distinct;

    /**
     * When true, the right title button moves on to IndividualInfoActivity; otherwise it just
     * closes this screen.
     */
    boolean savedData = false;

    private String truckType;
    final int GET_CARGO_INFO_BY_ID = 110;
    /**
     * One flag per form field, true when that field is empty, in the order saveData fills them.
     */
    boolean[] list = new boolean[]{false, false, false, false, false, false};

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_express;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        savedData = getIntent().getBooleanExtra("savedData", false);
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.info_user_express));
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedData) {
                    startActivityForResult(new Intent(ExpressUserActivity.this, IndividualInfoActivity.class).putExtra("savedData", savedData), RESULT_OK_RETURN);
                } else {
                    onBackPressed();
                }
            }
        });

        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection and asks for multi-select. The chosen value comes
                // back as "selectCar" in onActivityResult.
                startActivityForResult(new Intent(ExpressUserActivity.this, SelectCarActivity.class).putExtra("truckType", truckType).putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener() {
                    @Override
                    public void onCheckItem(String p, String c, String d) {
                        province = p;
                        city = c;
                        distinct = d;
                        // Joins the parts with the separator and adds the last separator only when
                        // a district exists. For example "P","C","" gives "P,C" and "P","C","D"
                        // gives "P,C,D", where the comma stands for the separator resource.
                        tvArea.setText(p + getString(R.string.comma_separator) + c + (TextUtils.isEmpty(d) ? "" : getString(R.string.comma_separator)) + d);
                    }
                });
                dialog.show(getSupportFragmentManager(), "selectCityList");
            }
        });
        tvCooperateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        initData(getIntent().getStringExtra("data"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is checked before the result code, so even a canceled
        // IndividualInfoActivity result is forwarded and closes this screen.
        if (RESULT_OK_RETURN == requestCode) {
            setResult(resultCode, data);
            onBackPressed();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    // Assumes data is non-null whenever SelectCarActivity returns RESULT_OK.
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;
            }
        }

    }

    private void initData(String data) {
        // An empty or unparsable extra leaves the form blank and id null.
        if (!TextUtils.isEmpty(data)) {
            ExpressUser expressUser = JsonUtil.fromJson(data, ExpressUser.class);
            if (expressUser != null) {
                id = expressUser.Id;
                tvCompanyName.setText(expressUser.Name);
                tvStoreName.setText(expressUser.ShopName);
                tvArea.setText(expressUser.Area);
                tvStoreAddress.setText(expressUser.Address);
                tvCooperateType.setText(expressUser.ConsociationType);
                tvTruckType.setText(expressUser.UsuallyCarType);
                truckType = expressUser.UsuallyCarType;
                // The points hint is shown only for a positive score. The cast to int keeps the
                // text a whole number.
                if (expressUser.LeaveScore > 0) {
                    tvGetPoints.setText("完善可获得" + (int) expressUser.LeaveScore + "积分");
                    tvGetPoints.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void saveData() {
        list[0] = TextUtils.isEmpty(tvCompanyName.getText().toString());
        list[1] = TextUtils.isEmpty(tvStoreName.getText().toString());
        list[2] = TextUtils.isEmpty(tvArea.getText().toString());
        list[3] = TextUtils.isEmpty(tvStoreAddress.getText().toString());
        list[4] = TextUtils.isEmpty(tvCooperateType.getText().toString());
        list[5] = TextUtils.isEmpty(tvTruckType.getText().toString());

        // submit only if at least one field is filled in
        boolean hasChange = false;
        // Stops at the first non-empty field. If every entry is true, nothing is sent and no
        // message is shown.
        for (int i = 0; i < list.length; i++) {
            if (!list[i]) {
                hasChange = true;
                break;
            }
        }
        if (hasChange) {
            ExpressUser user = new ExpressUser();
            // Without a prior id, Id is left unset, which marks a new record.
            if (!TextUtils.isEmpty(id)) {
                user.Id = id;
            }
            user.Name = tvCompanyName.getText().toString();
            user.Address = tvStoreAddress.getText().toString();
            user.UsuallyCarType = tvTruckType.getText().toString();
            user.Area = tvArea.getText().toString();
            user.ConsociationType = tvCooperateType.getText().toString();
            user.ShopName = tvStoreName.getText().toString();
            Map<String, String> map = new HashMap<>();
            // The user is serialized to JSON and then nested as the string value of "t" inside a
            // second JSON object.
            map.put("userid", new CargoUser(this).getUserID());
            map.put("t", JsonUtil.toJson(user));
            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImproveNetworkLogistics.getUrl(), JsonUtil.toJson(map), RESULT_OK_SELECT_CAR, callBack);
        }
    }

    /**
     * Shared handler for posts made with this callback. It shows the progress dialog on start and
     * hides it on every outcome before branching on the request code.
     */
    ResponseCallBack callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // data[0] > 0 shows the server message in place of the success text
                            // but is still treated as success. data[1] is returned as
                            // "userInfoType". The array must hold at least two entries.
                            int[] data = response.getIntData();
                            T.showShort(ExpressUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");
                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.EXPRESS).putExtra("userInfoType", data[1]));
                            onBackPressed();
                        } else {
                            T.showShort(ExpressUserActivity.this, response.getErrMsg());
                        }
                    }
                    break;
                // Loads the returned record's Data into the form through initData and enables
                // submit. Any parse or null-field exception is caught and printed, which leaves
                // the form unchanged.
                case GET_CARGO_INFO_BY_ID:
                    try {
                        GetCargoByIdResponse response1 = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (response1 != null) {
                            if (response1.isSuccess()) {
                                initData(response1.d.Data);
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(ExpressUserActivity.this, response1.d.ErrMsg);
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
            // Every network failure gets the same long toast, whatever the error code.
            T.showLong(ExpressUserActivity.this, getString(R.string.net_exception));
        }
    };

    /**
     * Posts the user id and type to GetCargoInfoById with its own callback. That callback only
     * toggles the progress dialog and shows a toast on failure.
     */
    protected void requestData(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", "" + type);
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                T.showShort(ExpressUserActivity.this, "获取信息失败");
            }
        });
    }

}
