/*
 * Lets a customer watch drivers offer to take an order and pick one, or cancel the order, while a
 * countdown runs toward automatic selection. A one-second Handler tick decrements the countdown
 * and polls the server. Each poll result merges new trucks, drops excluded ones, resyncs the
 * countdown and sort rows, then re-sorts by the selected tab. All network replies come through one
 * callback keyed by request code. The isCancel flag is the shared terminal state: once a success,
 * failure or empty list sets it, the tick stops and later replies are ignored while the screen
 * posts a RefreshOrderEvent and finishes.
 */
package co.braderia.cargo.biz.order.detail;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.base.DResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse.TruckInfo;
import co.braderia.cargo.biz.order.detail.adapter.DriverPickAdapter;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.cargo.biz.order.list.model.OrderParameter;
import co.braderia.cargo.biz.order.model.RushTruckResponse;
import co.braderia.cargo.service.JPushReceiver;
import co.braderia.common.GlobalUser;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.dialog.OrderDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DriverPickActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tvTab1)
    TextView mTvTab1;
    @Bind(R.id.tvTab2)
    TextView mTvTab2;
    @Bind(R.id.tvTab3)
    TextView mTvTab3;
    @Bind(R.id.mListView)
    XRecyclerView mRecyclerView;
    /**
     * Trucks currently offered; the adapter shares this list, so any change here must be followed
     * by notifyDataSetChanged.
     */
    private List<TruckInfo> truckList;
    private TextView mTvDriverCount;
    private TextView mTvTime;
    private TextView[] sortTabs;
    private DriverPickAdapter adapter;
    private OrderDialog dialog;

    private String userID;
    private String orderId;
    private TruckInfo chooseTruck;
    /**
     * Seconds left before auto-selection; starts at 120, but each successful poll overwrites it
     * with the server's CountDown.
     */
    private int countDownTime = 120;
    /**
     * Terminal flag: once true, the tick runnable returns without rescheduling and onSuccess
     * ignores every reply.
     */
    private boolean isCancel = false;
    /**
     * Colours per text segment: three for the parts of the driver-count line, two for the seconds
     * and the trailing countdown text.
     */
    private int[] driverCountColor;
    private int[] timeColor;
    /**
     * 1-based number of the chosen sort tab; it also picks the column read from each indexs row.
     */
    private int selectTab = 1;
    private int colorRed;
    private int colorGrey6;
    private int colorBlack;
    /**
     * Server-sent sort rows, each a truck id followed by '|'-separated ranks, one rank per tab.
     */
    private List<String> indexs;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_driver_pick;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Views must be bound before the tab and list setup below touches them; the tick is
        // scheduled here but first fires one second later.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        dialog = new OrderDialog(this);
        userID = GlobalUser.cargoUser.getUserID();
        countDown();

        colorBlack = getResources().getColor(R.color.black);
        colorRed = getResources().getColor(R.color.red);
        colorGrey6 = getResources().getColor(R.color.grey_6);

        driverCountColor = new int[]{colorBlack, colorRed, colorBlack};
        timeColor = new int[]{colorRed, colorGrey6};

        //初始化TitleBar内容
        title_bar.setTitle("选择司机");
        title_bar.setRightText("取消订单");
        title_bar.setRightClickListener(this);

        //控件初始化
        sortTabs = new TextView[]{mTvTab1, mTvTab2, mTvTab3};
        //默认选择第一项
        mTvTab1.setSelected(true);
        mTvTab2.setSelected(false);
        mTvTab3.setSelected(false);

        //点击事件初始化
        mTvTab1.setOnClickListener(this);
        mTvTab2.setOnClickListener(this);
        mTvTab3.setOnClickListener(this);

        // The list must be set up first because it inflates the header holding mTvTime, which
        // initData writes to.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Inflating against the content view with attachToRoot false gives the header layout
        // params without attaching it; addHeaderView then places it above the rows.
        View header = LayoutInflater.from(this)
                .inflate(R.layout.layout_driver_pick_header,
                        (ViewGroup) findViewById(android.R.id.content), false);
        mTvDriverCount = (TextView) header.findViewById(R.id.tvDriverCount);
        mTvTime = (TextView) header.findViewById(R.id.tvTime);

        mRecyclerView.addHeaderView(header);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same poll as the timer; the reply calls
                // refreshComplete to stop the spinner.
                getOrderStatusAndRushTrucks();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void countDown() {
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * Each tick runs on mHandler and reschedules itself only while time remains, so reaching zero
     * or setting isCancel ends the loop.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (isCancel) {
                return;
            }
            //将countDownTime自减
            countDownTime--;

            if (countDownTime <= 0) {
                AndroidUtil.setTextSizeColor(mTvTime, new String[]{"", "自动选择司机"}, timeColor, null);
                // At zero a final poll is sent; its reply, or its failure while the count is zero,
                // ends the screen.
                getOrderStatusAndRushTrucks();
            } else {
                AndroidUtil.setTextSizeColor(mTvTime,
                        new String[]{String.format("%d秒", countDownTime), "后自动选择司机"}, timeColor, null);
                // Polls every 5 seconds during the first 30 elapsed seconds and every 10 after:
                // countDownTime 115 gives count 5 and a poll; 85 gives count 35, and 35 % 10 is 5,
                // so no poll; 80 gives count 40 and a poll.
                int count = 120 - countDownTime;
                int mod = count > 30 ? 10 : 5;
                if (count % mod == 0) {
                    //每5秒或10秒调一次
                    getOrderStatusAndRushTrucks();
                }
                countDown();
            }
        }
    };

    private void cancel() {
        if (runnable != null) {
            // Removing the pending tick keeps it from firing after the activity finishes.
            mHandler.removeCallbacks(runnable);
        }
        finish();
    }

    private void showPickSuccess(String successInfo) {
        // Set before the dialog so the timer and later replies stop while the user reads it; the
        // button then posts a refresh event and closes.
        isCancel = true;
        TipsDialog.showOneButtonDialog(false, this, successInfo, new ViewListener.OnClickListener() {
            @Override
            public void onClick() {
                EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.refresh));
                cancel();
            }
        }, "我知道了");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTab1:
                setTabSelected(1);
                break;
            case R.id.tvTab2:
                setTabSelected(2);
                break;
            case R.id.tvTab3:
                setTabSelected(3);
                break;
            // Confirm button of the cancel-order dialog.
            case R.id.tv_dialog_comfirm:
                onCancleOrder();
                break;
            // Both title bar buttons open the cancel-order dialog instead of leaving directly.
            case R.id.btn_left:
            case R.id.btn_right:
                dialog.showPickCancleOrder(this);
                break;
        }
    }

    private void setTabSelected(int index) {
        // Tapping the tab that is already selected does nothing; otherwise tab i, stored at
        // sortTabs[i-1], is the only one highlighted and the list is re-sorted by its column.
        if (index != selectTab) {
            for (int i = 1; i <= sortTabs.length; i++) {
                sortTabs[i - 1].setSelected(i == index);
            }
            selectTab = index;
            sortTruckList(false);
        }
    }

    private void sortTruckList(boolean isExcluedeTruck) {
        // Sorting only runs with two or more trucks, and that only happens after a 207 response
        // has set indexs. With fewer trucks the list is still redrawn.
        if (!GenericUtil.isEmpty(truckList) && truckList.size() > 1) {
            Collections.sort(truckList, new Comparator<TruckInfo>() {
                @Override
                public int compare(TruckInfo lhs, TruckInfo rhs) {
                    int l = getSortIndex(lhs, selectTab);
                    int r = getSortIndex(rhs, selectTab);
                    // Ascending rank, so the truck with the lower rank in the chosen column comes
                    // first.
                    return l - r;
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private int getSortIndex(TruckInfo info, int index) {
        int sort = 0;
        for (String str : indexs) {
            // Matching on the id plus '|' keeps id 'T1' from matching a row for 'T12'. With row
            // 'T7|3|1|2' and tab 2, the split gives [T7, 3, 1, 2] and the rank is 1. A truck with
            // no row keeps rank 0 and sorts to the top.
            if (str.startsWith(info.TruckId + "|")) {
                String[] strs = str.split("\\|");
                sort = Integer.parseInt(strs[index]);
                break;
            }
        }
        return sort;
    }

    private void initData() {
        getOrderStatusAndRushTrucks();
        truckList = new ArrayList<>();
        if (truckList != null) {
            adapter = new DriverPickAdapter(truckList, this, pickListener);
            mRecyclerView.setAdapter(adapter);
        }

        // Shows the initial 120 seconds until the first tick updates the label.
        AndroidUtil.setTextSizeColor(mTvTime, new String[]{String.format("%d秒", countDownTime), "后自动选择司机"}, timeColor, null);
    }

    private void onCancleOrder() {
        dialog.hide();
        String url = UrlAPIs.Orders.CancleOrder;
        String parameter = new OrderParameter().getCancleOrderParameter(userID, orderId);
        // Request code 103 routes the reply to responseCancleOrder and makes onStart show the
        // progress dialog.
        NetRequestHelper.getInstance().sendOAuthHttpPost(url, parameter, 103, callBack);
    }

    private void choseRushTruck(TruckInfo info) {
        String url = UrlAPIs.Orders.ChoseRushTruck;
        String params = new OrderParameter().chooseRushTruckParameter(userID, info.TruckId, orderId);
        // Code 107 routes the reply to responseChooseTruck.
        NetRequestHelper.getInstance().sendOAuthHttpPost(url, params, 107, callBack);
    }

    private void getOrderStatusAndRushTrucks() {
        String url = UrlAPIs.Orders.RushTrucksWithOrderStatus;
        String trucksId = null;
        // Sends the ids already shown with the poll. For ids A and B the builder holds 'A|B|', and
        // the trailing bar is cut to give 'A|B'. An empty list sends null.
        if (!GenericUtil.isEmpty(truckList)) {
            StringBuilder builder = new StringBuilder();
            for (TruckInfo info : truckList) {
                builder.append(info.TruckId).append("|");
            }
            trucksId = builder.substring(0, builder.length() - 1);
        }
        String params = DetailBuilder.rushTrucksWithOrderStatusBilder(userID, orderId, trucksId);
        NetRequestHelper.getInstance().sendOAuthHttpPost(url, params, DetailBuilder.GET_RUSH_TRUCK, callBack);
    }

    private boolean excludeTruck(List<String> excludeTrucks) {
        boolean isExcluedeTruck = false;
        if (!GenericUtil.isEmpty(excludeTrucks) && !GenericUtil.isEmpty(truckList)) {
            for (String truckId : excludeTrucks) {
                // A fresh iterator for each excluded id; removing through it avoids
                // ConcurrentModificationException, and every truck with that id is dropped.
                Iterator<TruckInfoResponse.TruckInfo> list = truckList.iterator();
                while (list.hasNext()) {
                    TruckInfoResponse.TruckInfo truck = list.next();
                    if (truckId.equals(truck.TruckId)) {
                        list.remove();
                        isExcluedeTruck = true;
                    }
                }
            }
        }
        return isExcluedeTruck;
    }

    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            // Polls run silently; only cancel and choose requests show the blocking progress
            // dialog.
            if (requestCode != DetailBuilder.GET_RUSH_TRUCK) {
                showCircleProgressDialog();
            }
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            // Replies that arrive after the screen reached its terminal state are dropped,
            // including a poll already in flight.
            if (isCancel) {
                return;
            }
            dismissCircleProgressDialog();
            switch (requestCode) {
                case 103: //取消订单
                    responseCancleOrder(result);
                    break;
                case 107: //指派司机
                    responseChooseTruck(result);
                    break;
                case DetailBuilder.GET_RUSH_TRUCK:
                    if (!isCancel) {
                        mRecyclerView.refreshComplete();
                        RushTruckResponse response = JsonUtil.fromJson(result, RushTruckResponse.class);
                        // An unparsable reply, missing Data or a non-zero ErrCode ends picking,
                        // posts a queryRush event and closes the screen.
                        if (response == null || response.Data == null || response.ErrCode != 0) {
                            //解析错误
                            isCancel = true;
                            EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.queryRush));
                            cancel();
                            break;
                        }
                        // Status 999 is answered with the auto-selection success dialog instead of
                        // a list update.
                        if (response.Data.OrderSelectInvertStatus == 999) {
                            showPickSuccess("我们自动挑选了最好的司机为你服务，快去看看吧");
                            break;
                        }
                        // The server countdown replaces the local one, so the tick schedule and
                        // label follow the server's value.
                        countDownTime = (int) response.Data.CountDown;
                        indexs = response.Data.Indexs;
                        //添加司机信息
                        if (!GenericUtil.isEmpty(response.Data.RushOrderTruckInfos)) {
                            truckList.addAll(response.Data.RushOrderTruckInfos);
                        }
                        //剔除司机信息
                        boolean isExcluedeTruck = excludeTruck(response.Data.ExcludeTrucks);
                        //排序
                        if (!GenericUtil.isEmpty(response.Data.RushOrderTruckInfos)
                                || !GenericUtil.isEmpty(response.Data.ExcludeTrucks)) {
                            sortTruckList(isExcluedeTruck);
                        }
                        //如果司机信息为空,取消派单
                        if (GenericUtil.isEmpty(truckList)) {
                            isCancel = true;
                            EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.queryRush));
                            cancel();
                            break;
                        }
                        //刷新界面
                        AndroidUtil.setTextSizeColor(mTvDriverCount,
                                new String[]{"已有", String.format("%d位", truckList.size()), "司机期待为您服务"}, driverCountColor, null);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            handleResponseFailure(errorCode);

            switch (requestCode) {
                case DetailBuilder.GET_RUSH_TRUCK:
                    if (!isCancel) {
                        mRecyclerView.refreshComplete();
                        // Once time is up, a failed final poll is still shown to the user as
                        // automatic selection.
                        if (countDownTime <= 0) {
                            AndroidUtil.setTextSizeColor(mTvTime, new String[]{"", "自动选择司机"}, timeColor, null);
                            String successInfo = "我们自动挑选了最好的司机为你服务，快去看看吧";
                            showPickSuccess(successInfo);
                        }
                    }
                    break;
            }
        }
    };

    private DriverPickAdapter.PickListener pickListener = new DriverPickAdapter.PickListener() {
        @Override
        public void onPick(int position) {
            // The picked truck is kept so that a rejected choice can remove exactly that entry.
            chooseTruck = truckList.get(position);
            choseRushTruck(chooseTruck);
        }
    };

    private void responseChooseTruck(String result) {
        CommonBean bean = JsonUtil.fromJson(result, CommonBean.class);
        if (bean.isSuccess()) {
            isCancel = true;
            EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.refresh));
            cancel();
        } else {
            //删除该司机
            if (!isCancel) {
                // After a rejected choice, if this was the last driver the screen closes with
                // onlyOneDriver; with more drivers only this one leaves the list.
                if (truckList.size() == 1) {
                    //直接刷新订单列表
                    isCancel = true;
                    EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.onlyOneDriver));
                    cancel();
                } else {
                    truckList.remove(chooseTruck);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void responseCancleOrder(String result) {
        // Parsed as DResponse but read only through the CommonBean success flag, ErrCode and
        // ErrMsg.
        CommonBean dResponse = JsonUtil.fromJson(result, DResponse.class);
        if (dResponse != null && dResponse.isSuccess()) {
            isCancel = true;
            // The order id is added to JPushReceiver's static cancelOrderList before the cancel
            // event is posted.
            JPushReceiver.cancelOrderList.add(orderId);
            EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.cancel));
            showShortToast("取消成功");
            cancel();
        } else if (dResponse != null && dResponse.ErrCode == 304) {
            showPickSuccess("我们自动挑选了最好的司机为你服务，快去看看吧");
        } else {
            // Falls back to a default failure text when the reply is unparsable or has no message.
            showShortToast(dResponse == null || TextUtils.isEmpty(dResponse.ErrMsg) ? "取消失败" : dResponse.ErrMsg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the cancel dialog or a
        // terminal reply.
        dialog.showPickCancleOrder(this);
    }
}
