/*
 * Shows the user's available balance and a paged list of account records fetched from the balance
 * service. process sets up the title bar, whose right text opens the bill screen, registers on
 * EventBus and calls initData, which wires the adapter and sends the first request. requestData
 * posts userid and pageno. Its callbacks update the balance header, append or replace rows, toggle
 * the load-more footer and roll pageIndex back when a page fails. pageIndex, isRefresh and
 * isNotifyRefresh are shared by the list callbacks, onResume and the network callbacks.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.AutofitHelper;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.adapter.BalanceAdapter;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.BalanceResponse;
import co.braderia.cargo.biz.center.bill.BillManagerActivity;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.AnimationUtil;
import co.braderia.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 我的余额
 */
public class MyBalanceActivity extends BaseActivity implements
        View.OnClickListener {

    @Bind(R.id.tvBalance)
    TextView mTvBalance;

    @Bind(R.id.lvBalance)
    XListView mLvBalance;

    /**
     * Backing list for balanceAdapter; each page's rows are appended, and the list is cleared only
     * when isRefresh is set.
     */
    private ArrayList<BalanceResponse.AccountEntity> balanceList;
    private BalanceAdapter balanceAdapter;
    /**
     * 1-based page number sent as pageno; it is advanced before a load-more request and stepped
     * back when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Set by a pull or by onResume so the next successful response replaces the list instead of
     * appending to it; a pull with this flag set shows no blocking dialog.
     */
    private boolean isRefresh = false;
    /**
     * Set by an AccountRefreshEvent; onResume acts on it, and both response callbacks clear it.
     */
    private boolean isNotifyRefresh = false;
    /**
     * Last TotalAvailable from a successful response; it feeds the header and is passed to the
     * withdraw screen.
     */
    private double balance;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("我的余额");
        title_bar.setRightText("账单", getResources().getColor(R.color.text_color_3fa05c));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(BillManagerActivity.class);
            }
        });
        AnimationUtil.scaleView(mTvBalance);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        balanceList = new ArrayList<>();
        balanceAdapter = new BalanceAdapter(this, balanceList);
        mLvBalance.setAdapter(balanceAdapter);
        // The first page is requested before the header is shown and before the pull and load-more
        // callbacks are attached.
        requestData();
        mLvBalance.showHeader(true);
        mLvBalance.getHeader().setState(2);
        mLvBalance.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                pageIndex = 1;
                isRefresh = true;
                requestData();
            }

            @Override
            public void onFooterTriggerd() {
                // The page is advanced first so requestData sends the next pageno; both failure
                // paths step it back.
                pageIndex++;
                requestData();
            }
        });
    }

    /**
     * Only marks the data as stale. The reload waits for onResume, so an event that arrives while
     * another screen is in front leads to one request when the user returns.
     */
    public void onEventMainThread(AccountRefreshEvent event) {
        isNotifyRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 with isRefresh set makes the response replace the list rather than
        // extend it.
        if(isNotifyRefresh) {
            pageIndex = 1;
            isRefresh = true;
            requestData();
        }
    }

    private void initPoint() {
        // The header is redrawn when it is still empty or when page 1 loads, so later pages leave
        // it alone. The amount is formatted to two decimals, so 12.5 becomes "12.50".
        if (TextUtils.isEmpty(mTvBalance.getText().toString()) || pageIndex == 1) {
            float step = AutofitHelper.getFitTextSize(mTvBalance, String.format("%.2f", balance), AndroidUtil.dip2px(this, 35), 1);
            // The fitted size is converted before it goes to setTextSizeColor, which gets 12 for
            // the label line and this size for the amount.
            int size = AndroidUtil.px2dip(this, step);
            AndroidUtil.setTextSizeColor(mTvBalance, new String[]{"余额(元)\n", String.format("%.2f", balance)}, null, new int[]{12, size});
        }
    }


    @Override
    @OnClick({R.id.tvCharge,R.id.tvWithdraw})
    public void onClick(View v) {
        // Charge opens the member package list. Withdraw logs an analytics event and passes the
        // current balance as total_money.
        switch (v.getId()) {
            case R.id.tvCharge:
                gotoActivity(MemberPackageListActivity.class);
                break;
            case R.id.tvWithdraw:
                UmengManager.umengSocialKeyEvent(this, "HomeMyAccountBalanceDraw");
                Bundle bundle=new Bundle();
                // Holds 0.0 until a successful response has set the balance.
                bundle.putDouble("total_money",balance);
                gotoActivity(WithDrawNewActivity.class,bundle);
                break;
        }
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", mCargoUser.getUserID());
        map.put("pageno", pageIndex);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(UrlAPIs.BalanceSvc.GetAccountResult2, JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                // The dialog shows on a first-page load that is not a pull. It also shows for a
                // reload triggered by an AccountRefreshEvent, even though that reload sets
                // isRefresh.
                if (pageIndex == 1 && !isRefresh)
                    showCircleProgressDialog();
                if(isNotifyRefresh){
                    showCircleProgressDialog();
                }
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                mLvBalance.headerFinished(true);
                BalanceResponse response = JsonUtil.fromJson(result, BalanceResponse.class);
                if (response != null && response.isSuccess()) {
                    // The balance is updated only when the body parsed and isSuccess() is true.
                    balance=response.TotalAvailable;
                    initPoint();
                    if (isRefresh)
                        balanceList.clear();
                    // Pages hold 10 rows, rounded up: RecordCount 23 gives 23/10+1 = 3 pages. The
                    // footer is hidden once pageIndex reaches that count, and RecordCount 0 gives
                    // 0 pages, which hides it on page 1.
                    int allpage = response.RecordCount % 10 == 0 ? response.RecordCount / 10 : response.RecordCount / 10 + 1;
                    if (allpage <= pageIndex) {
                        mLvBalance.showFooter(false);
                    } else {
                        mLvBalance.showFooter(true);
                    }
                    // After a refresh the list was cleared above, so this replaces it; otherwise
                    // the page is appended.
                    balanceList.addAll(response.Data);
                    balanceAdapter.notifyDataSetChanged();
                } else {
                    // A body that fails to parse shows the generic network error. A failed later
                    // page is stepped back so the next load-more asks for it again.
                    showShortToast(response == null ? getString(R.string.net_connect_error) : response.ErrMsg);
                    if (pageIndex > 1)
                        pageIndex--;
                }
                // Both flags are cleared on success and on failure so the next load-more appends.
                isRefresh = false;
                isNotifyRefresh=false;
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                mLvBalance.headerFinished(true);
                handleResponseFailure(errorCode);
                isRefresh = false;
                isNotifyRefresh=false;
                mLvBalance.headerFinished(true);
                if (pageIndex > 1)
                    pageIndex--;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in process.
        EventBus.getDefault().unregister(this);
    }
}
