/*
 * Shows a paged, pull-to-refresh list of the user's coupons and returns the coupon the user picks
 * to the calling screen as a result extra. The launching intent sets the mode. With "isPay" set,
 * the list comes from the order-pay endpoint for "orderId", and a pick or opt-out is first sent as
 * an unlock request whose successful reply closes the screen; otherwise a pick is returned
 * directly. One shared callback handles both the list request and the unlock request, telling them
 * apart by request code. requestCouponList sets the paging state (pageNo, currentRequestMode)
 * before each send, and refreshUI and responseOrderListFailed read it back when the reply arrives.
 */
package co.braderia.cargo.biz.center.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.widget.T;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.adapter.CouponNewAdapter;
import co.braderia.cargo.biz.center.account.model.CouponDListResponse;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.center.account.model.CouponListResponse;
import co.braderia.cargo.biz.order.call.model.CouponChoose;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.common.GlobalUser;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代金券列表
 */
public class CouponListActivity extends BaseActivity {

    private final String TAG = "CouponListActivity";

    /**
     * Intent extra key under which the chosen CouponEntity is returned; opting out before ordering
     * returns RESULT_OK with no intent at all, so callers have to handle a missing extra.
     */
    public static final String SELECT_COUPON = "couponSelected"; // 选中代金券传回的key

    /**
     * The coupon last tapped, which finishSelectedCoupon returns; it is set on tap, or cleared on
     * opt-out, before any unlock request goes out, and read again when that reply arrives.
     */
    protected CouponEntity entity;

    private XListView listView;

    private TextView etEmpty;

    private CouponNewAdapter cAdapter;

    /**
     * List held by the adapter; after each successful page refreshUI points it back at the
     * adapter's list so that a later refresh clears that same list.
     */
    private List<CouponEntity> cList = new ArrayList<>();

    private boolean isPayed = false; // 是否付款后选，默认下单前（FALSE）

    /**
     * 1-based number of the page last requested; it is raised before a load-more send and rolled
     * back by responseOrderListFailed when that page fails.
     */
    private int pageNo = 1;

    /**
     * Page count from the last successful reply; responseOrderListFailed compares pageNo with it
     * to decide whether the end of the list has been reached.
     */
    private int pageSum = 1;

    /**
     * The reply carries no mode, so the mode of the request in flight is kept here to decide
     * whether refreshUI replaces the list or appends to it.
     */
    private RequestMode currentRequestMode;

    /**
     * Order details used to check a coupon's restrictions when it is tapped; when null, no checks
     * run and the list request passes 0 instead of 1.
     */
    private CouponChoose couponChoose;

    private String orderId;

