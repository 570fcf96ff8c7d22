/*
 * Shows a pull-to-refresh, paged list of nearby trucks with a count of available drivers, and lets
 * the user order from, call, or fetch the phone number of a listed driver. onActivityCreated
 * resolves colors, configures the list and finds the current location, then builds the adapter and
 * requests page 1. requestData posts the user id, location, page index and the isV and truckTypes
 * filters. Its callback replaces the list on refresh or appends on load more, then recomputes
 * distances. The fields index, isRefresh, isV and truckTypes are shared between the list
 * listeners, notifyTrucks and the response callbacks.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import co.braderia.cargo.biz.center.freqtruck.adapter.TruckInfoNewAdapter;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.home.NearActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.common.Config;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.model.zhida.order.near.LookTruckNumberEntity;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.smrv.SwipeMenuLayout;
import com.jcodecraeer.xrecyclerview.smrv.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearFragment extends BaseFragment {

    @Bind(R.id.tvTotalTruckService)
    TextView tvTotalTruckService;
    @Bind(R.id.srTruck)
    XRecyclerView rvTruckList;

    private TruckInfoNewAdapter truckInfoNewAdapter;
    private List<TruckInfoResponse.TruckInfo> truckInfoList;
    /**
     * Set by refreshList and cleared after every response, success or failure; it tells the
     * response callback whether to clear the list before adding the new page.
     */
    private boolean isRefresh = false;
    /**
     * Page to request next, starting at 1; it is raised only after a successful page reports more
     * data.
     */
    private int index = 1;
    /**
     * Stays null until a usable location is found; requests then carry it as null and calDistance
     * gives every truck the far-away label.
     */
    private LocationInfo currentLocation;

    /**
     * Filters sent with each list request; pull-to-refresh resets both and notifyTrucks replaces
     * both.
     */
    boolean isV = false;
    String truckTypes = "";
    /**
     * Resolved in onActivityCreated and used by setTotalTruck to show the count in red between
     * black text.
     */
    int color_black;
    int color_red;

    /**
     * Handles row actions from the adapter; positions index truckInfoList, the same list the
     * adapter was built on.
     */
    private TruckInfoNewAdapter.TruckInfoAdapterListener adapterListener = new TruckInfoNewAdapter.TruckInfoAdapterListener() {

        @Override
        public void onNotiClickCall(int position) {
            final TruckInfoResponse.TruckInfo truckInfo = truckInfoList.get(position);
            // Online goes straight to ordering. Busy shows a dialog whose right button still
            // orders, for a booked time. Offline shows a dialog offering to call the driver. Any
            // other status orders directly, as online does.
            switch (truckInfo.TruckUserStatus) {
                case TruckInfoResponse.status_online:
                    //可以下单
                    UmengManager.umengSocialKeyEvent(getActivity(), "HomeAlwaysTruckCreateOrder");
                    goToOrderNewActivity(truckInfo);
                    break;
                case TruckInfoResponse.status_busy:
                    TipsDialog.showTwoButtonDialog(getActivity(), "师傅忙碌中,无法及时接单,您可以调整\n用车时间，下预约单", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {
                            UmengManager.umengSocialKeyEvent(getActivity(), "HomeAlwaysTruckDialogNO");
                        }

                        @Override
                        public void onRightClick() {
                            UmengManager.umengSocialKeyEvent(getActivity(), "HomeAlwaysTruckDialogYess");
                            goToOrderNewActivity(truckInfo);
                        }
                    }, "稍后再说", "下预约单");
                    break;
                case TruckInfoResponse.status_offline:
                    TipsDialog.showTwoButtonDialog(getActivity(), "师傅不在线,无法收到订单,您可以电话\n联系TA", new ViewListener.OnConfirmListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            CommonUtil.callPhoneNumber(getActivity(), truckInfo.PhoneNumber);
                        }
                    }, "稍后再说", "拨打电话");
                    break;
                default:
                    goToOrderNewActivity(truckInfo);
                    break;
            }
        }

        @Override
        public void onDeleteClick(int position, SwipeMenuLayout itemView) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills tvTotalTruckService and rvTruckList; all later setup in onActivityCreated depends
        // on this having run.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resources.getColor with a theme argument exists from API 23; older versions use the
        // overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color_black = getResources().getColor(R.color.text_color_333333, getActivity().getTheme());
            color_red = getResources().getColor(R.color.red, getActivity().getTheme());
        } else {
            color_black = getResources().getColor(R.color.text_color_333333);
            color_red = getResources().getColor(R.color.red);
        }

        // Order matters: the list must be configured before initData sets its adapter. The
        // location lookup runs before initData's first request so a saved location goes out with
        // it. A location still being fetched may arrive only after that request.
        initRecyclerView();

        initCurrentLocationData();

        initData();
    }

    private void initData() {
        // The new list is shared by reference with the adapter, so the later clear and addAll
        // calls in requestData change what the adapter shows once it is notified.
        truckInfoList = new ArrayList<>();
        truckInfoNewAdapter = new TruckInfoNewAdapter(getActivity(), truckInfoList, adapterListener);
        truckInfoNewAdapter.setFilterTruck(new TruckInfoNewAdapter.FilterTruckAdapterListener() {
            @Override
            public void onClick(int position) {
                // 查询司机电话
                if (mCargoUser == null || TextUtils.isEmpty(mCargoUser.getUserID())) {
                    return;
                }
                // The phone lookup runs only with a logged-in user that has an id, and only for a
                // truck with a non-empty TruckId.
                TruckInfoResponse.TruckInfo truckInfo = truckInfoList.get(position);
                if (truckInfo != null && !TextUtils.isEmpty(truckInfo.TruckId)) {
                    getPhone(truckInfo.TruckId);
                }
            }
        });
        rvTruckList.setAdapter(truckInfoNewAdapter);

        // First page, without a progress dialog; isRefresh is false here, so the results are
        // appended to the empty list.
        requestData(false);
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTruckList.setLayoutManager(layoutManager);

        rvTruckList.addItemDecoration(new VerticalSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 5)));

        rvTruckList.setRefreshProgressStyle(22);
        // Load more starts off; requestData turns it on only when the server reports more pages.
        rvTruckList.setLoadingMoreEnabled(false);
        rvTruckList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rvTruckList.setLoadingMoreProgressStyle(22);
        rvTruckList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any filter set by notifyTrucks before reloading page 1.
                isV = false;
                truckTypes = "";
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Sends the current index, which the last successful response has already
                // advanced.
                requestData(false);
            }
        });

    }

    /**
     * Resets paging so the next successful response clears the list and starts again from page 1,
     * with a progress dialog shown.
     */
    private void refreshList() {
        isRefresh = true;
        index = 1;
        requestData(true);
    }

    private void initCurrentLocationData() {
        LocationInfo locationInfo = CommonUtil.getDefaultLocation(getActivity());
        // A saved location is used only when both latitude and longitude are above zero. Otherwise
        // the map location service is asked, and its callback fills currentLocation later, leaving
        // it null if no location comes back.
        if (locationInfo != null && locationInfo.getLatitude() > 0 && locationInfo.getLongitude() > 0) {
            currentLocation = locationInfo;
        } else {
            LocationMapUtil.getInstance(getActivity()).getLocation(new LocationMapUtil.OnLocationListener() {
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
     * Called from outside the fragment to apply a truck type and isV filter. The filters also stay
     * in effect for later load-more requests until a pull-to-refresh resets them.
     */
    public void notifyTrucks(String truckType, boolean isV) {
        this.isV = isV;
        this.truckTypes = truckType;
        refreshList();
    }

    private void requestData(final boolean isShowProgress) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        // location carries the LocationInfo object as it stands, which may be null.
        map.put("location", currentLocation);
        map.put("index", String.valueOf(index));
        map.put("userType", 1);
        // isV is added only when true, so an unfiltered request leaves the key out; truckTypes is
        // always sent, empty when unfiltered.
        if (isV) {
            map.put("isV", isV);
        }
        map.put("truckTypes", truckTypes);

        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(UrlAPIs.TruckSrv.lookNearbyTrucks, JsonUtil.toJson(map),
                1000, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        if (isShowProgress)
                            showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        rvTruckList.refreshComplete();
                        rvTruckList.loadMoreComplete();
                        TruckInfoResponse p = JsonUtil.fromJson(result, TruckInfoResponse.class);
                        if (p != null && p.isSuccess()) {
                            // On refresh the old rows are cleared before the page is added;
                            // otherwise the page is appended. For example, a refresh returning 10
                            // trucks leaves exactly those 10 in the list.
                            if (isRefresh) {
                                truckInfoList.clear();
                                rvTruckList.refreshComplete();
                            } else {
                                rvTruckList.loadMoreComplete();
                            }

                            setTotalTruck(p.RecordCount);
                            // hasMore is checked against the index just requested. When it is
                            // true, index moves to the next page and load more is turned on; for
                            // example, a refresh sends index 1 and, with more pages, leaves index
                            // at 2 for the next onLoadMore.
                            if (p.hasMore(index)) {
                                index += 1;
                                rvTruckList.setLoadingMoreEnabled(true);
                            } else {
                                rvTruckList.setLoadingMoreEnabled(false);
                            }
                            truckInfoList.addAll(p.d);

                            // Distances are recomputed for every truck in the list, not only the
                            // new page, so earlier rows also pick up a location that arrived since
                            // they loaded.
                            for (TruckInfoResponse.TruckInfo truckInfo : truckInfoList) {
                                calDistance(truckInfo);
                            }

                            truckInfoNewAdapter.notifyDataSetChanged();
                        } else {
                            // A null parse result shows the generic network error; an unsuccessful
                            // response shows the server's ErrMsg.
                            showShortToast(p == null ? getString(R.string.net_exception) : p.ErrMsg);
                        }
                        // Cleared in both branches so that a later load more appends instead of
                        // clearing.
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                        // index is left unchanged on failure, so the next load more asks for the
                        // same page again.
                        if (isRefresh)
                            rvTruckList.refreshComplete();
                        else
                            rvTruckList.loadMoreComplete();
                        isRefresh = false;
                    }
                });
    }

    /**
     * Asks the server for one truck's phone number. When code is 0 and data is non-empty, a dialog
     * offers to dial it; any other result shows the server's msg.
     */
    private void getPhone(String truckId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("userType", 1);
        map.put("clientType", Config.ClientType);
        map.put("location", currentLocation);
        map.put("truckId", truckId);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(UrlAPIs.TruckSrv.lookTruckPhoneNumber, JsonUtil.toJson(map), 2000,
                new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        final LookTruckNumberEntity response = JsonUtil.fromJson(result, LookTruckNumberEntity.class);
                        if (response == null) {
                            showShortToast(getString(R.string.net_exception));
                        } else {
                            if (response.code == 0 && !TextUtils.isEmpty(response.data)) {
                                TipsDialog.showTwoButtonDialog(getActivity(), "直接联系司机师傅询问用车事项。联系时，请说是在一号货车上看到的，谢谢！  ", new ViewListener.OnConfirmListener() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        CommonUtil.callPhoneNumber(getActivity(), response.data);
                                    }
                                }, getString(R.string.cancle), "去联系");
                            } else {
                                showShortToast(response.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }

    private void setTotalTruck(int truckNum) {

        // The count is drawn as three spans, black text, the red number and black text, all at
        // size 14; for example, 25 shows the number 25 in red between the two black phrases.
        AndroidUtil.setTextSizeColor(tvTotalTruckService, new String[]{"附近有超过", String.valueOf(truckNum), "个司机可提供服务"},
                new int[]{color_black, color_red, color_black}, new int[]{14, 14, 14});

        // The click listener that opens NearActivity is attached only while the view is still
        // GONE, that is, when the count first becomes visible; later calls only update the text.
        if (tvTotalTruckService.getVisibility() == View.GONE) {
            tvTotalTruckService.setVisibility(View.VISIBLE);
            tvTotalTruckService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getActivity(), NearActivity.class));
                }
            });
        }
    }

    private void calDistance(TruckInfoResponse.TruckInfo truckInfo) {

        // A truck without a location, or any truck while the current location is unknown, gets
        // Integer.MAX_VALUE, which keeps it above every real distance when compared, and the label "2公里以外".
        if (truckInfo.Location == null || currentLocation == null) {
            truckInfo.distance = 2147483647;
            truckInfo.distanceStr = "2公里以外";
        } else {

            LatLng nowPoint = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            LatLng myPointLatLng = new LatLng(truckInfo.Location.Latitude,
                    truckInfo.Location.Longitude);

            // The distance is in meters and kept unrounded in truckInfo.distance, while the label
            // rounds it to one decimal.
            double distance = DistanceUtil.getDistance(nowPoint, myPointLatLng);

            //计算司机与当前位置距离
            truckInfo.distance = distance;

            // Under 1000 m the label shows meters, otherwise kilometers; for example, 850.04 shows
            // 850.0 米 and 1534.2 shows 1.5 公里.
            if (distance < 1000)
                truckInfo.distanceStr = String.format("距您<a><font color='#00a05a'>%.1f</font></a>米", distance);
            else
                truckInfo.distanceStr = String.format("距您<a><font color='#00a05a'>%.1f</font></a>公里", distance / 1000);
        }
    }

    /**
     * Opens DirectArriveActivity to order from the given truck, passing its TruckId, TruckType and
     * Name as extras.
     */
    private void goToOrderNewActivity(TruckInfoResponse.TruckInfo truckInfo) {
        Intent intent = new Intent();
        intent.putExtra("from", 2);//运单创建来源：2 是附近叫车
        intent.putExtra("fakeId", truckInfo.TruckId);
        intent.putExtra("fakeType", truckInfo.TruckType);
        intent.putExtra("TruckName", truckInfo.Name);
        intent.setClass(getActivity(), DirectArriveActivity.class);
        startActivity(intent);
    }
}
