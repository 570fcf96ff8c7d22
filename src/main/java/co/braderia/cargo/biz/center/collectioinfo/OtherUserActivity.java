/*
 * Lets a cargo user fill in or edit a profile section holding name, usual goods, usual truck type,
 * industry, area and address. Starting values come as a JSON string in the "data" intent extra and
 * are applied by initData. Truck type and industry are picked in child activities whose replies
 * come back through onActivityResult, while area comes from the SelectCityListDialog callback.
 * saveData posts the fields to the ImproveOther endpoint, and the shared callBack routes each
 * network reply by request code; a successful save returns a result naming the info type and
 * closes the screen.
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
import co.braderia.cargo.biz.center.collectioinfo.model.OtherUser;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.T;

import java.util.HashMap;
import java.util.Map;

public class OtherUserActivity extends BaseActivity {
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvGoods)
    CleanableEditText tvGoods;
    @Bind(R.id.tvTruckType)
    TextView tvTruckType;
    @Bind(R.id.tvIndustry)
    TextView tvIndustry;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.tvAddressHint)
    TextView tvAddressHint;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvGetPoints)
    TextView tvGetPoints;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Read from the "savedData" extra; when true, the title bar's right button opens
     * IndividualInfoActivity instead of simply going back.
     */
    boolean savedData = false;
    /**
     * Last chosen truck type, passed back to SelectCarActivity so the picker receives the current
     * choice.
     */
    private String truckType;
    private String province;
    private String city;
    private String distinct;
    /**
     * Request codes for the pickers. 100 also tags the save request sent by saveData, so a network
     * reply carrying this code is a save result, not a car pick.
     */
    final int RESULT_OK_SELECT_CAR = 100;
    final int RESULT_OK_INDUSTRY = 101;
    /**
     * Request code for IndividualInfoActivity; whatever that screen returns is passed straight on
     * to this screen's caller.
     */
    final int RESULT_OK_RETURN = 1101;

    final int GET_CARGO_INFO_BY_ID = 110;
    /**
     * Industry choice held in two parts, sent to IndustryListActivity and rebuilt from the loaded
     * Industry string in initData.
     */
    private String selectKeyName;
    private String selectItemTypeName;
    /**
     * Scratch flags reused by saveData, one per input field in the order name, goods, truck type,
     * industry, area, address; true means that field is empty.
     */
    boolean[] list = new boolean[]{
            false, false, false, false, false, false
    };
    /**
     * Record id from the loaded data; copied into the save payload only when present.
     */
    private String id;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_other;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        savedData=getIntent().getBooleanExtra("savedData", false);
        title_bar.showLeftNavBack();
        title_bar.setTitle(getString(R.string.info_user_other));
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(savedData){
                    // Forwarding savedData hands the flag on to the next screen; its reply arrives
                    // under RESULT_OK_RETURN.
                    startActivityForResult(new Intent(OtherUserActivity.this,IndividualInfoActivity.class).putExtra("savedData", savedData), RESULT_OK_RETURN);
                }else {
                    onBackPressed();
                }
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
        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen value comes back under "selectCar" and is handled in
                // onActivityResult.
                startActivityForResult(new Intent(OtherUserActivity.this, SelectCarActivity.class).putExtra("truckType", truckType).putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });
        tvIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OtherUserActivity.this, IndustryListActivity.class).putExtra("selectKeyName", selectKeyName).putExtra("selectItemTypeName", selectItemTypeName), RESULT_OK_INDUSTRY);
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance only stores the listener on the new dialog and returns it. The label
                // puts the separator string between province and city and adds a second one only
                // when a district is present, so with p "A", c "B" and d "" it reads A, separator,
                // B with nothing after.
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
        // Runs after the listeners are in place; without a "data" extra initData does nothing and
        // the form stays empty.
        initData(getIntent().getStringExtra("data"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before resultCode, so even a cancel from IndividualInfoActivity is forwarded to
        // the caller and this screen closes.
        if (RESULT_OK_RETURN == requestCode) {
            setResult(resultCode, data);
            onBackPressed();
        }else if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Only RESULT_OK replies reach this switch, so a cancelled picker leaves the
                // current values as they are.
                case RESULT_OK_SELECT_CAR:
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;
                case RESULT_OK_INDUSTRY:
                    selectKeyName = data.getStringExtra("selectKeyName");
                    selectItemTypeName = data.getStringExtra("selectItemTypeName");
                    // The label shows both parts with the separator string between them.
                    tvIndustry.setText(selectKeyName + getString(R.string.comma_separator) + selectItemTypeName);
                    break;
            }
    }

    /**
     * Posts the user id and the given type to GetCargoInfoById under request code 110; callBack
     * then fills the form from the reply and enables the submit button.
     */
    protected void requestData(int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", type + "");
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, callBack);
    }

    /**
     * Shared by the load and save requests. The progress dialog shown in onStart is dismissed
     * first in both onSuccess and onFailure, and requestCode selects the handling branch.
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
                case GET_CARGO_INFO_BY_ID:
                    // A parse error is only printed, so the form keeps its current contents.
                    try {
                        GetCargoByIdResponse model = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (model != null) {
                            if (model.isSuccess()) {
                                // Data is itself a JSON string, which initData parses a second
                                // time.
                                initData(model.d.Data);
                                btnSubmit.setEnabled(true);
                            } else
                                T.showShort(OtherUserActivity.this, model.d.ErrMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to saveData, which sends its request under this code.
                case RESULT_OK_SELECT_CAR:
                    DDResponse dd = JsonUtil.fromJson(result, DDResponse.class);
                    if (dd != null) {
                        if (dd.isSuccess()) {
                            // At least two ints are read. A positive first value shows the
                            // server's message instead of the fixed success text, and the second
                            // goes to the caller as userInfoType. In both cases the caller gets
                            // RESULT_OK with type InfoType.OTHER and the screen closes.
                            int[] ii = dd.getIntData();
                            T.showShort(OtherUserActivity.this, ii[0] > 0 ? dd.getErrMsg() : "完善信息成功!");
                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.OTHER).putExtra("userInfoType", ii[1]));
                            onBackPressed();
                        } else {
                            // A rejected save only shows the server message; the screen stays open
                            // for another attempt.
                            T.showShort(OtherUserActivity.this, dd.getErrMsg());
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case GET_CARGO_INFO_BY_ID:
                    T.showShort(OtherUserActivity.this, "获取信息失败");
                    break;
                case RESULT_OK_SELECT_CAR:
                    T.showLong(OtherUserActivity.this, getString(R.string.net_exception));
                    break;
            }
        }
    };

    /**
     * Does nothing for null or empty input, or when parsing yields null. Otherwise it copies each
     * field into its view and keeps the id, truck type and industry parts so that later pickers
     * and saves start from them.
     */
    private void initData(String info) {
        if (!TextUtils.isEmpty(info)) {
            OtherUser model = JsonUtil.fromJson(info, OtherUser.class);
            if (model != null) {
                id = model.Id;
                tvName.setText(model.Name);
                tvIndustry.setText(model.Industry);
                tvArea.setText(model.Area);
                tvAddress.setText(model.Address);
                tvGoods.setText(model.UsuallyCargo);
                tvTruckType.setText(model.UsuallyCarType);
                truckType = model.UsuallyCarType;
                if (!TextUtils.isEmpty(model.Industry)) {
                    // An Industry value such as "X,Y" gives selectKeyName X and selectItemTypeName
                    // Y. Parts after the second are ignored, and a value with fewer than two parts
                    // keeps the earlier selection.
                    String[] strings = model.Industry.split(",");
                    if (strings.length >= 2) {
                        selectKeyName = strings[0];
                        selectItemTypeName = strings[1];
                    }
                }
                // The points label is only made visible here. The score is truncated to int, so
                // 12.7 shows as 12.
                if (model.LeaveScore > 0) {
                    tvGetPoints.setText("完善可获得" + (int) model.LeaveScore + "积分");
                    tvGetPoints.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private void saveData() {
        // Each flag is true when its field is empty.
        list[0] = TextUtils.isEmpty(tvName.getText().toString());
        list[1] = TextUtils.isEmpty(tvGoods.getText().toString());
        list[2] = TextUtils.isEmpty(tvTruckType.getText().toString());
        list[3] = TextUtils.isEmpty(tvIndustry.getText().toString());
        list[4] = TextUtils.isEmpty(tvArea.getText().toString());
        list[5] = TextUtils.isEmpty(tvAddress.getText().toString());

        boolean hasChange=false;
        // The loop stops at the first filled field: with only the name filled, list[0] is false
        // and hasChange becomes true. When all six are empty, nothing is sent and no message is
        // shown.
        for (int i = 0; i < list.length; i++){
            if (!list[i]){
                hasChange=true;
                break;
            }
        }

        if (hasChange) {
            OtherUser pushUser = new OtherUser();
            if (!TextUtils.isEmpty(id))
                pushUser.Id = id;
            // Every field is sent as its current text, so empty ones go out as empty strings.
            pushUser.Name = tvName.getText().toString();
            pushUser.Address = tvAddress.getText().toString();
            pushUser.UsuallyCarType = tvTruckType.getText().toString();
            pushUser.Area = tvArea.getText().toString();
            pushUser.UsuallyCargo = tvGoods.getText().toString();
            pushUser.Industry = tvIndustry.getText().toString();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", new CargoUser(this).getUserID());
            // The user object is nested as a JSON string under "t", and the whole map is then
            // serialized again as the request body.
            map.put("t", JsonUtil.toJson(pushUser));
            // Request code 100 routes the reply to the DDResponse branch of callBack.
            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImproveOther.getUrl(), JsonUtil.toJson(map), RESULT_OK_SELECT_CAR, callBack);
        }
    }
}
