/*
 * Lists the user's coupons in a paged XListView. initData ties couponAdapter to couponList and
 * loads page 1. Pulling the header reloads page 1 and replaces the list, while the footer loads
 * the next page. requestData posts cargouserid, pageno and status "0". Its callbacks append rows,
 * show or hide the footer based on RecordCount, and step pageIndex back when a later page fails.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.adapter.CouponNewAdapter;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.center.account.model.CouponResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 代金券
 */
public class MyCouponActivity extends BaseActivity {

    @Bind(R.id.lvCoupon)
    XListView lvCoupon;
    /**
     * 1-based page number sent as pageno.
     */
    private int pageIndex = 1;
    /**
     * True only between a pull and its response. While true, the response replaces couponList and
     * no progress dialog is shown.
     */
    private boolean isRefresh = false;

    private ArrayList<CouponEntity> couponList;
    private CouponNewAdapter couponAdapter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("代金券");

        initData();

    }

    private void initData() {
        couponList = new ArrayList<CouponEntity>();

        couponAdapter = new CouponNewAdapter(this, couponList);
        lvCoupon.setAdapter(couponAdapter);

        // Page 1 is requested before the header and the callbacks are set up.
        requestData();
        lvCoupon.showHeader(true);
        lvCoupon.getHeader().setState(2);
        lvCoupon.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                pageIndex = 1;
                isRefresh = true;
                requestData();
            }

            @Override
            public void onFooterTriggerd() {
                // Advanced before the request; the failure paths step it back.
                pageIndex++;
                requestData();
            }
        });
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cargouserid", mCargoUser.getUserID());
        map.put("pageno", pageIndex);
        map.put("status", "0");
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetCoupon.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                // Only an initial load shows a blocking dialog; pulls and load-more use the list's
                // own header and footer.
                if (pageIndex == 1 && !isRefresh)
                    showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                lvCoupon.headerFinished(true);
                CouponResponse response = JsonUtil.fromJson(result, CouponResponse.class);
                if (response != null && response.isSuccess()) {
                    if (isRefresh)
                        couponList.clear();
                    // Pages hold 10 rows, rounded up: RecordCount 10 gives 1 page and 11 gives 2.
                    // The footer is hidden once pageIndex reaches that count.
                    int allpage = response.RecordCount % 10 == 0 ? response.RecordCount / 10 : response.RecordCount / 10 + 1;
                    if (allpage <= pageIndex) {
                        lvCoupon.showFooter(false);
                    } else {
                        lvCoupon.showFooter(true);
                    }
                    couponList.addAll(response.Data);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    showShortToast(response == null ? getString(R.string.net_connect_error) : response.ErrMsg);
                    // A failed later page steps pageIndex back so the next footer trigger asks for
                    // it again; page 1 stays at 1.
                    if (pageIndex > 1)
                        pageIndex--;
                }
                isRefresh = false;
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                lvCoupon.headerFinished(true);
                handleResponseFailure(errorCode);
                isRefresh = false;
                lvCoupon.headerFinished(true);
                if (pageIndex > 1)
                    pageIndex--;
            }
        });
    }
}
