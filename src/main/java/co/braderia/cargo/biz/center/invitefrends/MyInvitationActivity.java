/*
 * Lists the current user's invitees page by page in an XListView, with pull-to-refresh and
 * load-more. Both triggers go through `requestInviteList`, which sets `pageIndex` and
 * `currenMode`; `requestList` then posts with request code 99. `callBack` hands the parsed result
 * to `updateUI`, which replaces or appends adapter rows according to `currenMode` and fills in the
 * award totals. `pageIndex`, `currenMode` and `sumCount` are shared between the request path and
 * the callback, and the failure paths step `pageIndex` back so a later load-more asks for the same
 * page again.
 */
package co.braderia.cargo.biz.center.invitefrends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.invitefrends.model.InvitationResponse;
import co.braderia.cargo.biz.center.invitefrends.model.InviteDResponse;
import co.braderia.cargo.biz.center.invitefrends.model.RecommendBuilder;
import co.braderia.common.GlobalUser;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationActivity extends BaseActivity {

    private XListView mList;
    private InvitationAdapter adapter;
    private TextView tvEmpty;
    /**
     * The 1-based page to request. Load-more increments it before the request, so it already names
     * the page in flight when the callback runs.
     */
    private int pageIndex = 1;
    private RequestMode currenMode;
    /**
     * The same list object is handed to the adapter, so it holds the first rows until `setList`
     * swaps it for the server's list.
     */
    private List<InvitationResponse.InvitationPersonBean> mData = new ArrayList<>();

    @Override
    protected int initPageLayoutID() {

        return R.layout.activity_my_invitation;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("我邀请的朋友");
        title_bar.showLeftNavBack();
        tvEmpty = (TextView) findViewById(R.id.emptyView);
        adapter = new InvitationAdapter(mData, this);
        mList = (XListView) findViewById(R.id.listView);
        mList.setAdapter(adapter);
        mList.showHeader(true);
        mList.getHeader().setState(2);
        mList.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                requestInviteList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestInviteList(RequestMode.LOAD_MORE_MODE);
            }
        });
        // Loads page 1 as soon as the view is set up, without waiting for a pull.
        requestInviteList(RequestMode.REFRESH_MODE);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    private void requestInviteList(RequestMode mode) {
        tvEmpty.setVisibility(View.GONE);
        currenMode = mode;
        // Refresh restarts at page 1; load-more moves on by one page, e.g. from 2 to 3.
        switch (mode) {

            case REFRESH_MODE:
                pageIndex = 1;
                break;

            case LOAD_MORE_MODE:
                pageIndex++;
                break;
        }
        requestList();
    }

    private void requestList() {
        // 99 is the request code that `callBack` matches on; the body carries the page number and
        // the user's phone number.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetPagedRecommendUser,
                RecommendBuilder.getPagedRecommend(pageIndex, GlobalUser.cargoUser.getPhoneNumber()), 99, callBack);
    }

    /**
     * Runs when `updateUI` gets no rows. On page 1 it shows the empty view if the adapter has no
     * rows, closes the header and hides the footer.
     */
    private void responseOrderListFailed() {
        if (pageIndex <= 1) {
            if (GenericUtil.isEmpty(adapter.getList())) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            mList.headerFinished(true);
            mList.showFooter(false);
        }
        // Steps back a page while more pages remain, e.g. `sumCount` 4 and `pageIndex` 3 gives 2,
        // so the next load-more asks for page 3 again.
        if (pageIndex > 1 && pageIndex < sumCount) {
            pageIndex--;
        }
        // Once `pageIndex` reaches `sumCount`, e.g. both are 4, the footer is hidden and the list
        // is marked as at its end. A `sumCount` of 0 skips this.
        if (pageIndex >= sumCount && sumCount > 0) {
            mList.showFooter(false);
            mList.reachEnd();
        }
        mList.footerFinished();
        mList.showHeader(true);
        mList.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the response only for request code 99; for any other code it just closes the
     * progress dialog.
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
                case 99:
                    mList.headerFinished(true);
                    mList.footerFinished();
                    // A null parse result is reported as a network warning; a parsed but
                    // unsuccessful response shows the server's message instead. In both cases
                    // `pageIndex` is stepped back when above page 1.
                    InviteDResponse resp = JsonUtil.fromJson(result, InviteDResponse.class);
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            updateUI(resp.d);
                        } else {
                            Toast.makeText(MyInvitationActivity.this, resp.getErrMsg(), Toast.LENGTH_SHORT).show();
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                    } else {
                        Toast.makeText(MyInvitationActivity.this, getString(R.string.net_warning), Toast.LENGTH_SHORT).show();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                    break;


            }

        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {

                case 99:
                    Toast.makeText(MyInvitationActivity.this, getString(R.string.net_warning), Toast.LENGTH_SHORT).show();
                    mList.headerFinished(true);
                    handleResponseFailure(errorCode);
                    mList.headerFinished(true);
                    mList.footerFinished();
                    // Undoes the load-more increment so the failed page is retried next time; page
                    // 1 stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    break;
            }
        }


    };
    /**
     * The last sum from the server, 0 until a response with rows arrives; only the paging checks
     * in `responseOrderListFailed` read it.
     */
    private int sumCount = 0;

    private void updateUI(InvitationResponse response) {
        if (response != null && !GenericUtil.isEmpty(response.Data)) {
            // `ErrMsg` carries the award figures as comma-separated text in the order last week,
            // this week, total, e.g. "10,5,100" shows ¥10, ¥5 and ¥100. Fewer than three parts
            // leave the labels unchanged.
            if(!TextUtils.isEmpty(response.ErrMsg)) {
                String[] list = response.ErrMsg.split(",");
                if(!GenericUtil.isEmpty(list) && list.length > 2){
                    ((TextView)findViewById(R.id.tv_last_week_award)).setText("¥"+list[0]);
                    ((TextView)findViewById(R.id.tv_this_week_award)).setText("¥"+list[1]);
                    ((TextView)findViewById(R.id.tv_total_award)).setText("¥"+list[2]);
                }
            }

            sumCount = response.getSum();
            mList.setVisibility(View.VISIBLE);
            // The footer stays visible only while `response.hasMore` reports more for the current
            // `pageIndex`.
            mList.showFooter(response.hasMore(pageIndex));
            // `currenMode`, set when the request was made, decides whether the rows replace the
            // list (refresh) or are appended to it (load-more).
            switch (currenMode) {
                case REFRESH_MODE:
                    adapter.setList(response.Data);
                    break;
                case LOAD_MORE_MODE:
                    adapter.addList(response.Data);
                    break;
            }

        } else {
            responseOrderListFailed();
        }
    }
}
