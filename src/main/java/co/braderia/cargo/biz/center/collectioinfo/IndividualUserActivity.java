/*
 * Edits a user's individual profile form and saves it to the server. The launching intent may
 * carry the current profile as JSON, which initData parses into the fields. The truck type and
 * industry fields open picker screens whose results come back through onActivityResult, and the
 * area field opens a city dialog. Submitting collects all six fields into an IndividualUser and
 * posts it. The shared callBack tells the save reply from a profile fetch by request code, and a
 * successful save returns RESULT_OK with the profile type and closes the screen.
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
import co.braderia.cargo.biz.center.collectioinfo.model.IndividualUser;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

import java.util.HashMap;
import java.util.Map;

public class IndividualUserActivity extends BaseActivity {
    /**
     * id is the record id from loaded data and is sent with the save when set. truckType,
     * selectKeyName and selectItemTypeName are passed to the pickers as the current choice.
     * province, city and distinct are only stored from the area dialog.
     */
    private String id, truckType, province, city, distinct, selectKeyName, selectItemTypeName;

    /**
     * 100, 101 and 1101 key picker results in onActivityResult, while 110 keys a network request
     * in callBack. The save request uses the literal 100, matched by case 100 in callBack, which
     * is a separate channel from the picker code of the same value.
     */
    boolean savedData = false;
    final int RESULT_OK_SELECT_CAR = 100;
    final int GET_CARGO_INFO_BY_ID = 110;
    final int RESULT_OK_INDUSTRY = 101;
    final int RESULT_OK_RETURN = 1101;

    @Bind(R.id.tvName)
    CleanableEditText tvName;
    @Bind(R.id.tvGoods)
    CleanableEditText tvGoods;
    @Bind(R.id.tvTruckType)
    TextView tvTruckType;
    @Bind(R.id.tvIndustry)
    TextView tvIndustry;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvGetPoints)
    TextView tvGetPoints;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_other;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Decides what the right title button does: with the flag set it opens the category list
        // for another choice, otherwise it just goes back.
        savedData = getIntent().getBooleanExtra("savedData", false);
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.info_user_individual));
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedData){
                    // The list screen gets the same flag, and its result comes back under
                    // RESULT_OK_RETURN.
                    startActivityForResult(new Intent(IndividualUserActivity.this, IndividualInfoActivity.class).putExtra("savedData",savedData),RESULT_OK_RETURN);
                }else onBackPressed();
            }
        });

        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current truck type to the picker with isMulti set to true; the chosen
                // value comes back as the selectCar extra.
                startActivityForResult(new Intent(IndividualUserActivity.this, SelectCarActivity.class)
                        .putExtra("truckType", truckType).putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });

        tvIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(IndividualUserActivity.this, IndustryListActivity.class).putExtra("selectKeyName", selectKeyName).putExtra("selectItemTypeName", selectItemTypeName), RESULT_OK_INDUSTRY);


            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports province, city and district. The separator before the
                // district is added only when d is non-empty; for example, p and c with an empty d
                // give p, separator, c.
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener() {
                    @Override
                    public void onCheckItem(String p, String c, String d) {
                        province = p;
                        city = c;
                        distinct = d;
                        tvArea.setText(p + getString(R.string.comma_separator) + c + (TextUtils.isEmpty(d) ? "" : getString(R.string.comma_separator)) + d);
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

        // A missing or empty extra leaves the form blank, since initData ignores it.
        String data = getIntent().getStringExtra("data");
        initData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen's result is forwarded whatever its result code, so this screen also
        // closes when that one was cancelled.
        if (RESULT_OK_RETURN==requestCode){
            setResult(resultCode,data);
            onBackPressed();
        }else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;
                case RESULT_OK_INDUSTRY:
                    selectKeyName = data.getStringExtra("selectKeyName");
                    selectItemTypeName = data.getStringExtra("selectItemTypeName");
                    // The industry text is stored as key name, separator, item type name, the
                    // order initData later splits on a comma.
                    tvIndustry.setText(selectKeyName + getString(R.string.comma_separator) + selectItemTypeName);
                    break;
            }
        }
    }

    private void initData(String data) {
        if (!TextUtils.isEmpty(data)) {
            IndividualUser individualUser = JsonUtil.fromJson(data, IndividualUser.class);
            if (individualUser != null) {
                id = individualUser.Id;
                tvName.setText(individualUser.Name);
                tvIndustry.setText(individualUser.Industry);
                tvArea.setText(individualUser.Area);
                tvAddress.setText(individualUser.Address);
                tvGoods.setText(individualUser.UsuallyCargo);
                tvTruckType.setText(individualUser.UsuallyCarType);
                truckType = individualUser.UsuallyCarType;
                // A stored industry of "A,B" gives selectKeyName "A" and selectItemTypeName "B",
                // so the picker opens on the saved choice. With fewer than two parts both keep
                // their previous values, and parts past the second are ignored.
                if (!TextUtils.isEmpty(individualUser.Industry)) {
                    String[] strings = individualUser.Industry.split(",");
                    if (strings.length >= 2) {
                        selectKeyName = strings[0];
                        selectItemTypeName = strings[1];
                    }
                }
                // LeaveScore is cut to an int for display, so 12.5 shows 12. At zero or below, the
                // label keeps its layout visibility.
                if (individualUser.LeaveScore > 0) {
                    tvGetPoints.setText("完善可获得" + (int) individualUser.LeaveScore + "积分");
                    tvGetPoints.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //记录每个输入项是否为空
    boolean[] list = new boolean[]{false, false, false, false, false, false};

    /**
     * Saves only when at least one of the six fields has text; if all are empty it returns with no
     * request and no message. The list array is overwritten on each call in the order Name, Goods,
     * TruckType, Industry, Area, Address.
     */
    private void saveData() {
        list[0] = TextUtils.isEmpty(tvName.getText().toString());
        list[1] = TextUtils.isEmpty(tvGoods.getText().toString());
        list[2] = TextUtils.isEmpty(tvTruckType.getText().toString());
        list[3] = TextUtils.isEmpty(tvIndustry.getText().toString());
        list[4] = TextUtils.isEmpty(tvArea.getText().toString());
        list[5] = TextUtils.isEmpty(tvAddress.getText().toString());

        boolean hasChange = false;
        for (int i = 0; i < list.length; i++) {
            if (!list[i]) {
                hasChange = true;
                break;
            }
        }
        if (hasChange) {
            IndividualUser user = new IndividualUser();
            // Without a known id the user object is sent with no Id set.
            if (!TextUtils.isEmpty(id)) user.Id = id;

            user.Name = tvName.getText().toString();
            user.UsuallyCarType = tvTruckType.getText().toString();
            user.Area = tvArea.getText().toString();
            user.UsuallyCargo = tvGoods.getText().toString();
            user.Industry = tvIndustry.getText().toString();
            user.Address = tvAddress.getText().toString();

            Map<String, String> map = new HashMap<>();
            // The body holds the user under key t as a JSON string inside the outer JSON, so the
            // profile is encoded twice.
            map.put("userid", new CargoUser(this).getUserID());
            map.put("t", JsonUtil.toJson(user));

            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImprovePerson.getUrl(), JsonUtil.toJson(map), 100, callBack);

        }
    }

    /**
     * Fetches a stored record of the given type from the same endpoint the list screen uses.
     * callBack handles the reply under GET_CARGO_INFO_BY_ID, refilling the form and enabling
     * submit.
     */
    protected void requestData(final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", "" + type);

        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, callBack);
    }

    /**
     * One callback serves both requests: the request code given to sendOAuthHttpPost selects the
     * branch, and any other code only closes the progress dialog.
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
                case 100:
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // getIntData must hold at least two entries. A positive data[0] shows
                            // the server's message instead of the success text, and data[1] is
                            // returned as userInfoType.
                            int[] data = response.getIntData();
                            T.showShort(IndividualUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");
                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.INDIVIDUAL).putExtra("userInfoType", data[1]));
                            onBackPressed();
                        } else
                            T.showShort(IndividualUserActivity.this, response.getErrMsg());
                    }
                    break;
                case GET_CARGO_INFO_BY_ID:
                    try {
                        GetCargoByIdResponse resp = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                // Data is in the same JSON form as the intent extra, so initData
                                // can fill the form from it.
                                initData(resp.d.Data);
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(IndividualUserActivity.this, resp.d.ErrMsg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors and a missing d are only printed.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // A failed save gets a long generic network message and a failed fetch a short one;
            // errorCode is not shown.
            switch (requestCode) {
                case 100:
                    T.showLong(IndividualUserActivity.this, getString(R.string.net_exception));
                    break;
                case GET_CARGO_INFO_BY_ID:
                    T.showShort(IndividualUserActivity.this, "获取信息失败");
                    break;
            }
        }
    };
}
