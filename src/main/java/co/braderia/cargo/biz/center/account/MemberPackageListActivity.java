/*
 * Shows a pull-to-refresh list of recharge packages and hands the chosen one to the payment
 * screen. process binds views, disables the charge button, builds the list, loads packages with a
 * progress dialog, then registers with EventBus. Loading posts the user id and a fixed user type,
 * parses the result and fills one list shared with the adapter. An item click enables the charge
 * button. Pressing it sends the adapter's selected package and an isCharge flag to
 * WXPayEntryActivity. Any AccountRefreshEvent closes the screen, and onDestroy removes the
 * EventBus registration.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.adapter.MemberPackageAdapter;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.MemberPackageResponse;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：会员套餐充值Activity
 */
public class MemberPackageListActivity extends BaseActivity implements View.OnClickListener,
        MemberPackageAdapter.ItemClick {
    @Bind(R.id.mListView) XRecyclerView mRecyclerView;
    @Bind(R.id.tvCharge) Button tvCharge;
    private MemberPackageAdapter memberPackageAdapter;
    /**
     * Created once in initRecyclerView and given to the adapter. Later loads only clear and add to
     * it, then notify the adapter.
     */
    private List<MemberPackageResponse.PackageEntity> packageEntityList;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_member_package_list;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        title_bar.showLeftNavBack();
        title_bar.setTitle("充值套餐");
        // Stays disabled until an item is clicked, so the charge action cannot read a selection
        // before one exists.
        tvCharge.setEnabled(false);
        initRecyclerView();
        // false means the first load shows the progress dialog and appends to the still-empty
        // list.
        getRechargePackages(false);
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread for each posted AccountRefreshEvent. It closes this screen without
     * checking the event.
     */
    public void onEventMainThread(AccountRefreshEvent event) {
        finish();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Must exist before the adapter is built, since the adapter is created with this list.
        packageEntityList = new ArrayList<>();
        memberPackageAdapter = new MemberPackageAdapter(this, packageEntityList,this);
        mRecyclerView.setAdapter(memberPackageAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRefreshProgressStyle(22);
        // Only pull-to-refresh is used, so onLoadMore below is left empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getRechargePackages(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onItemClickListener(int position) {
        // Only enables the button. onClick reads the selected index from the adapter's
        // getSelectPosition, not from this position.
        tvCharge.setEnabled(true);
    }

    /**
     *获取套餐
     */
    private void getRechargePackages(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("userId",mCargoUser.getUserID());
        // The user type is fixed at "1" for every request from this screen.
        map.put("userType",String.valueOf(1));
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.WalletSvc.GetRechargePackages, JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                // A pull-to-refresh shows the list's own indicator, so the dialog appears only on
                // the first load.
                if (!isRefresh)
                    showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                // refreshComplete ends the pull indicator only for refresh requests.
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                }
                MemberPackageResponse response = JsonUtil.fromJson(result, MemberPackageResponse.class);

                if (response!=null && response.isSuccess()) {
                    tvCharge.setVisibility(View.VISIBLE);
                    // On refresh the old entries are removed first, so new results replace them
                    // instead of doubling the list.
                    if (isRefresh)
                        packageEntityList.clear();
                    packageEntityList.addAll(response.Data);
                    memberPackageAdapter.notifyDataSetChanged();
                } else {
                    // A null parse result gives the generic connection-error text. Otherwise the
                    // server's ErrMsg is shown.
                    showShortToast(response==null ? getString(R.string.error_connection_server) : response.ErrMsg);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                // Runs whether or not this was a refresh, and the dialog is dismissed the same
                // way.
                mRecyclerView.refreshComplete();
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
            }
        });
    }

    @Override
    @OnClick({R.id.btn_right, R.id.tvCharge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCharge:
                Bundle b = new Bundle();
                // Example: if the adapter reports index 2, the third package in packageEntityList
                // is put in the bundle under "memberPackage".
                b.putSerializable("memberPackage",packageEntityList.get(memberPackageAdapter.getSelectPosition()));
                b.putBoolean("isCharge",true);
                gotoActivity(WXPayEntryActivity.class, b);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in process, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
