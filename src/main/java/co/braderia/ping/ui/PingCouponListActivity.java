/*
 * Lets the user pick a carpool voucher and returns it to the caller. process reads an optional
 * orderId extra and starts a refresh. requestCouponList sets pageNo for the mode and posts user
 * ID, page and order ID with request code 10 to one shared callback. A successful reply is parsed
 * and applied by refreshUI using currentRequestMode. A failure goes to responseOrderListFailed,
 * which winds back the page number. A tapped row is returned as the "coupon" extra with RESULT_OK.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.GlobalUser;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.ping.adapter.PingCouponAdapterNew;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.response.QueryUserCouponsResponse;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车代金券选择界面
 */
public class PingCouponListActivity extends BaseActivity {

    /**
     * Extra key under which finishSelectedCoupon returns entity with the result.
     */
    public static final java.lang.String SELECT_COUPON = "couponSelected";
    protected CouponEntity entity;
    @Bind(R.id.etEmpty)
    TextView etEmpty;
    LocationInfo mLocationInfo;
    /**
     * Order ID taken from the launching Intent and sent with every coupon query; it stays null
     * when the extra is absent.
     */
    java.lang.String mOrderId;
    private final java.lang.String TAG = "PingCouponListActivity";
    private XListView listView;
    private PingCouponAdapterNew cAdapter;
    private List<Coupon> cList = new ArrayList<Coupon>();
    private java.lang.String orderId;
    /**
     * Last page requested. It starts at 1, each refresh resets it to 1, and each load-more raises
     * it by 1.
     */
    private int pageNo = 1;
    private int pageSum = 1;
    private RequestMode currentRequestMode;