    /**
     * Shared by the list request and the unlock request; the progress dialog shown in onStart is
     * dismissed in both onSuccess and onFailure.
     */
    private final ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case AccountBuilder.GET_COUPON:
                    CouponDListResponse resp = JsonUtil.fromJson(result, CouponDListResponse.class);
                    // A missing or unparseable reply is handled like a failed page, which closes
                    // the refresh or load-more indicator. A parsed but unsuccessful reply shows
                    // the server's message instead, or the generic network warning if there is
                    // none, and closes the screen when the dialog is dismissed.
                    if (resp != null && resp.d != null) {
                        if (resp.isSuccess()) {
                            refreshUI(currentRequestMode, resp.d);
                        } else {
                            TipsDialog.showOneButtonDialog(CouponListActivity.this, TextUtils.isEmpty(resp.getErrMsg()) ? getString(R.string.net_warning) : resp.getErrMsg(), new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });
                        }
                    } else {
                        responseOrderListFailed();
                    }
                    break;
                // Unlock replies go to responseUnLockCoupon; this label and
                // AccountBuilder.GET_COUPON must differ for the switch to compile.
                case UNLOCK_COUPON:
                    responseUnLockCoupon(result);
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Only the list request has paging state to roll back; an unlock failure just gets the
            // dialog below.
            if (requestCode == AccountBuilder.GET_COUPON) {
                responseOrderListFailed();
            }
            // A transport failure for either request shows a dialog and leaves the screen
            // open, so the user can retry.
            TipsDialog.showOneButtonDialog(CouponListActivity.this, getString(R.string.net_warning), new ViewListener.OnClickListener() {
                @Override
                public void onClick() {
                }
            });
        }
    };

    /**
     * Request code for the unlock call, which callBack.onSuccess uses to send the reply to
     * responseUnLockCoupon.
     */
    final int UNLOCK_COUPON = 11;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("选择代金券");
        title_bar.showLeftNavBack();

        // isPay selects the order-pay flow, where orderId names the order whose coupons are listed
        // and unlocked; without the extra, getStringExtra leaves orderId null.
        isPayed = getIntent().getBooleanExtra("isPay", false);
        orderId = getIntent().getStringExtra("orderId");

        etEmpty = (TextView) findViewById(R.id.tv_none_data);

        cAdapter = new CouponNewAdapter(this);
        listView = (XListView) findViewById(R.id.lv_coupon);
        listView.setAdapter(cAdapter);

        // Pull-to-refresh starts enabled, and the load-more footer stays hidden until refreshUI
        // learns that another page exists.
        listView.showHeader(true);
        listView.showFooter(false);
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

        initPageViewListener();
    }

    protected void initPageViewListener() {

        findViewById(R.id.no_use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the order-pay flow, opting out is an unlock with an empty coupon id. entity
                // is cleared first so that the success reply returns a null coupon. Before
                // ordering, RESULT_OK is set with no data.
                if (isPayed) {
                    entity = null;
                    unLockCoupon("");
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Removes the offset of the header rows that XListView places before the adapter's
                // items, so the position can index the adapter list.
                int index = getRealIndex(i);
                entity = cAdapter.getList().get(index);
                LogsPrinter.debugError("____" + JsonUtil.toJson(entity));
                // A usable coupon that is still locked is refused before any restriction check
                // runs.
                if (entity.canUserCoupon()) {
                    if (entity.getStatus() == CouponEntity.INUSE) {
                        // 确定的订单下选择优惠券时提示代金券被锁定，不能选择
                        T.showShort(CouponListActivity.this, "该代金券正使用，已被锁定~");
                        return;
                    }
                    // number counts the failed restriction checks. Each failing check shows its
                    // own toast, so several toasts can queue, and any failure blocks the pick. The
                    // checks run only when couponChoose is set.
                    int number = 0;
                    if (couponChoose != null) {
                        if (!TextUtils.isEmpty(entity.getTruckType())) { // 提示车型
                            if (!entity.getTruckType().equals(couponChoose.getTruckType())) {
                                T.showShort(CouponListActivity.this, "该代金券仅限" + entity.getTruckType() + "使用~");
                                number++;
                            }
                        }
                        if (!TextUtils.isEmpty(String.valueOf(entity.getRange()))) {// 范围匹配或者是都为城际
                            // A coupon range of -1 accepts any order; otherwise the ranges must be
                            // equal, except that a coupon range of 0 also accepts an order range
                            // of 3. The coupon range indexes OrderContants.OrderRange to build the
                            // message.
                            if (entity.getRange() != -1 && entity.getRange() != couponChoose.getOrderRange()) {
                                if (!(entity.getRange() == 0 && couponChoose.getOrderRange() == 3)) {
                                    T.showShort(CouponListActivity.this, "该代金券仅限" + OrderContants.OrderRange[entity.getRange()] + "使用");
                                    number++;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(entity.getCity())) { // 使用城市限制
                            if (!entity.getCity().equals(couponChoose.getCity())) {
                                T.showShort(CouponListActivity.this, "该代金券仅限" + entity.getCity() + "使用");
                                number++;
                            }
                        }
                        if (!TextUtils.isEmpty(String.valueOf(entity.getBeginCost()))) {
                            // A beginCost of 0 means no minimum; for example, beginCost 50 fails
                            // against an order cost of 40 and passes against 60.
                            if ((entity.getBeginCost() != 0) & entity.getBeginCost() > couponChoose.getOrderCost()) {
                                T.showShort(CouponListActivity.this, "该代金券仅在运费大于" + entity.getBeginCost() + "时使用");
                                number++;
                            }
                        }
                        if (!TextUtils.isEmpty(String.valueOf(entity.getDistance()))) {
                            // The same rule applies to mileage: a nonzero minimum distance greater
                            // than the order's distance blocks the pick.
                            if (entity.getDistance() != 0 && entity.getDistance() > couponChoose.getDistance()) {
                                T.showShort(CouponListActivity.this, "该代金券仅限订单里程大于" + entity.getDistance() + "使用");
                                number++;
                            }
                        }

                        if (number > 0) {
                            return;
                        }
                    }
                    // In the order-pay flow the coupon is unlocked on the server first and is
                    // returned only after a successful reply; before ordering it is returned at
                    // once.
                    if (isPayed) {
                        unLockCoupon(entity.getID());
                    } else {
                        finishSelectedCoupon();
                    }
                } else {
                    // In the order-pay flow, an unusable coupon that is in use or expired is still
                    // sent to unlock, and a successful reply returns it as the selection. Tapping
                    // an unusable coupon with any other status does nothing.
                    if (entity.getStatus() == CouponEntity.INUSE) {// 确定的订单下选择优惠券时提示代金券被锁定
                        if (isPayed) {
                            unLockCoupon(entity.getID());
                        } else {
                            T.showShort(CouponListActivity.this, "该代金券正使用，已被锁定");
                        }
                    } else if (entity.getStatus() == CouponEntity.EXPIRED) {
                        if (isPayed) {
                            unLockCoupon(entity.getID());
                        } else {
                            T.showShort(CouponListActivity.this, "该代金券已过期");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // A couponChoose extra with an order cost of 0 is discarded, which turns off the
        // restriction checks and makes the list request pass 0.
        if (getIntent().hasExtra("couponChoose")) {
            couponChoose = (CouponChoose) getIntent().getSerializableExtra("couponChoose");
            if (couponChoose == null || couponChoose.getOrderCost() == 0) {
                couponChoose = null;
            }
        }

        // The first load always starts from page 1 in refresh mode.
        requestCouponList(RequestMode.REFRESH_MODE);
    }

    /**
     * 请求代金券列表
     */
    private void requestCouponList(RequestMode requestMode) {
        LogsPrinter.debugInfo(TAG, "====== requestCouponList  pageNo: " + pageNo);
        // The empty-state view is hidden before every request and is shown again only when a
        // refresh finds no coupons.
        etEmpty.setVisibility(View.GONE);
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                // Load-more raises pageNo before sending; responseOrderListFailed lowers it again
                // if the page fails.
                ++pageNo;
                break;
        }
        // The order-pay flow lists the coupons for orderId. Otherwise the paged list is requested,
        // with 1 as its second argument when couponChoose is set and 0 when it is not.
        if (isPayed) {
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetOrderPayCoupons, AccountBuilder.GetOrderPayCoupons(GlobalUser.cargoUser.getUserID(), orderId, pageNo),
                    AccountBuilder.GET_COUPON, callBack);
        } else {
            if (couponChoose == null) {
                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetPagedCoupon, AccountBuilder.GetCouponList(GlobalUser.cargoUser.getUserID(), 0, pageNo), AccountBuilder.GET_COUPON,
                        callBack);
            } else {
                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetPagedCoupon, AccountBuilder.GetCouponList(GlobalUser.cargoUser.getUserID(), 1, pageNo), AccountBuilder.GET_COUPON,
                        callBack);
            }
        }
    }

    private void responseUnLockCoupon(String result) {
        // An empty or unparseable reply leaves the screen open with no message. A server failure
        // shows its message, or the generic warning if there is none, and also keeps the screen
        // open.
        BaseDResponse resp = JsonUtil.fromJson(result, BaseDResponse.class);
        if (resp != null && resp.d != null) {
            if (resp.d.isSuccess()) {
                finishSelectedCoupon();
            } else {
                TipsDialog.showOneButtonDialog(CouponListActivity.this, TextUtils.isEmpty(resp.d.ErrMsg) ? getString(R.string.net_warning) : resp.d.ErrMsg, new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        }
    }

    /**
     * The opt-out path sends an empty couponId through the same request; the reply comes back to
     * callBack under UNLOCK_COUPON.
     */
    private void unLockCoupon(String couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("couponId", couponId);
        map.put("orderId", orderId);
        map.put("userId", GlobalUser.cargoUser.getUserID());

        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.UnLockCoupon, JsonUtil.toJson(map), UNLOCK_COUPON, callBack);
    }

    /**
     * entity is null after an opt-out in the order-pay flow, so the result intent then carries a
     * null coupon extra.
     */
    private void finishSelectedCoupon() {
        Intent intent = new Intent();
        intent.putExtra(SELECT_COUPON, entity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void refreshUI(RequestMode mode, CouponListResponse response) {

        if (response != null && response.Data != null) {
            ArrayList<CouponEntity> temp = new ArrayList<>();

            // An empty page is handled the same way as a failed request. On refresh, the old
            // coupons are cleared and the empty-state view is shown.
            if (response.Data.size() == 0) {
                if (mode == RequestMode.REFRESH_MODE) {
                    cList = new ArrayList<>();
                    cAdapter.setData(cList);
                    etEmpty.setVisibility(View.VISIBLE);
                }
                responseOrderListFailed();

            } else {
                // Both branches copy the page's non-null coupons and sort them by getValue()
                // truncated to int, in ascending order; values 30 and then 10 give 30 - 10 = 20 >
                // 0, so 10 sorts first. Sorting is per page: a load-more page is appended after
                // the earlier pages, not merged into them.
                if (couponChoose != null && !StringUtils.isEmpty(couponChoose.getTruckType())) {
                    for (int i = 0; i < response.Data.size(); i++) {
                        if (response.Data.get(i) != null) {
                            temp.add(response.Data.get(i));
                        }
                    }
                    Collections.sort(temp, new Comparator<CouponEntity>() {
                        @Override
                        public int compare(CouponEntity o1, CouponEntity o2) {
                            return (int) o1.getValue() - (int) o2.getValue();
                        }
                    });
                } else {
                    for (int i = 0; i < response.Data.size(); i++) {
                        if (response.Data.get(i) != null) {
                            temp.add(response.Data.get(i));
                        }
                    }
                    Collections.sort(temp, new Comparator<CouponEntity>() {
                        @Override
                        public int compare(CouponEntity o1, CouponEntity o2) {
                            return (int) o1.getValue() - (int) o2.getValue();
                        }
                    });

                }
                pageSum = response.getSum();
                listView.setVisibility(View.VISIBLE);
                // hasMore(pageNo) decides whether the footer offers another page; when no page
                // remains, the list is marked as ended.
                boolean hasMore = response.hasMore(pageNo);
                if (hasMore) {
                    listView.showFooter(hasMore);
                } else {
                    if (GenericUtil.isEmpty(response.Data)) {
                        etEmpty.setVisibility(View.VISIBLE);
                        listView.showFooter(false);
                    } else {
                        listView.reachEnd();
                    }
                }
                // A refresh replaces the contents of cList in place and hands the list to the
                // adapter. A load-more appends through the adapter, and cList is then pointed at
                // the adapter's list.
                switch (mode) {
                    case REFRESH_MODE:
                        if (cList != null) {
                            cList.clear();
                        }
                        cList.addAll(temp);
                        listView.headerFinished(true);
                        cAdapter.setData(cList);
                        break;
                    case LOAD_MORE_MODE:
                        listView.footerFinished();
                        cAdapter.addList(temp);
                        break;
                }
                cList = cAdapter.getList();
            }
        } else {
            responseOrderListFailed();
        }
    }

    private void responseOrderListFailed() {
        // On the first page the refresh header is closed and the footer hidden, because there are
        // no earlier pages to keep.
        if (pageNo <= 1) {
            listView.headerFinished(true);
            listView.showFooter(false);
            listView.setFooterDividersEnabled(false);
        }
        // Rolls back the load-more increment up to the last page. For example, with pageSum 5, a
        // failure on page 3 sets pageNo to 2, so the next load asks for 3 again.
        if (pageNo > 1 && pageNo <= pageSum) {
            --pageNo;
        }
        // Checked after the rollback. For example, pageSum 2 and a failed page 3 leave pageNo at
        // 3, since 3 > pageSum; then 3 >= 2 marks the list as ended.
        if (pageNo >= pageSum && pageSum > 0) // 已加载完毕
        {
            listView.showFooter(false);
            listView.reachEnd();
            listView.setFooterDividersEnabled(true);
        }
        listView.footerFinished();
        listView.showHeader(true);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 如果有headerview，需要减一
     */
    public int getRealIndex(int i) {
        // Positions after the first are shifted down by the header count, and position 0 is
        // returned as it is; with one header, position 3 maps to adapter index 2.
        return i > 0 ? (i - listView.getHeaderViewsCount()) : i;
    }
}
