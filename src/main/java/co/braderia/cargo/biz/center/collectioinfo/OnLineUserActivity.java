/*
 * Lets a user fill in an online-user profile (company name, area, detail address, usual cargo and
 * usual truck type) and posts it to the server. The form is filled from a JSON string in the
 * launching intent's "data" extra, or from a fetch reply. The area comes from a city dialog, and
 * the truck type comes back from SelectCarActivity through onActivityResult. One shared
 * ResponseCallBack tells save replies from fetch replies by request code and shows a progress
 * dialog during each call. A successful save hands a result to the caller and closes the screen.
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
import co.braderia.cargo.biz.center.collectioinfo.model.OnLineUser;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：完善在线用户资料<br>
 */

public class OnLineUserActivity extends BaseActivity {

    @Bind(R.id.tvCompanyName)
    CleanableEditText tvCompanyName;

    @Bind(R.id.tvArea)
    TextView tvArea;

    @Bind(R.id.tvDetailAddress)
    CleanableEditText tvDetailAddress;

    @Bind(R.id.tvGoods)
    CleanableEditText tvGoods;

    @Bind(R.id.tvTruckType)
    TextView tvTruckType;

    @Bind(R.id.tvGetPoints)
    TextView tvGetPoints;

    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Current truck type text, passed to SelectCarActivity as the preselection and replaced by its
     * "selectCar" result or by prefilled data.
     */
    java.lang.String truckType;

    /**
     * Parts of the last area picked in the city dialog; the submitted area is read from tvArea's
     * text instead.
     */
    private java.lang.String province;
    private java.lang.String city;
    private java.lang.String distinct;

    /**
     * Read from the launch intent; when true the title bar's right button opens
     * IndividualInfoActivity instead of just leaving.
     */
    boolean savedData = false;
    /**
     * Server id from prefilled data; saveData copies it only when non-empty.
     */
    java.lang.String id;
    /**
     * Value 100 tags both the car-picker activity and the save POST; they never meet, since one
     * arrives in onActivityResult and the other in callBack.
     */
    final int RESULT_OK_SELECT_CAR = 100;
    final int GET_CARGO_INFO_BY_ID = 110;
    final int RESULT_OK_RETURN = 1101;

    /**
     * One flag per form field, true when that field is empty; saveData rewrites all five on each
     * call.
     */
    boolean[] list = new boolean[]{false, false, false, false, false};

    ResponseCallBack callBack = new ResponseCallBack<java.lang.String>() {

        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, java.lang.String result) {
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // parsed.
            dismissCircleProgressDialog();
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);

