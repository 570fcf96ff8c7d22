/*
 * Shows one user's carpool orders as a paged pull-to-refresh list, either finished (orderStatus 1)
 * or unfinished (2). Every load goes through requestOrderList, which sets the page number for the
 * mode, posts user ID, status and page, and hands a parsed reply to refreshUI. refreshUI replaces
 * or appends rows in orderDataList, the list given to the adapter. The first load starts once the
 * view exists and the page is shown to the user, and is retried on visibility changes until one
 * request succeeds. A static flag on OrderShowNewActivity makes onResume refresh the visible page.
 */
package co.braderia.ping.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.ping.adapter.OrderPingListAdapter;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.OrderPingItem;
import co.braderia.ping.model.response.FindUserOrdersResponse;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼车订单列表 Fragment
 */
public class OrderPingFragment extends BaseFragment {

    public static final int DETAIL_CODE = 100;

    /**
     * Static, so it is shared by every instance; it is set to true each time a row click opens
     * OrderShowNewActivity and is not reset in this class.
     */
    public static boolean mFromOrderPingFragment = false;
    /**
     * 1完成的订单。2为未完成的订单
     */
    public int orderStatus = 2;
    protected Context context;
    private View rootView;
    private XListView listView;
    private OrderPingListAdapter orderAdapter;
    private LinearLayout layoutEmptyView;
    private List<OrderPingItem> orderDataList = new ArrayList<OrderPingItem>();
    /**
     * Holds the last page asked for. It is 0 until the first request, REFRESH_MODE sets it to 1,
     * LOAD_MORE_MODE adds 1, and onFailure puts the old value back.
     */
    private int pageNo = 0;
    private RequestMode currentRequestMode;
    //请求订单是否成功，没成功过自动再次请求
    private boolean isRequestSuccess = false;

