/*
 * Shows the user's total points and a paged history of point records. process builds the title
 * bar, creates pointList and its adapter, requests page 1, registers for AccountRefreshEvent and
 * attaches the pull and load-more callbacks. requestData posts userid and pageno. Each parsed
 * response rewrites the points header, then appends or replaces rows and sets the footer from
 * RecordCount. Two buttons open web pages for the points mall and the exchange records, using a
 * stored host when one is found and a fixed URL otherwise.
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
import co.braderia.cargo.biz.center.account.adapter.PointAdapter;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.PointResponse;
import co.braderia.cargo.biz.center.more.HtmlType;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.ServerUrl;
import co.braderia.common.url.WebUrlAPIs;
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
 * @description 我的积分
 */
public class MyPointActivity extends BaseActivity implements
        View.OnClickListener {

    @Bind(R.id.tvPoint)
    TextView mTvPoint;

    @Bind(R.id.lvPoint)
    XListView mLvPoint;

    /**
     * Adapter over pointList; both are created in initData.
     */
    private PointAdapter pAdapter;
    /**
     * 1-based page number sent as pageno.
     */
    private int pageIndex = 1;
    private ArrayList<PointResponse.PointEntity> pointList;
    /**
     * Set by a pull or an AccountRefreshEvent so the next successful response replaces pointList.
     */
    private boolean isRefresh = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("我的积分");

        initData();
        // initData must run first: onSuccess adds rows to pointList, which stays null until
        // initData creates it.
        requestData();
        EventBus.getDefault().register(this);
        AnimationUtil.scaleView(mTvPoint);
        mLvPoint.showHeader(true);
        mLvPoint.getHeader().setState(2);
        mLvPoint.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                pageIndex = 1;
                isRefresh = true;
                requestData();
            }

            @Override
            public void onFooterTriggerd() {
                pageIndex++;
                requestData();
            }
        });
    }

    /**
     * Reloads page 1 as soon as the event arrives and replaces the list, without waiting for the
     * screen to resume.
     */
    public void onEventMainThread(AccountRefreshEvent event) {
        pageIndex = 1;
        isRefresh = true;
        requestData();
    }

    private void initData() {
        pointList = new ArrayList<PointResponse.PointEntity>();
        pAdapter = new PointAdapter(this, pointList);
        mLvPoint.setAdapter(pAdapter);
    }

    private void initPoint(String point) {
        // Redrawn when empty or on page 1. The label "积分" uses size 12 and the number gets the
        // fitted size, converted before use.
        if (TextUtils.isEmpty(mTvPoint.getText().toString()) || pageIndex == 1) {
            float step = AutofitHelper.getFitTextSize(mTvPoint, point, AndroidUtil.dip2px(this, 35), 1);
            int size = AndroidUtil.px2dip(this, step);
            AndroidUtil.setTextSizeColor(mTvPoint, new String[]{"积分\n", point}, null, new int[]{12, size});
        }
    }


    @Override
    @OnClick({R.id.tvTmall, R.id.tvExchangeRecord})
    public void onClick(View v) {
        // The stored pointmarket value is read on each tap and passed to getHost for either
        // button.
        String name = SharePreferenceUtil.getString(this, "pointmarket", "");
        switch (v.getId()) {
            case R.id.tvTmall:
                UmengManager.umengSocialKeyEvent(this, "HomeMyAccountPointMarket");
                String url1;
                // When getHost returns null or an empty string, the fixed fallback URL is used
                // instead.
                if(!TextUtils.isEmpty(HtmlType.Point_Market.getHost(name))) {
                    url1 = HtmlType.Point_Market.getHost(name);
                }else{
                    url1 = WebUrlAPIs.url.InvitationCard;
                }
                startActivity(CommonWebViewActivity.getIntent(this, url1, CommonWebViewActivity.WebType.POINTS, getString(R.string.title_points)));
                break;
            case R.id.tvExchangeRecord:
                UmengManager.umengSocialKeyEvent(this, "HomeMyAccountPointRecord");
                String url2;
                if(!TextUtils.isEmpty(HtmlType.Point_MarketList.getHost(name))) {
                    url2 = HtmlType.Point_MarketList.getHost(name);
                }else{
                    url2 = WebUrlAPIs.url.InvitationCardList;
                }
                startActivity(CommonWebViewActivity.getIntent(this, url2, CommonWebViewActivity.WebType.POINTS_LIST, getString(R.string.title_point_list)));
                break;
        }
    }

    // 从接口获取数据并填充到listView上
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", mCargoUser.getUserID());
        map.put("pageno", pageIndex);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetPoint.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                if (pageIndex == 1 && !isRefresh)
                    showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                mLvPoint.headerFinished(true);
                PointResponse response = JsonUtil.fromJson(result, PointResponse.class);
                // The header is updated whenever the body parses, even if isSuccess() is false.
                // TotalPoints is cast to int first, so any fractional part is dropped.
                if (response != null)
                    initPoint(String.valueOf((int) response.TotalPoints));
                if (response != null && response.isSuccess()) {
                    if (isRefresh)
                        pointList.clear();
                    // Pages hold 10 rows, rounded up: RecordCount 25 gives 3 pages. The footer
                    // hides once pageIndex reaches that count.
                    int allpage = response.RecordCount % 10 == 0 ? response.RecordCount / 10 : response.RecordCount / 10 + 1;
                    if (allpage <= pageIndex) {
                        mLvPoint.showFooter(false);
                    } else {
                        mLvPoint.showFooter(true);
                    }
                    pointList.addAll(response.Data);
                    pAdapter.notifyDataSetChanged();
                } else
                    showShortToast(response == null ? getString(R.string.net_exception) : response.ErrMsg);
                isRefresh = false;
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                mLvPoint.headerFinished(true);
                handleResponseFailure(errorCode);
                isRefresh = false;
                mLvPoint.headerFinished(true);
                // A failed later page is stepped back so the next load-more retries it.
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