                    if (response != null) {
                        if (response.isSuccess()) {
                            // If data[0] is above zero, the server's message is shown instead of
                            // the fixed success text, and data[1] goes back as userInfoType; for
                            // example {0, 2} shows success and returns 2.
                            int data[] = response.getIntData();
                            T.showShort(OnLineUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");
                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.ONLINE).putExtra("userInfoType", data[1]));
                            // setResult comes first so the result is attached before the activity
                            // finishes.
                            onBackPressed();
                        } else {
                            T.showShort(OnLineUserActivity.this, response.getErrMsg());
                        }
                    }
                    break;

                case GET_CARGO_INFO_BY_ID:
                    // Parsing and view updates are wrapped together; any exception is only
                    // printed, leaving the form and button as they were.
                    try {
                        GetCargoByIdResponse response1 = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (response1 != null) {
                            if (response1.isSuccess()) {
                                initData(response1.d.Data);
                                // The submit button is enabled once fetched data is shown.
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(OnLineUserActivity.this, response1.d.ErrMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    T.showLong(OnLineUserActivity.this, getString(R.string.net_exception));
                    break;

                case GET_CARGO_INFO_BY_ID:
                    T.showShort(OnLineUserActivity.this, "获取信息失败");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_online;
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        // Defaults to false when the extra is absent.
        savedData = getIntent().getBooleanExtra("savedData", false);

        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.info_user_online));
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedData) {
                    startActivityForResult(new Intent(OnLineUserActivity.this, IndividualInfoActivity.class)
                            .putExtra("savedData", savedData), RESULT_OK_RETURN);
                } else {
                    onBackPressed();
                }
            }
        });

        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OnLineUserActivity.this, SelectCarActivity.class)
                        .putExtra("truckType", truckType).putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stores the picked parts and writes a display string into tvArea.
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener() {

                    @Override
                    public void onCheckItem(java.lang.String province, java.lang.String city, java.lang.String district) {
                        OnLineUserActivity.this.province = province;
                        OnLineUserActivity.this.city = city;
                        distinct = district;
                        // Province P, city C and district D display as P, separator, C, separator,
                        // D; an empty district drops the second separator.
                        tvArea.setText(province + getString(R.string.comma_separator) + city
                                + (TextUtils.isEmpty(district) ? "" : getString(R.string.comma_separator)) + district);
                    }

                });
                dialog.show(getSupportFragmentManager(), "selectCityList");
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
        // An absent or empty "data" extra leaves the form blank.
        initData(getIntent().getStringExtra("data"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The IndividualInfoActivity result is forwarded unchanged whatever its resultCode, then
        // this screen closes too, so the caller gets it directly.
        if (RESULT_OK_RETURN == requestCode) {
            setResult(resultCode, data);
            onBackPressed();

        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    // Only reached with RESULT_OK, so a cancelled picker keeps the previous truck
                    // type.
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;

                default:
                    break;
            }
        }
    }

    private void initData(java.lang.String data) {
        if (!TextUtils.isEmpty(data)) {
            OnLineUser onLineUser = JsonUtil.fromJson(data, OnLineUser.class);

            if (onLineUser != null) {
                id = onLineUser.Id;
                tvCompanyName.setText(onLineUser.Name);
                tvArea.setText(onLineUser.Area);
                tvDetailAddress.setText(onLineUser.Address);

                tvGoods.setText(onLineUser.UsuallyCargo);

                tvTruckType.setText(onLineUser.UsuallyCarType);

                truckType = onLineUser.UsuallyCarType;
                // The points hint is shown only for a positive LeaveScore, with any fraction
                // dropped by the cast; otherwise its visibility is left as it was.
                if (onLineUser.LeaveScore > 0) {
                    tvGetPoints.setText("完善可获得" + ((int) onLineUser.LeaveScore) + "积分");
                    tvGetPoints.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void saveData() {
        // Each flag records whether one field is empty; the order of the flags does not matter,
        // because they are only scanned together below.
        list[0] = TextUtils.isEmpty(tvCompanyName.getText().toString());
        list[1] = TextUtils.isEmpty(tvDetailAddress.getText().toString());

        list[2] = TextUtils.isEmpty(tvTruckType.getText().toString());
        list[3] = TextUtils.isEmpty(tvArea.getText().toString());

        list[4] = TextUtils.isEmpty(tvGoods.getText().toString());

        boolean isChange = false;//验证是否有变动
        // isChange becomes true at the first non-empty field; if all five are empty, no request is
        // sent and no message is shown.
        for (int i = 0; i < list.length; i++) {
            if (!list[i]) {
                isChange = true;
                break;
            }
        }

        if (isChange) {
            OnLineUser user = new OnLineUser();
            // Without a stored id the Id field is left unset.
            if (!TextUtils.isEmpty(id)) {
                user.Id = id;
            }
            user.Name = tvCompanyName.getText().toString();
            user.Address = tvDetailAddress.getText().toString();//地址

            user.UsuallyCarType = tvTruckType.getText().toString();//车类型
            user.Area = tvArea.getText().toString();//跑的区域

            user.UsuallyCargo = tvGoods.getText().toString();//主营货物

            // The body holds "userid" and "t", where "t" is the user already turned into JSON, so
            // the profile travels as a JSON string inside the outer JSON.
            Map<java.lang.String, java.lang.String> map = new HashMap<>();
            map.put("userid", new CargoUser(this).getUserID());
            map.put("t", JsonUtil.toJson(user));
            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImproveBusinessShop.getUrl(),
                    JsonUtil.toJson(map), RESULT_OK_SELECT_CAR, callBack);
        }
    }

    /**
     * Fetches profile data of the given type for the current user; the reply goes to callBack
     * under GET_CARGO_INFO_BY_ID, which fills the form and enables submit.
     */
    protected void requestData(int type) {
        Map<java.lang.String, java.lang.String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", "" + type);
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map),
                GET_CARGO_INFO_BY_ID, callBack);
    }
}