    /**
     * orderStatus is set on the field and also kept in the arguments Bundle, so a fragment the
     * system recreates keeps it.
     */
    public static OrderPingFragment newInstance(int num) {
        OrderPingFragment fragment = new OrderPingFragment();
        fragment.orderStatus = num;
        Bundle args = new Bundle();
        args.putInt("orderStatus", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回结果成功时刷新列表。
        if (resultCode == Activity.RESULT_OK) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can arrive before onCreateView has set listView and layoutEmptyView,
        // when isVisible() is false, so this call starts the load in that case.
        if (getUserVisibleHint() && !isRequestSuccess) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is cleared only by the visible page, which then refreshes.
        if (OrderShowNewActivity.mIsStatusChange) {
            if (getUserVisibleHint()) {
                OrderShowNewActivity.mIsStatusChange = false;
                requestOrderList(RequestMode.REFRESH_MODE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() keeps the request from running before the views used by requestOrderList
        // exist. After one success, coming back to this page does not reload.
        if (isVisibleToUser && isVisible() && !isRequestSuccess) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ping_fragment_order_list, null);
        listView = (XListView) rootView.findViewById(R.id.lv_order);
        layoutEmptyView = (LinearLayout) rootView.findViewById(R.id.layoutEmptyView);
        TextView tvPrompt = (TextView) layoutEmptyView.findViewById(R.id.tvPrompt);
        // Only status 2 gets the "no unfinished carpool orders" prompt; any other value gets the
        // "no finished carpool orders" prompt.
        if (orderStatus == 2) {
            tvPrompt.setText("没有未完成的拼车订单");
        } else {
            tvPrompt.setText("没有已完成的拼车订单");
        }
        Button btnHandle = (Button) layoutEmptyView.findViewById(R.id.btnHandle);
        btnHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), GoodsInfoCommit3Activity.class);
                startActivity(it);
            }
        });
        java.lang.String statusText = (orderStatus == 1 ? "已完成" : "未完成");
        // context was set in onCreate, which runs before onCreateView. orderDataList is handed to
        // the adapter here, and refreshUI later changes it in place before calling
        // notifyDataSetChanged.
        orderAdapter = new OrderPingListAdapter(context, orderDataList, statusText);
        listView.setAdapter(orderAdapter);
        listView.showHeader(true);
        // The footer stays hidden until a page arrives; refreshUI shows it and hides it again when
        // fewer than 10 rows come back.
        listView.showFooter(false);
        XListView.Callback callback = new XListView.Callback() {

            @Override
            public void onHeaderTriggerd() {
                requestOrderList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestOrderList(RequestMode.LOAD_MORE_MODE);
            }
        };
        listView.setCallback(callback);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops the header rows from the position before reading the adapter; for example,
                // with one header view, a tap at position 3 reads item 2.
                int index = getRealIndex(position);
                logger.e("====== listview click index: " + index);
                Bundle b = new Bundle();
                b.putSerializable("orderId", orderAdapter.getItem(index).id);
                Intent intent = new Intent(getActivity(), co.braderia.ping.ui.OrderShowNewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                mFromOrderPingFragment = true;
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            // Brings back the status from the arguments when the system recreates the fragment;
            // the current field value is used if the key is absent.
            orderStatus = getArguments().getInt("orderStatus", orderStatus);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void requestOrderList(final RequestMode requestMode) {
        // Hidden before every request; the failure path or an empty first page makes it visible
        // again.
        layoutEmptyView.setVisibility(View.GONE);

        // Each callback applies the response with the mode of its own request.
        currentRequestMode = requestMode;
        // Saved so a failure can undo the change. For example, pageNo 2 becomes 3 on load-more,
        // and a failure sets it back to 2.
        final int previousPageNo = pageNo;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                pageNo++;
                break;
        }
        // 3 is the request code passed back to the callback. The body is built from the user ID,
        // orderStatus and the page number just set.
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_findUserOrders,
                RequestParamBuilder.findUserOrders(mCargoUser.getUserID(), orderStatus, pageNo), 3, new ResponseCallBack<java.lang.String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, java.lang.String result) {
                        dismissCircleProgressDialog();
                        // This field is never set back to false, so after the first success the
                        // automatic loads in onActivityCreated and setUserVisibleHint stop.
                        isRequestSuccess = true;
                        FindUserOrdersResponse response = JsonUtil.fromJson(result, FindUserOrdersResponse.class);
                        // A null parse result, or one with null data, leaves the rows unchanged;
                        // refreshUI then only shows the list and footer and stops the header.
                        refreshUI(requestMode, response);
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        // Restores the page number from before this request, so the next
                        // load-more asks for the same page again.
                        pageNo = previousPageNo;
                        dismissCircleProgressDialog();
                        // Stops whichever indicator this request started: the footer for
                        // load-more, the header for a refresh.
                        if (requestMode == RequestMode.LOAD_MORE_MODE) {
                            listView.footerFinished();
                        } else {
                            listView.headerFinished(true);
                        }
                        showShortToast(getString(R.string.error_connection_server));
                        //如果列表为空，显示EmptyView
                        if (orderDataList.size() == 0) {
                            layoutEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void refreshUI(RequestMode mode, FindUserOrdersResponse response) {
        // The header is stopped and the footer shown before the data is read; the branches below
        // hide the footer when no further page is expected.
        listView.setVisibility(View.VISIBLE);
        listView.showFooter(true);
        listView.headerFinished(true);
        if (response != null && response.data != null) {
            // An empty page clears the rows on a refresh. If the current page is 1, the empty view
            // is shown; otherwise the list is marked as ended.
            if (GenericUtil.isEmpty(response.data)) {
                listView.showFooter(false);
                if (mode == RequestMode.REFRESH_MODE) {
                    orderDataList.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                //第一页没数据显示EmptyView，其他页不做处理
                if (pageNo == 1) {
                    layoutEmptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.reachEnd();
                    listView.showFooter(false);
                }
            } else {
                switch (mode) {
                    //加载初始化和下拉刷新
                    case REFRESH_MODE:
                        listView.headerFinished(true);
                        orderDataList.clear();
                        orderDataList.addAll(response.data);
                        // A page shorter than 10 rows means there is nothing more to load, so the
                        // footer is hidden. For example, 7 rows hide it and 10 keep it.
                        if (response.data.size() < 10) {
                            listView.showFooter(false);
                        }
                        break;
                    //加载更多历史订单
                    case LOAD_MORE_MODE:
                        listView.footerFinished();
                        // A short page on load-more also calls reachEnd, so the footer stops
                        // offering more pages.
                        if (response.data.size() < 10) {
                            listView.reachEnd();
                            listView.showFooter(false);
                        }
                        orderDataList.addAll(response.data);
                        break;
                }
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    //通过position获取真实下标，去掉头部元素
    private int getRealIndex(int position) {
        // Position 0 is returned unchanged. Other positions lose the header count; for example,
        // position 1 with one header gives index 0.
        if (position > 0) {
            position -= listView.getHeaderViewsCount();
        }
        return position;
    }

    private void removePosition(int cancleOrderPosition) {
        // The index refers to orderDataList, not to a list position; convert it with getRealIndex
        // first.
        orderDataList.remove(cancleOrderPosition);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager field to null by reflection
        // when the fragment detaches. If the field is missing or access is refused, the error is
        // rethrown as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
