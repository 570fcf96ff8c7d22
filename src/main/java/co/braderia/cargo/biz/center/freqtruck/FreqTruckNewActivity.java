/*
 * Shows the user's frequently used trucks in a pull-to-refresh list, fetched page by page from the
 * server and ordered by status and then by distance from the user's location. process sets the
 * title, resolves the current location, registers for TruckListRefreshEvent and runs the first
 * request. Refresh, load-more and that event all go through requestData, whose callback merges the
 * page into truckInfoList, re-sorts it and notifies the adapter. The index and isRefresh fields
 * carry paging state from a request to its callback. Adapter callbacks let the user order from a
 * truck, phone a busy or offline one, or delete an entry after confirming.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.freqtruck.adapter.TruckInfoNewAdapter;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckListRefreshEvent;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.url.ServerUrl;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.smrv.SwipeMenuLayout;
import com.jcodecraeer.xrecyclerview.smrv.VerticalSpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版本常用司机界面
 */
public class FreqTruckNewActivity extends BaseActivity {
    /**
     * Filled by the generated ViewBinder, which sets it back to null on unbind.
     */
    @Bind(R.id.lvTruck)
    XRecyclerView lvTruck;
    //下拉刷新标志
    private boolean isRefresh = false;
    /**
     * Next page to request, starting at 1; refreshList resets it, and a successful reply advances
     * it only when hasMore reports another page.
     */
    private int index = 1;
    /**
     * Taken from the latest successful list reply and handed to the map screen.
     */
    private ArrayList<String> cityList;
    /**
     * Origin for distance labels and sent with every list request; stays null when neither the
     * cache nor the locator supplied a location.
     */
    private LocationInfo currentLocation;
    private TruckInfoNewAdapter truckInfoNewAdapter;
    /**
     * The same instance is handed to the adapter in initData and afterwards only mutated in place,
     * each change followed by notifyDataSetChanged.
     */
    private List<TruckInfoResponse.TruckInfo> truckInfoList;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_freqtruck_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("常用司机");
        // The location lookup runs before initData because initData fires the first request, which
        // reads currentLocation.
        initCurrentLocationData();
        EventBus.getDefault().register(this);
        initData();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvTruck.setLayoutManager(manager);
        lvTruck.addItemDecoration(new VerticalSpaceItemDecoration(AndroidUtil.dip2px(this, 10)));
        lvTruck.setRefreshProgressStyle(22);
        // Load-more starts disabled; requestData enables it only when the server reports another
        // page.
        lvTruck.setLoadingMoreEnabled(false);
        //下拉刷新时候的箭头
        lvTruck.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lvTruck.setLoadingMoreProgressStyle(22);
        lvTruck.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Loads the page at the current index, which the previous successful reply already
                // advanced.
                requestData(false);
            }
        });
    }

    /**
     * 获取当前定位信息
     */
    private void initCurrentLocationData() {
        //优先从缓存读取数据
        LocationInfo info = CommonUtil.getDefaultLocation(this);
        // A cached fix counts only when both coordinates are positive; otherwise the locator is
        // asked and its result is stored in currentLocation through the callback.
        if (info != null && info.getLatitude() > 0
                && info.getLongitude() > 0) {
            currentLocation = info;
        } else {
            LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
                @Override
                public void onLocationChangerListener(LocationInfo location) {
                    if (location == null) {
                        currentLocation = null;
                    } else {
                        currentLocation = location;
                    }
                }
            });
        }
    }

    /**
     * 监听eventbus,刷新数据
     *
     * @param event
     */
    public void onEventMainThread(TruckListRefreshEvent event) {
        // EventBus delivers this on the main thread, so it can touch the list view and adapter
        // directly.
        refreshList();
    }

    /**
     * Marks the request as a refresh so the callback clears the old rows instead of appending, and
     * restarts paging at page 1.
     */
    private void refreshList() {
        isRefresh = true;
        index = 1;
        requestData(false);
    }

    /**
     * 1.先根据状态排序，状态相同再根据距离由近到远排序
     * 2.没有位置信息的司机显示“2公里以外”
     */
    private void sortTruckList() {
        // Distances are filled in first because the comparator reads info.distance.
        for (TruckInfoResponse.TruckInfo info : truckInfoList) {
            calDistance(info);
        }
        Collections.sort(truckInfoList, new Comparator<TruckInfoResponse.TruckInfo>() {
            @Override
            public int compare(TruckInfoResponse.TruckInfo lhs, TruckInfoResponse.TruckInfo rhs) {
                // Sorts by status ascending, then by distance ascending. Distances are compared
                // exactly, so trucks less than 1 m apart still keep a consistent order.
                int result = lhs.TruckUserStatus - rhs.TruckUserStatus;
                if (result == 0) result = Double.compare(lhs.distance, rhs.distance);
                return result;
            }
        });
    }

    /**
     * Stores the raw distance in metres for sorting and an HTML-formatted label for display. A
     * truck without a location, or a missing origin, gets Integer.MAX_VALUE so it sorts after
     * located trucks of the same status, plus the fixed beyond-2-km label.
     */
    private void calDistance(TruckInfoResponse.TruckInfo info) {
        if (info.Location == null || currentLocation == null) {
            info.distance = Integer.MAX_VALUE;
            info.distanceStr = "2公里以外";
        } else {
            LatLng originLocation = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            LatLng destLocation = new LatLng(info.Location.Latitude, info.Location.Longitude);
            double distance = DistanceUtil.getDistance(originLocation, destLocation);
            info.distance = distance;
            // Below 1000 m the label shows metres, e.g. 523.46 gives 523.5; otherwise kilometres,
            // e.g. 2380 gives 2380 / 1000 = 2.38, shown as 2.4.
            if (distance < 1000) {
                info.distanceStr = String.format("距您<a><font color='#00a05a'>%.1f</font></a>米", distance);
            } else {
                double distanceKilo = distance / 1000;
                info.distanceStr = String.format("距您<a><font color='#00a05a'>%.1f</font></a>公里", distanceKilo);
            }
        }
    }

    /**
     * The list and adapter exist before the first request so its callback has somewhere to add
     * rows; only this initial load shows the progress dialog.
     */
    private void initData() {
        initRecyclerView();
        truckInfoList = new ArrayList<>();
        truckInfoNewAdapter = new TruckInfoNewAdapter(this, truckInfoList, adapterListener);
        lvTruck.setAdapter(truckInfoNewAdapter);
        requestData(true);
    }

    @OnClick({R.id.tvAddTruck, R.id.tvLookMap})
    public void onClick(View view) {
        switch (view.getId()) {
            //新增常用司机
            case R.id.tvAddTruck:
                UmengManager.umengSocialKeyEvent(this, "HomeAlwaysTruckAdd");
                gotoActivity(AddFreqTruckNewActivity.class);
                break;
            case R.id.tvLookMap:
                // The map screen opens only when at least one truck is loaded, and receives the
                // city list from the last reply and the current origin.
                if (GenericUtil.isEmpty(truckInfoList)) {
                    showCentShortToast("无常用司机，快去添加一个吧");
                } else {
                    Intent intent = new Intent(FreqTruckNewActivity.this, FreqTruckMapActivity.class);
                    intent.putExtra("cityList", cityList);
                    intent.putExtra("currentLocation", currentLocation);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Both callbacks receive positions into truckInfoList.
     */
    private TruckInfoNewAdapter.TruckInfoAdapterListener adapterListener = new TruckInfoNewAdapter.TruckInfoAdapterListener() {
        @Override
        public void onNotiClickCall(int position) {
            final TruckInfoResponse.TruckInfo truckInfo = truckInfoList.get(position);
            // Online trucks go straight to ordering; busy and offline ones get a dialog whose
            // right button dials the truck's number; any other status also opens ordering.
            switch (truckInfo.TruckUserStatus) {
                case TruckInfoResponse.status_online:
                    UmengManager.umengSocialKeyEvent(FreqTruckNewActivity.this, "HomeAlwaysTruckCreateOrder");
                    goToOrderNewActivity(truckInfo);
                    break;
                case TruckInfoResponse.status_busy://忙碌

                    TipsDialog.showTwoButtonDialog(FreqTruckNewActivity.this, "师傅忙碌中,无法及时接单,您可以电话\n联系TA", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {
                            UmengManager.umengSocialKeyEvent(FreqTruckNewActivity.this, "HomeAlwaysTruckDialogNO");
                        }

                        @Override
                        public void onRightClick() {
                            CommonUtil.callPhoneNumber(FreqTruckNewActivity.this, truckInfo.PhoneNumber);
                        }
                    }, "稍后再说", "拨打电话");
                    break;
                case TruckInfoResponse.status_offline:
                    TipsDialog.showTwoButtonDialog(FreqTruckNewActivity.this, "师傅不在线,无法收到订单,您可以电话\n联系TA",
                            new ViewListener.OnConfirmListener() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    CommonUtil.callPhoneNumber(FreqTruckNewActivity.this, truckInfo.PhoneNumber);
                                }
                            }, "稍后再说", "拨打电话");
                    break;
                default:
                    goToOrderNewActivity(truckInfo);
                    break;
            }
        }

        @Override
        public void onDeleteClick(int position, final SwipeMenuLayout itemView) {
            // The id and position are captured when delete is tapped and used only after the user
            // confirms in the dialog.
            final String fakeID = truckInfoList.get(position).FakeID;
            final int tempPosition = position;
            final SwipeMenuLayout tempItemView = itemView;

            TipsDialog.showTwoButtonDialog(FreqTruckNewActivity.this, "是否确认删除？", new ViewListener.OnConfirmListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    deleteTruck(fakeID, tempPosition, tempItemView);
                }
            }, getString(R.string.cancle), getString(R.string.common_define));
        }
    };

    /**
     * 下单操作
     */
    private void goToOrderNewActivity(TruckInfoResponse.TruckInfo truckInfo) {
        // The truck's id, type and name travel as extras to DirectArriveActivity, together with a
        // fixed "from" value.
        Intent intent = new Intent();
        intent.putExtra("from", 2);
        intent.putExtra("fakeId", truckInfo.FakeID);
        intent.putExtra("fakeType", truckInfo.TruckType);
        intent.putExtra("TruckName", truckInfo.Name);
        intent.setClass(this, DirectArriveActivity.class);
        startActivity(intent);
    }

    /**
     * 获取常用司机列表
     */
    private void requestData(final boolean isShowProgress) {
        // The page index is sent as a string and currentLocation as an object, possibly null, all
        // serialised together to JSON.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("location", currentLocation);
        map.put("index", String.valueOf(index));
        map.put("userType", 1);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.LookFreqTrucks.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int https_code) {
                if (isShowProgress) {
                    showCircleProgressDialog();

                }
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                // The parent layout is made visible on any reply that reaches onSuccess, including
                // one the server marks as failed.
                findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
                dismissCircleProgressDialog();
                TruckInfoResponse response = JsonUtil.fromJson(result, TruckInfoResponse.class);
                if (response != null && response.isSuccess()) {
                    cityList = response.cityList;
                    // A refresh discards the old rows before the new page is added; a load-more
                    // keeps them, so pages accumulate.
                    if (isRefresh) {
                        truckInfoList.clear();
                        lvTruck.refreshComplete();
                    } else {
                        lvTruck.loadMoreComplete();
                    }
                    //是否还有更多
                    if (response.hasMore(index)) {
                        index++;
                        lvTruck.setLoadingMoreEnabled(true);
                    } else {
                        lvTruck.setLoadingMoreEnabled(false);
                    }
                    // The whole accumulated list is re-sorted, so rows from a later page can move
                    // above earlier ones.
                    truckInfoList.addAll(response.d);
                    sortTruckList();
                    truckInfoNewAdapter.notifyDataSetChanged();
                } else {
                    if (isRefresh) {
                        lvTruck.refreshComplete();
                    } else {
                        lvTruck.loadMoreComplete();
                    }
                    // A null parse result shows the generic network error string; otherwise the
                    // server's ErrMsg is shown.
                    showShortToast(response == null ? getString(R.string.net_exception) : response.ErrMsg);
                }
                // Cleared after every reply, and again in onFailure, so a later load-more is not
                // treated as a refresh.
                isRefresh = false;
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
                if (isRefresh) {
                    lvTruck.refreshComplete();
                } else {
                    lvTruck.loadMoreComplete();
                }
                isRefresh = false;
            }
        });
    }

    /**
     * 删除常用司机
     */
    private void deleteTruck(String fakeID, final int position, final SwipeMenuLayout itemView) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("fakeId", fakeID);
        // add set to false marks this call to the SetFreqTruck endpoint as a removal.
        map.put("add", false);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.SetFreqTruck.getUrl(), JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
            @Override
            public void onStart(int https_code) {
                showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                CommonBean response = JsonUtil.fromJson(result, CommonBean.class);
                if (response != null && response.isSuccess()) {
                    // On success the swipe menu closes and the row is removed at the position
                    // captured when delete was tapped.
                    itemView.smoothCloseMenu();
                    truckInfoList.remove(position);
                    truckInfoNewAdapter.notifyDataSetChanged();
                    UmengManager.umengSocialKeyEvent(FreqTruckNewActivity.this, "HomeAlwaysTruckDelete");
                } else {
                    showShortToast(response == null ? getString(R.string.net_exception) : response.ErrMsg);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in process so the bus stops delivering refresh events to this
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
