/*
 * Shows one tab of the user's paged order list and handles the actions a user can take on each
 * order row. ITEM_INDEX picks the tab: it goes out with every list request and is matched against
 * returned activity results. Pull-to-refresh and load-more call requestOrderList, which posts a
 * request tagged GET_ORDER. The one shared callBack then routes the parsed page through refreshUI
 * and loadData to a main-thread Handler, which fills the adapter. Row buttons reach
 * adapterListener, which remembers a row position and sends cancel, recreate or delete requests;
 * their replies remove that row or reload the list.
 */
package co.braderia.cargo.biz.order.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.DResponse;
import co.braderia.cargo.biz.order.detail.MismatchedActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.list.model.OrderBuilder;
import co.braderia.cargo.biz.order.list.model.OrderDResponse;
import co.braderia.cargo.biz.order.list.model.OrderParameter;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.ReCreateOrderResponse;
import co.braderia.cargo.biz.order.model.OrderListRefreshEvent;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.GlobalUser;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.dialog.OrderDialog;
import co.braderia.view.xlistview.LikeNeteasePull2RefreshListView;
import co.braderia.view.xlistview.RequestMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFragment2 extends BaseFragment {
    /**
     * Message codes for _Handler: LOAD_DATA_FINISH appends a page to the adapter,
     * REFRESH_DATA_FINISH replaces its whole list.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;

    /**
     * Host activity stored in onAttach; onCreateView passes it to OrderDialog and OrderAdapter, so
     * the fragment must be attached before its view is built.
     */
    protected Activity context;

    /**
     * Activity request codes passed to startActivityForResult; onActivityResult reloads the list
     * for each of them. They are separate from the network request codes near the end of the
     * class.
     */
    public final int DETAIL_CODE = 100;
    //评价
    public final int RESULT_OK_RATE = 103;
    //支付
    public final int RESULT_OK_PAY = 104;
    //不可交易
    protected final int RESULT_OK_NOT_TRADE = 102;

    /**
     * Tab index, set by newInstance and saved in onSaveInstanceState under "currentItem". It is
     * passed to OrderBuilder with each list request and compared with the "index_detail" result
     * extra.
     */
    public int ITEM_INDEX = 0;


    /**
     * Set as the list's empty view when a load leaves no orders; it holds btnNewOrder.
     */
    LinearLayout layoutNewOrder;

    Button btnNewOrder;

    private OrderAdapter orderAdapter;
    private LikeNeteasePull2RefreshListView listView;
    /**
     * Initial list given to the adapter when it is constructed in onCreateView.
     */
    private List<OrderResponse.OrderData> orderList = new ArrayList<>();
    /**
     * Value of response.getSum() from the last successful page; responseOrderListFailed compares
     * pageNo against it.
     */
    private int sumCount = 0;
    /**
     * One-based page number: a refresh sets it to 1, a load-more adds 1 before sending, and a
     * failed load-more may subtract 1 again.
     */
    private int pageNo = 0;
    private View rootView;

    /**
     * Copy of the adapter's list reference, refreshed after each load and removal; adapterListener
     * indexes into it and checks each position against its size.
     */
    private List<OrderResponse.OrderData> orderDataList = new ArrayList<>();


    /**
     * Mode of the most recent requestOrderList call; onSuccess reads it to choose between
     * appending and replacing.
     */
    private RequestMode currentRequestMode;
    /**
     * Row positions remembered when the user confirms an action, so the reply knows which row to
     * drop; -1 means none, and every list request resets them all.
     */
    private int cancleOrderPosition = -1;
    private int shipmentPosition = -1;
    private int recreateOrderPosition = -1;
    public int notTradedPosition = -1;
    private int deletePosition = -1;
    /**
     * Last touch point on the list, as integer x and y, rewritten on every touch event.
     */
    private int[] startingLocation;
    /**
     * Adapter index of the last row tapped.
     */
    int currentItem = 0;
    /**
     * Callback that switches the visible tab. newInstance supplies it; after re-creation, onCreate
     * takes it from the parent fragment if that fragment implements the interface.
     */
    onChangeTabListener onChangeTabListener;

    /**
     * Sets fields directly instead of using arguments, so after re-creation ITEM_INDEX comes back
     * only through the saved "currentItem" value read in onCreate.
     */
    public static OrderFragment2 newInstance(int num, onChangeTabListener onChangeTabListener) {
        OrderFragment2 fragment = new OrderFragment2();
        fragment.ITEM_INDEX = num;
        fragment.onChangeTabListener = onChangeTabListener;
        LogsPrinter.debugError("______________newInstance=" + num);
        return fragment;
    }

    /**
     * Confirmation dialog for cancel, recreate and delete; built in onCreateView.
     */
    protected OrderDialog dialog;


    /**
     * Reloads from page 1; called by the EventBus refresh handler.
     */
    public void reloadData() {
        requestOrderList(RequestMode.REFRESH_MODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count. A missing intent leaves the index at 0, so such results can
        // refresh only tab 0. Example: tab 2, visible, gets code 104 with "index_detail" 2, so it
        // refreshes.
        if (resultCode == Activity.RESULT_OK) {
            int lindex = 0;
            if (data != null)
                lindex = data.getIntExtra("index_detail", 0);
            if (this.isVisible() && ITEM_INDEX == lindex) {
                LogsPrinter.debugError("_______q get list" + lindex + ITEM_INDEX + "," + lindex);
                // Each of the four request codes leads to the same refresh from page 1.
                if (requestCode == DETAIL_CODE && resultCode == Activity.RESULT_OK) {
                    requestOrderList(RequestMode.REFRESH_MODE);

                } else if (requestCode == RESULT_OK_RATE) {
                    requestOrderList(RequestMode.REFRESH_MODE);
                } else if (requestCode == RESULT_OK_PAY) {
                    requestOrderList(RequestMode.REFRESH_MODE);
                } else if (requestCode == RESULT_OK_NOT_TRADE) {
                    requestOrderList(RequestMode.REFRESH_MODE);
                }
            }


            // Logged for every OK result, whether or not this tab matched.
            LogsPrinter.debugError("__________________q_Order回调啦___" + ITEM_INDEX + "," + lindex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogsPrinter.debugError("______onCreateView" + ITEM_INDEX);
        // The layout must be inflated before the lookups below; every later view access depends on
        // these fields.
        rootView = inflater.inflate(R.layout.fragment_order2, container, false);
        dialog = new OrderDialog(context);
        listView = (LikeNeteasePull2RefreshListView) rootView.findViewById(R.id.mListView);
        layoutNewOrder = (LinearLayout) rootView.findViewById(R.id.layoutNewOrder);
        tvOrderEmptyView = (TextView) rootView.findViewById(R.id.tvOrderEmptyView);
        btnNewOrder = (Button) rootView.findViewById(R.id.btnNewOrder);
        // Starts DirectArriveActivity from the host activity, without expecting a result.
        btnNewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DirectArriveActivity.class));
            }
        });

        // The adapter reports row button taps through adapterListener.
        orderAdapter = new OrderAdapter(context, orderList, adapterListener);
        listView.setAdapter(orderAdapter);
        // Pulling down reloads page 1; reaching the bottom requests the next page.
        listView.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogsPrinter.debugError("____api", "onRefresh:");
                requestOrderList(RequestMode.REFRESH_MODE);
            }
        });
        listView.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogsPrinter.debugError("____api", "onLoad:");
                requestOrderList(RequestMode.LOAD_MORE_MODE);
            }
        });
        // Refresh, load-more and auto-load start enabled; refreshUI turns load-more off once the
        // server reports no further pages.
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setDoRefreshOnUIChanged(true);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the list still handle scrolling and item clicks after the
                // coordinates are recorded.
                startingLocation = new int[2];
                startingLocation[0] = (int) motionEvent.getX();
                startingLocation[1] = (int) motionEvent.getY();
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network the tap shows the net_exception text and opens nothing.
                if (!CommonUtil.isNetworkAvailable(context)) {
                    showInfo(getString(R.string.net_exception));
                    return;
                }
                // The raw position includes header rows; getRealIndex turns it into an adapter
                // index before the order is read.
                int index = getRealIndex(position);
                currentItem = index;
                int status = OrderStatusNew.getOrderStatus(orderAdapter.getOrderDataList().get(index));
                // Passes 1 when OrderStatusNew reports the order as cancelled and 0 otherwise.
                normalOrderToDetail(orderAdapter.getOrderDataList().get(index), status == OrderStatusNew.SimpleOrderStatus.OrderType_hasCancel ? 1 : 0);
            }
        });
        // Registers for OrderListRefreshEvent here and unregisters in onDestroyView, so events are
        // received only while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * greenrobot EventBus calls this on the main thread because of its method name; any
     * OrderListRefreshEvent reloads this tab from page 1.
     */
    public void onEventMainThread(OrderListRefreshEvent event) {
        reloadData();
    }

    /**
     * pType 0 means replace and 1 means append; any other value sends nothing. Work goes through
     * _Handler so the adapter changes on the main looper.
     */
    public void loadData(int pType, List<OrderResponse.OrderData> data) {
        if (pType == 0) {
            Message _Msg = _Handler.obtainMessage(REFRESH_DATA_FINISH, data);
            _Handler.sendMessage(_Msg);
        } else if (pType == 1) {
            Message _Msg = _Handler.obtainMessage(LOAD_DATA_FINISH, data);
            _Handler.sendMessage(_Msg);
        }
    }

    /**
     * Bound to the main looper, so messages from loadData run on the UI thread whatever thread
     * they were sent from.
     */
    final Handler _Handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_DATA_FINISH:

                    if (orderAdapter != null) {
                        orderAdapter.addList((ArrayList<OrderResponse.OrderData>) msg.obj);
                    }
                    listView.onLoadMoreComplete();
                    // Checks the total rows in the adapter, not just the new page. Example: a
                    // refresh returning 7 rows hides the footer; a load-more taking 20 rows to 25
                    // does not.
                    if (orderAdapter.getOrderDataList().size() < 10)
                        listView.hideFooter();
                    // Keeps adapterListener's positions in step with what the adapter now shows.
                    orderDataList = orderAdapter.getOrderDataList();
                    break;
                case REFRESH_DATA_FINISH:
                    if (orderAdapter != null) {
                        orderAdapter.setList((ArrayList<OrderResponse.OrderData>) msg.obj);
                    }
                    listView.onRefreshComplete();
                    if (orderAdapter.getOrderDataList().size() < 10)
                        listView.hideFooter();
                    orderDataList = orderAdapter.getOrderDataList();
                    break;
            }

            // The empty view is only ever set here, and only when the list is empty.
            if (GenericUtil.isEmpty(orderDataList)) listView.setEmptyView(layoutNewOrder);
        }
    };

    TextView tvOrderEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogsPrinter.debugError("______onCreate" + ITEM_INDEX);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tab index, since newInstance stores it in a field that is lost on
            // re-creation.
            ITEM_INDEX = savedInstanceState.getInt("currentItem", ITEM_INDEX);
            if (getParentFragment() instanceof onChangeTabListener)
                onChangeTabListener = (onChangeTabListener) getParentFragment();
        }
    }

    @Override
    public void onStop() {
        LogsPrinter.debugError("______onStop" + ITEM_INDEX);
        // Dismisses any progress dialog still showing when the fragment stops.
        dismissCircleProgressDialog();
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only tab 0 loads itself when its view is created; in this class other tabs load through
        // reloadData, the refresh event, activity results or a user pull.
        if (ITEM_INDEX == 0)
            requestOrderList(RequestMode.REFRESH_MODE);
    }

    public void requestOrderList(RequestMode requestMode) {
        LogsPrinter.debugError("______________1requestOrderList=" + ITEM_INDEX);
        // Remembered row positions are cleared because the list is about to change under them.
        cancleOrderPosition = -1;
        shipmentPosition = -1;
        recreateOrderPosition = -1;
        notTradedPosition = -1;
        deletePosition = -1;
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                // Load-more is re-enabled before the page number goes up.
                listView.setCanLoadMore(true);
                pageNo++;
                break;
        }
        // The reply comes back to callBack tagged GET_ORDER.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetPagedOrderListV2Android,
                OrderBuilder.getOrderListBuilder(GlobalUser.cargoUser.getUserID(), pageNo, ITEM_INDEX),
                GET_ORDER, callBack);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentItem", ITEM_INDEX);
        super.onSaveInstanceState(outState);
    }

    /**
     * One callback for all requests in this class; the request code decides which branch handles
     * the reply.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            switch (requestCode) {
                case GET_ORDER:
                    // List loads show a progress dialog only on 2G; every other request always
                    // shows one.
                    if (CommonUtil.is2G()) {
                        showCircleProgressDialog();
                    }
                    break;
                default:
                    showCircleProgressDialog();
                    break;
            }
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            // Progress is dismissed first; the reply is ignored when the fragment is no longer
            // attached to an activity.
            dismissCircleProgressDialog();
            if (getActivity() != null)
                switch (requestCode) {
                    case GET_ORDER:
                        try {
                            // Any exception from parsing or updating the UI is printed and
                            // dropped; responseOrderListFailed is not called in that case.
                            refreshUI(currentRequestMode, JsonUtil.fromJson(result, OrderDResponse.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case CANCLE_ORDER:
                        DResponse response = JsonUtil.fromJson(result, DResponse.class);
                        if (response != null && response.isSuccess()) {
                            Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
                            // Tab 0 removes the cancelled row in place; other tabs reload from
                            // page 1.
                            if (ITEM_INDEX == 0) {
                                removePosition(cancleOrderPosition);
                            } else requestOrderList(RequestMode.REFRESH_MODE);

                        } else {
                            // Shows the server's ErrMsg, or the net_warning text when the reply is
                            // missing or its message is empty.
                            TipsDialog.showOneButtonDialog(getActivity(), response == null || TextUtils.isEmpty(response.ErrMsg) ? getResources().getString(R.string.net_warning) : response.ErrMsg, new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                        }
                        break;
                    case RESET_ORDER:
                        ReCreateOrderResponse resetOrder = JsonUtil.fromJson(result, ReCreateOrderResponse.class);
                        // An unparsable reply shows net_exception and stops here.
                        if (resetOrder == null) {
                            TipsDialog.showOneButtonDialog(getActivity(), getString(R.string.net_exception), new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            return;
                        }
                        // On success the server message is shown as a toast, and the returned
                        // order opens in the detail screen only if it has an ID.
                        if (resetOrder.isSuccess() && resetOrder.Data != null) {
                            Toast.makeText(getActivity(), resetOrder.ErrMsg, Toast.LENGTH_LONG).show();
                            if (!TextUtils.isEmpty(resetOrder.Data.ID))
                                normalOrderToDetail(resetOrder.Data, ITEM_INDEX);
                        } else {
                            TipsDialog.showOneButtonDialog(getActivity(), resetOrder.ErrMsg, new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                        }
                        break;
                    //删除订单
                    case DELETE_ORDER:
                        // The delete reply's d field carries the success flag; getErrMsg supplies
                        // the text for both success and failure.
                        BaseDResponse<DResponse> deleteResp = JsonUtil.fromJson(result, BaseDResponse.class);
                        if (deleteResp == null || deleteResp.d == null) {
                            TipsDialog.showOneButtonDialog(getActivity(), getString(R.string.net_exception), new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            return;
                        }
                        if (deleteResp.d.isSuccess()) {
                            showInfo(deleteResp.getErrMsg());
                            removePosition(deletePosition);
                            // Cleared only after a successful removal; a failed delete leaves the
                            // position set until the next list request.
                            deletePosition = -1;
                        } else {
                            TipsDialog.showOneButtonDialog(getActivity(), deleteResp.getErrMsg(), new ViewListener.OnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case GET_ORDER:
                    LogsPrinter.debugError("______________2f=GET_ORDER");
                    // A failed list load restores the list's refresh and paging state.
                    responseOrderListFailed();
                    break;
                default:
                    if (getActivity() != null) {
                        // Every other failed request shows the net_warning dialog when the
                        // fragment is attached.
                        TipsDialog.showOneButtonDialog(getActivity(), getResources().getString(R.string.net_warning), new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                    } else {
                        showInfo();
                    }
                    break;
            }
        }
    };

    /**
     * Positions from the adapter index into orderDataList; each handler checks the bound before
     * reading it.
     */
    OrderAdapter.OrderAdapterListener adapterListener = new OrderAdapter.OrderAdapterListener() {
        @Override
        public void onNotTradedClickListener(int position) {
            if (position < orderDataList.size()) {
                // Started from the parent fragment, so the RESULT_OK_NOT_TRADE result goes to the
                // parent fragment.
                getParentFragment().startActivityForResult(new Intent(getActivity(), MismatchedActivity.class).putExtra("orderId", orderDataList.get(position).ID), RESULT_OK_NOT_TRADE);
            }
        }

        @Override
        public void onCancleOrderClickListener(final int position) {
            if (position < orderDataList.size()) {
                LogsPrinter.debugError("____取消叫车  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
                dialog.showCancleOrder(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is stored only once the user confirms, right before the
                        // cancel request goes out.
                        cancleOrderPosition = position;
                        onCancleOrder(orderDataList.get(position).ID);
                        dialog.hide();
                    }
                });
            }
        }

        @Override
        public void onRateClickListener(int position) {
            // Closes any open confirmation dialog before opening the rating screen.
            dialog.dismiss();
            if (position < orderDataList.size()) {
                onRate(orderDataList.get(position));
                LogsPrinter.debugError("____评价  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            }
        }

        @Override
        public void onPayClickListener(int position) {
            dialog.dismiss();
            if (position < orderDataList.size()) {
                LogsPrinter.debugError("____支付  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
                onPay(orderDataList.get(position));
            }
        }

        // Same as onPayClickListener except that onPay2 also asks the payment screen to load the
        // order status.
        @Override
        public void onPayClickListener2(int position) {
            dialog.dismiss();
            if (position < orderDataList.size()) {
                LogsPrinter.debugError("____支付  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);

                onPay2(orderDataList.get(position));
            }
        }

        @Override
        public void onReCreateOrder(final int position) {
            dialog.showReCreateOrder(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound is checked when the user confirms, because the list may have
                    // reloaded while the dialog was open.
                    if (position < orderDataList.size()) {
                        recreateOrderPosition = position;
                        LogsPrinter.debugError("____重新生成  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
                        onRecreateOrder(orderDataList.get(position).ID);
                        dialog.hide();
                    }
                }
            });
        }

        @Override
        public void onDelete(final int position) {
            dialog.showDelete(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before the request so the DELETE_ORDER reply can
                    // remove that row.
                    if (position < orderDataList.size()) {
                        deletePosition = position;
                        onDeleteOrder(orderDataList.get(position).ID);
                        dialog.hide();
                    }
                }
            });
        }
    };

    private void refreshUI(RequestMode mode, OrderDResponse resp) {
        // A missing body counts as a failure and may also move tab 0 to tab 1.
        if (resp == null || resp.d == null) {
            responseOrderListFailed();
            toFinishTab();
        } else {
            OrderResponse response = resp.d;
            sumCount = response.getSum();
            listView.setVisibility(View.VISIBLE);
            // Uses the page number just requested: if more pages remain, load-more stays on,
            // otherwise it is turned off.
            boolean hasMore = response.hasMore(pageNo);
            listView.setCanRefresh(true);
            if (hasMore) {
                listView.setAutoLoadMore(true);
                listView.setCanLoadMore(true);

            } else {
                listView.setCanLoadMore(false);
            }
            switch (mode) {
                case REFRESH_MODE:
                    loadData(0, response.Data);
                    // An empty first page on tab 0 switches to tab 1, at most once per fragment
                    // instance.
                    if (GenericUtil.isEmpty(response.Data)) {
                        toFinishTab();
                    }
                    break;
                case LOAD_MORE_MODE:
                    loadData(1, response.Data);
                    break;
            }
        }
    }

    /**
     * Set once toFinishTab has switched tabs, so later empty loads do not switch again.
     */
    boolean hasChange = false;

    private void toFinishTab() {
        // Only tab 0 asks the listener to show tab 1, and only once.
        if (ITEM_INDEX == 0 && !hasChange) {
            hasChange = true;
            onChangeTabListener.change(1);
        }
    }

    private void responseOrderListFailed() {
        // Example: pageNo 3 and sumCount 20 means the failed page is undone, pageNo goes back to
        // 2, and the footer reports failure. With pageNo 1, only the refresh header is closed
        // before onLoadFailed.
        if (pageNo <= 1) {
            listView.onRefreshComplete();
        }
        if (pageNo > 1 && pageNo < sumCount) {
            pageNo--;
        }
        // When pageNo has reached sumCount, load-more is also marked complete before the failure
        // is shown.
        if (pageNo >= sumCount && sumCount > 0) {
            listView.onLoadMoreComplete();
        }
        listView.onLoadFailed();
    }

    /**
     * Position 0 is returned as is; any other position has the header count taken off. Example:
     * one header and position 3 give index 2.
     */
    public int getRealIndex(int position) {
        int index = position;
        if (position > 0)
            index = position - listView.getHeaderViewsCount();
        return index;
    }

    private void removePosition(int cancleOrderPosition) {
        getRealIndex(cancleOrderPosition);
        // Removes the row only when the index lies inside the adapter's list, so -1 or a stale
        // position changes nothing.
        if (cancleOrderPosition >= 0 && cancleOrderPosition < orderAdapter.getOrderDataList().size())
            orderAdapter.remove(cancleOrderPosition);
        // The snapshot is resynced so later row positions match the shortened list.
        orderDataList = orderAdapter.orderDataList;
    }

    public void showInfo() {
        showInfo("");
    }

    /**
     * An empty message falls back to net_warning; nothing is shown when the fragment is detached.
     */
    public void showInfo(String msg) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_warning) : msg, Toast.LENGTH_LONG).show();
    }

    public void normalOrderToDetail(OrderResponse.OrderData date, int item) {
        LogsPrinter.debugError("_______q========1");
        // The order goes to the detail screen in the "orderDetail" extra, started from the parent
        // fragment with no result requested and no transition animation.
        getParentFragment().startActivity(new Intent(getActivity(), OrderDetailNewActivity.class).putExtra("orderDetail", date));
        getActivity().overridePendingTransition(0, 0);
    }

    //重新生成订单
    public void onRecreateOrder(String ID) {
        // User ID comes from a new CargoUser built on the activity, while list requests use
        // GlobalUser.cargoUser.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.ReCreateOrder, OrderBuilder.createResetOrderBuilder(new CargoUser(getActivity()).getUserID(), ID), RESET_ORDER, callBack);
    }

    public void onDeleteOrder(String ID) {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.DeleteOrdered, OrderBuilder.deleteOrderParameter(new CargoUser(getActivity()).getUserID(), ID), DELETE_ORDER, callBack);
    }

    //取消订单
    public void onCancleOrder(String ID) {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Orders.CancleOrder, new OrderParameter().getCancleOrderParameter(new CargoUser(getActivity()).getUserID(), ID), CANCLE_ORDER, callBack);
    }

    //评价
    public void onRate(OrderResponse.OrderData date) {
        // Started from the parent fragment with RESULT_OK_RATE, so the rating result goes to the
        // parent fragment.
        getParentFragment().startActivityForResult(OrderRatingActivity.orderListToRating(getActivity(), date.ID, ITEM_INDEX, date.Invariant), RESULT_OK_RATE);
    }

    //等待支付
    public void onPay2(OrderResponse.OrderData date) {
        // Skipped when the order or its Invariant is null; otherwise opens payment with the order
        // ID and the rating flag.
        if (date != null && date.Invariant != null) {
            getParentFragment().startActivityForResult(new Intent(getActivity(), WXPayEntryActivity.class).putExtra("orderId", date.ID).putExtra("isLoadOrderStatus", true).putExtra(NEED_TO_RATING, true), RESULT_OK_PAY);
        }
    }

    //等待支付
    public void onPay(OrderResponse.OrderData date) {
        if (date != null && date.Invariant != null) {
            getParentFragment().startActivityForResult(new Intent(getActivity(), WXPayEntryActivity.class).putExtra("orderId", date.ID).putExtra(NEED_TO_RATING, true), RESULT_OK_PAY);
        }
    }

    /**
     * Network request codes sent to NetRequestHelper and handed back to callBack.
     */
    protected final static int GET_ORDER = 10011;
    private final static int CANCLE_ORDER = 103;
    private final static int RESET_ORDER = 105;
    private final static int DELETE_ORDER = 106;

  /*订单列表keys*/

    private final static String NEED_TO_RATING = "needToRatingDetail";

    @Override
    public void onPause() {
        LogsPrinter.debugError("_____onPause" + ITEM_INDEX);
        super.onPause();
    }

    @Override
    public void onDetach() {
        LogsPrinter.debugError("_____onDetach" + ITEM_INDEX);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogsPrinter.debugError("_____onDestroyView" + ITEM_INDEX);
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Click listener that only hides the order dialog.
     */
    protected View.OnClickListener hideDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.hide();
        }
    };

    /**
     * Implemented by the tab host; toFinishTab calls change(1).
     */
    public interface onChangeTabListener {
        public void change(int index);
    }
}
