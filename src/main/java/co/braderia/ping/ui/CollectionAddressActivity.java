/*
 * Shows the user's frequently used addresses and returns the chosen one to the caller. The adapter
 * is made in process, and each onResume posts request code 15 with the user ID. The shared
 * callback parses the reply and either hands d.Data to the adapter or shows the error message.
 * Tapping a row returns RESULT_OK with the LocationInfo under "location"; the title-bar Add button
 * opens the address input screen.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.OrderInputAddrActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.model.ErrCodes;
import co.braderia.ping.adapter.CollectionAddressAdapter;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.response.GetFreqAddresssListResponse;

public class CollectionAddressActivity extends BaseActivity implements View.OnClickListener {
    CollectionAddressAdapter mCollectionAddressAdapter;
    @Bind(R.id.listViewCollectionAddress)
    ListView listViewCollectionAddress;

    @Bind(R.id.tvEmptyView)
    TextView tvEmptyView;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_collection_address;
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        title_bar.setTitle("常用地址");
        title_bar.showLeftNavBack("");
        title_bar.setRightText("添加");
        title_bar.getRightView().setOnClickListener(this);

        listViewCollectionAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to LocationInfo, matching the list type passed to
                // setData in updateData.
                LocationInfo locationInfo = (LocationInfo) mCollectionAddressAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("location", locationInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        mCollectionAddressAdapter = new CollectionAddressAdapter(this);
        listViewCollectionAddress.setAdapter(mCollectionAddressAdapter);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes an address added in the input screen show up once the
        // user comes back here.
        super.onResume();
        requestGetFreqAddresssList();
    }

    /**
     * Shared by every request this screen sends; onSuccess picks the branch by request code, and
     * only code 15 is sent here.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 15: // 查询常用地址
                    dismissCircleProgressDialog();
                    GetFreqAddresssListResponse getFreqAddresssListResponse = JsonUtil.fromJson(result, GetFreqAddresssListResponse.class);
                    // A null parse result counts as failure; otherwise the code in d must equal
                    // ErrCodes.Success before the list is shown.
                    if (getFreqAddresssListResponse != null && getFreqAddresssListResponse.d.ErrCode == ErrCodes.Success) {
                        updateData(getFreqAddresssListResponse);
                    } else {
                        // On failure the server's d.ErrMsg is shown, or a fixed message when the
                        // reply could not be parsed.
                        showShortToast(getFreqAddresssListResponse == null ? "调用查询常用地址接口失败" : getFreqAddresssListResponse.d.ErrMsg);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Network failures close the dialog first, then pass the error code to the base
            // activity's handlers.
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(this, OrderInputAddrActivity.class);
                // The input screen gets isAddAddress set to true and is started without expecting
                // a result, so the new address appears through the onResume reload.
                intent.putExtra("isAddAddress", true);
                startActivity(intent);
                break;
        }
    }

    private void requestGetFreqAddresssList() {
        // The request body is built from the logged-in cargo user's ID; 15 is the request code
        // checked in onSuccess.
        String jsonParam = RequestParamBuilder.getFreqAddresssList(mCargoUser.getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPost(LogisticsAPIs.API.Url_GetFreqAddresssList,
                jsonParam, 15, mResponseCallBack);
    }

    public void updateData(GetFreqAddresssListResponse getFreqAddresssListResponse) {
        mCollectionAddressAdapter.setData(getFreqAddresssListResponse.d.Data);
    }
}