    private boolean notUse = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_coupon_list;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("代金券");
        title_bar.showLeftNavBack("");
        findViewById(R.id.no_use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends with RESULT_OK but no Intent, so the result carries no "coupon" extra.
                setResult(RESULT_OK);
                finish();
            }
        });
        cAdapter = new PingCouponAdapterNew(this);
        listView = (XListView) findViewById(R.id.lv_coupon);
        listView.setAdapter(cAdapter);

        listView.showHeader(true);
        listView.showFooter(true);
        listView.setCallback(new XListView.Callback() {

            @Override
            public void onHeaderTriggerd() {
                requestCouponList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestCouponList(RequestMode.LOAD_MORE_MODE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts 1 for the header row at the top of the list; for example, tapping the
                // first coupon gives position 1 and item 0.
                Coupon coupon = cAdapter.getItem(position - 1);
                Intent intent = new Intent();
                intent.putExtra("coupon", coupon);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // etEmpty is also shown and hidden by requestCouponList and responseOrderListFailed.
        listView.setEmptyView(findViewById(R.id.etEmpty));

    }


    //获取优惠券列表
    private void requestQureyUserCoupons() {
        java.lang.String jsonParam = RequestParamBuilder.qureyUserCoupons(mCargoUser.getUserID(), pageNo, mOrderId);
        // 10 is the request code that onSuccess switches on; the same callback object serves the
        // first page and every later one.
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_qureyUserCoupons, jsonParam, 10, mResponseCallBack);
    }

    private void updateData(QueryUserCouponsResponse model) {

    }

    ResponseCallBack mResponseCallBack = new ResponseCallBack<java.lang.String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, java.lang.String result) {
            // Only request code 10 is parsed and applied here.
            switch (requestCode) {
                case 10:
                    dismissCircleProgressDialog();
                    QueryUserCouponsResponse queryUserCouponsResponse = JsonUtil.fromJson(result, QueryUserCouponsResponse.class);
                    // Uses currentRequestMode, the mode of the most recent request, when applying
                    // this reply.
                    refreshUI(currentRequestMode, queryUserCouponsResponse);
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            responseOrderListFailed();
        }
    };

    final int UNLOCK_COUPON = 11;

    @Override
    protected void process(Bundle savedInstanceState) {
        // 读取保存的位置信息
        mLocationInfo = LocationPreference.getLocationInfo(this);
        if (getIntent().hasExtra("orderId")) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        // The first page is requested as soon as the screen is set up.
        requestCouponList(RequestMode.REFRESH_MODE);
    }


    private void requestCouponList(RequestMode requestMode) {
        LogsPrinter.debugInfo(TAG, "====== requestCouponList  pageNo: " + pageNo);
        // Hidden while loading. The empty view set on the list and responseOrderListFailed decide
        // later whether it shows.
        etEmpty.setVisibility(View.GONE);
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                // The page is raised before sending and lowered again only by
                // responseOrderListFailed.
                pageNo++;
                break;
        }
        requestQureyUserCoupons();
    }


    private void unLockCoupon() {
        if (entity != null) {
            Map<java.lang.String, Object> map = new HashMap<>();
            map.put("couponId", entity.getID());
            map.put("orderId", orderId);
            map.put("userId", GlobalUser.cargoUser.getUserID());
            showCircleProgressDialog();
        }
    }

    private void finishSelectedCoupon() {
        Intent intent = new Intent();
        intent.putExtra(SELECT_COUPON, entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refreshUI(RequestMode mode, QueryUserCouponsResponse response) {
        // The footer is shown and the header stopped first; the branches below hide the footer
        // when no further page is expected.
        listView.showFooter(true);
        listView.headerFinished(true);
        if (response != null && response.data != null) {
            ArrayList<Coupon> temp = new ArrayList<Coupon>();
            // A null or empty coupon list hides the footer. On a refresh it also empties the rows;
            // on load-more the existing rows stay.
            if (response.data.couponList == null || response.data.couponList.size() == 0) {
                listView.showFooter(false);
                if (mode == RequestMode.REFRESH_MODE && cList != null) {
                    cList.clear();
                    cAdapter.setData(cList);
                }
            } else {
                // Copies the page but drops null entries, so temp can be shorter than couponList.
                for (int i = 0; i < response.data.couponList.size(); i++) {
                    if (response.data.couponList.get(i) != null) {
                        temp.add(response.data.couponList.get(i));
                    }
                }
                // Uses the raw size, nulls included; for example, 10 entries with one null keep
                // the footer here.
                if (response.data.couponList.size() < 10) {
                    listView.showFooter(false);
                }
                listView.setVisibility(View.VISIBLE);
                switch (mode) {
                    //加载初始化和下拉刷新
                    case REFRESH_MODE:
                        if (cList != null) {
                            cList.clear();
                        }
                        cList.addAll(temp);
                        listView.headerFinished(true);
                        cAdapter.setData(cList);
                        // Checked again on the filtered rows: that same page of 10 entries with
                        // one null leaves 9 rows and hides the footer.
                        if (cList.size() < 10) {
                            listView.showFooter(false);
                        }
                        break;
                    //加载更多
                    case LOAD_MORE_MODE:
                        // Load-more appends only through the adapter, which is why cList is read
                        // back from the adapter after the switch.
                        cAdapter.addList(temp);
                        break;
                }
                cList = cAdapter.getList();
            }
        } else {
            // A null response or null data hides the footer and keeps the current rows.
            listView.showFooter(false);
        }
    }

    /**
     * pageSum is never changed from 1 here. A failed load of a later page rolls pageNo back so
     * that loading more can be tried again.
     */
    private void responseOrderListFailed() {
        // On the first page the header is stopped and the footer and its divider are hidden.
        if (pageNo <= 1) {
            listView.headerFinished(true);
            listView.showFooter(false);
            listView.setFooterDividersEnabled(false);
        }
        // For example, a failed load-more of page 3 sets pageNo back to 2. pageNo never drops
        // below 1, so the other branch runs exactly when pageNo is 1 (1 >= 1 and 1 > 0), and a
        // failed first page also marks the list as ended.
        if (pageNo > 1) {
            pageNo--;
        } else if (pageNo >= pageSum && pageSum > 0) {
            listView.showFooter(false);
            listView.reachEnd();
            listView.setFooterDividersEnabled(true);
        }
        // 列表为空时显示空提醒信息。
        if (GenericUtil.isEmpty(cAdapter.getList())) {
            etEmpty.setVisibility(View.VISIBLE);
        }
        // Both indicators are finished and the list made visible, whichever page failed.
        listView.footerFinished();
        listView.showHeader(true);
        listView.setVisibility(View.VISIBLE);
    }
}
