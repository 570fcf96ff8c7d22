/*
 * Lists one driver's rating entries for a single rate filter, with pull-to-refresh and paged
 * load-more. newInstance stores the tab index and FakeID as arguments, and onViewCreated sets up
 * the list and its adapter over rateList. The first request is made in onActivityCreated when the
 * page is already current, or later from setUserVisibleHint. requestData posts a JSON body to the
 * paged rate service. Its callback uses the shared index and isRefresh fields to decide whether to
 * replace or extend rateList, and which completion to signal.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.adapter.TruckRateAdapter;
import co.braderia.cargo.biz.center.freqtruck.model.RateResponse;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseFragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckRateFragment extends BaseFragment{
    private XRecyclerView lvRate;
    private TruckRateAdapter truckRateAdapter;
    private List<RateResponse.RateEntity> rateList;
    /**
     * Set once any reply is parsed, even an unsuccessful one, after which becoming visible no
     * longer triggers a load; a network failure leaves it false.
     */
    private boolean isRequestSuccess = false;
    /**
     * Next page number to request; reset to 1 on refresh and advanced only when the server reports
     * more pages.
     */
    private int index = 1;
    private boolean isRefresh = false;

    public static TruckRateFragment newInstance(int currentTab, String mTruckfakeId) {
        Bundle args = new Bundle();
        args.putInt("currentTab", currentTab);
        args.putString("fakeId",mTruckfakeId);
        TruckRateFragment fragment = new TruckRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TruckRateFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truck_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvRate = (XRecyclerView)view.findViewById(R.id.lvRate);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getUserVisibleHint()){
            refreshList();
        }
    }

    //用以监听滑动，解决懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view exists, so an early hint is left to
        // onActivityCreated. The isRequestSuccess check stops a reload each time the user swipes
        // back.
        if(isVisibleToUser && isVisible() && !isRequestSuccess){
            refreshList();
        }
    }

    /**
     * isRefresh must be set before the request so the callback clears the list and ends the
     * pull-to-refresh animation rather than the load-more one.
     */
    private void refreshList() {
        isRefresh = true;
        index = 1;
        requestData(true);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        lvRate.setLayoutManager(layoutManager);
        rateList = new ArrayList<RateResponse.RateEntity>();
        truckRateAdapter = new TruckRateAdapter(getActivity(),rateList);
        lvRate.setAdapter(truckRateAdapter);
        //control refresh and load more
        lvRate.setRefreshProgressStyle(22);
        // Load-more starts off and is switched on by the callback only once a reply reports more
        // pages.
        lvRate.setLoadingMoreEnabled(false);
        lvRate.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lvRate.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current index, which the previous reply already advanced,
                // and passes false so no progress dialog appears.
                requestData(false);
            }
        });
    }

    private void requestData(final boolean isShowProgress) {
        final int currentTab = getArguments().getInt("currentTab");
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("userfakeid",getArguments().getString("fakeId"));
        map.put("pageno", String.valueOf(index));
        map.put("userType", "2");
        // Any tab index other than 0, 1 or 2 sends no ratetype at all.
        if(currentTab == 0){
            map.put("ratetype", "-1");
        }else if (currentTab == 1){
            map.put("ratetype","0");
        }else if (currentTab == 2){
            map.put("ratetype","2");
        }
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(UrlAPIs.SharedSvc.GetClientPagedOrderRateDetail, JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                // Only a refresh on the first tab shows the progress dialog; the dismiss calls in
                // both outcomes run regardless.
                if(isShowProgress && currentTab == 0)
                    showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                RateResponse response = JsonUtil.fromJson(result,RateResponse.class);
                isRequestSuccess = true;
                if (response != null && response.isSuccess()) {

                        // Old rows are cleared only after a successful refresh, so a failed
                        // refresh leaves the previous list on screen.
                        if(isRefresh){
                            rateList.clear();
                            lvRate.refreshComplete();
                        }else{
                            lvRate.loadMoreComplete();
                        }
                        // Trace: a refresh requests pageno 1. If hasMore(1) holds, index becomes 2
                        // and load-more is enabled, so the next pull fetches page 2 and appends
                        // it.
                        if(response.hasMore(index)){
                            index ++;
                            lvRate.setLoadingMoreEnabled(true);//release pull refresh and load more
                        }else{
                            lvRate.setLoadingMoreEnabled(false);
                        }
                        rateList.addAll(response.Data);
                        truckRateAdapter.notifyDataSetChanged();

                } else {
                    showShortToast(response == null ? getString(R.string.net_exception) : response.ErrMsg);
                    if(isRefresh){
                        lvRate.refreshComplete();
                    }else{
                        lvRate.loadMoreComplete();
                    }
                }
                // Cleared after every reply so a later load-more callback is not treated as a
                // refresh.
                isRefresh = false;
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
                if(isRefresh){
                    lvRate.refreshComplete();
                }else{
                    lvRate.loadMoreComplete();
                }
                isRefresh = false;
            }
        });
    }
}
