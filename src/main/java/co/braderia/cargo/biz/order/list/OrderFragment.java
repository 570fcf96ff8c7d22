/*
 * Shows one tab of the user's orders as a paged XListView: a header pull reloads page 1 and a
 * footer pull fetches the next page, both as request 100 through the shared CommonNetHelper. Every
 * reply arrives in httpDataHandler and is dispatched on its connection id: 100 fills the list,
 * while 101, 103, 104 and 105 report the row actions. A row action opens an OrderDialog, remembers
 * the row's position and sends its request on confirm. On success, tab 0 reloads the whole list
 * and any other tab removes the remembered row. ITEM_INDEX selects the tab; it is sent with the
 * list request and carried into the detail, rating and payment screens.
 */
package co.braderia.cargo.biz.order.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.base.view.DialogTools;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.base.DResponse;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.detail.BaseOrderDetailActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.list.model.ConstomStatusHelper;
import co.braderia.cargo.biz.order.list.model.OrderBuilder;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse.OrderData;
import co.braderia.cargo.biz.order.list.model.ReCreateOrderResponse;
import co.braderia.cargo.biz.order.list.model.Status;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.dialog.OrderDialog;
import co.braderia.view.xlistview.RequestMode;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
    /**
     * Used as the request code when the detail screen is opened, and matched again in
     * onActivityResult.
     */
    public static final int DETAIL_CODE = 100;
    /**
     * A request code, despite the name: it is passed with the rating screen and matched in
     * onActivityResult.
     */
    public static final int RESULT_OK_RATE = 103;
    public static final int RESULT_OK_PAY = 104;
    /**
     * Static, so one list is shared by every instance; each page-1 refresh in any tab replaces it
     * with that page's data.
     */
    public static List<OrderData> listOrder = new ArrayList<>();
    /**
     * Tab index, set by newInstance and saved and restored under the key "currentItem". 0 means a
     * successful action reloads the list; any other value removes the acted-on row.
     */
    public int ITEM_INDEX = 0;
    protected Activity context;
    protected OrderDialog dialog;//自定义的弹窗
    private RequestMode currentRequestMode;
    private CommonNetHelper netHelper;
    private DialogTools dialogTools; // 弹窗

    private View rootView;
    private XListView listView;
    private TextView tvEmpty;

    private OrderAdapter orderAdapter;
    private List<OrderResponse.OrderData> orderList = new ArrayList<>();

    private int sumCount = 0;//用于判断是否已经到了最后一条数据，到了则无需处理
    private int pageNo = 0;//用于分页处理
    private List<OrderData> orderDataList = new ArrayList<>();//从适配器中得到订单列表的信息

    /**
     * All four positions index orderDataList. requestOrderList resets them to -1, and
     * removePosition skips -1.
     */
    private int cancleOrderPosition = -1;//记录取消叫车的position
    private int shipmentPosition = -1;//记录确认送达的position
    private int recreateOrderPosition = -1;//记录重新生成的position
    public int notTradedPosition = -1;//记录不能交易的position

    int currentItem = 0;

    // ------------------------------------
    // 网络请求回调
    // ------------------------------------
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {

        // Dismisses the loading dialog first, whichever request answered, and then branches on the
        // id the request was built with.
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            if (connectionId == 100) {
                try {
                    // A parse or UI error is only printed here; the failure UI runs for a null
                    // response or through onFail.
                    OrderResponse orderResponse = netHelper.getResponseValue(jsonString, OrderResponse.class);
                    refreshUI(currentRequestMode, orderResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (connectionId == 101) {
                //成功则刷新列表
                CommonBean misResp = netHelper.getResponseValue(jsonString, CommonBean.class);
                // A null parse result falls to the generic network alert, and a parsed failure
                // shows the server's ErrMsg.
                if (misResp != null) {
                    if (misResp.isSuccess()) {
                        // showInfo falls back to the net_warning text when ErrMsg is empty.
                        showInfo(misResp.ErrMsg);
                        if (ITEM_INDEX == 0) {
                            requestOrderList(RequestMode.REFRESH_MODE);//刷新列表UI
                        } else {
                            // The row index was stored when the not-trade dialog was confirmed.
                            removePosition(notTradedPosition);
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(misResp.ErrMsg, getActivity(), false);
                    }
                } else {
                    dialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), getActivity(), false);
                }
            } else if (connectionId == 105) {//重新生成回调
                ReCreateOrderResponse resetOrder = netHelper.getResponseValue(jsonString, ReCreateOrderResponse.class);
                LogsPrinter.debugError("_____CREATE_RESET_ORDER");
                if (resetOrder != null && resetOrder.isSuccess()) {
                    //显示返回的提示信息
                    Toast.makeText(getActivity(), resetOrder.ErrMsg, Toast.LENGTH_LONG).show();
                    // Opens the detail of the returned order only when the server gave it an ID,
                    // still under this tab's index.
                    if (!TextUtils.isEmpty(resetOrder.Data.ID)) {
                        //跳转订单详情界面
                        normalOrderToDetail(resetOrder.Data, ITEM_INDEX);
                    }
                } else {
                    dialogTools.showOneButtonAlertDialog(resetOrder == null || TextUtils.isEmpty(resetOrder.ErrMsg) ? getResources().getString(R.string.net_warning) : resetOrder.ErrMsg, getActivity(), false);
                }

            } else if (connectionId == 103) {//取消叫车回调
                DResponse dResponse = netHelper.getResponseValue(jsonString, DResponse.class);
                // The boolean d is the success flag of DResponse. A null response or empty ErrMsg
                // falls back to net_warning.
                if (dResponse != null && dResponse.d) {
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
                    if (ITEM_INDEX == 0) {//刷新列表UI
                        requestOrderList(RequestMode.REFRESH_MODE);
                    } else {
                        removePosition(cancleOrderPosition);
                    }
                } else {
                    dialogTools.showOneButtonAlertDialog(dResponse == null || TextUtils.isEmpty(dResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : dResponse.ErrMsg, getActivity(), false);

                }

            } else if (connectionId == 104) {//确认送达回调
                CommonBean shipmentResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                if (shipmentResponse != null && shipmentResponse.isSuccess()) {
                    // The list is updated before the message is toasted.
                    if (ITEM_INDEX == 0) {
                        requestOrderList(RequestMode.REFRESH_MODE);
                    } else {
                        removePosition(shipmentPosition);
                    }
                    showInfo(shipmentResponse.ErrMsg);
                } else {
                    dialogTools.showOneButtonAlertDialog(shipmentResponse == null || TextUtils.isEmpty(shipmentResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : shipmentResponse.ErrMsg, getActivity(), false);

                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            // A failed list load restores the list and paging state; other failures show both a
            // toast and an alert, the alert only while attached.
            if (connectionId == 100) {
                responseOrderListFailed();
            } else {
                showInfo();
                if (getActivity() != null) {
                    dialogTools.showOneButtonAlertDialog(getResources().getString(R.string.net_warning), getActivity(), false);
                }
            }
        }

    };
    /**
     * Each position is an index into orderDataList, which refreshUI keeps pointing at the
     * adapter's current rows.
     */
    OrderAdapter.OrderAdapterListener adapterListener = new OrderAdapter.OrderAdapterListener() {

        @Override
        public void onNotTradedClickListener(final int position) {//不能交易的点击
            LogsPrinter.debugError("____未成交  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            dialog.showNotTrade(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored only on confirm, so cancelling the dialog leaves the last recorded
                    // position untouched.
                    notTradedPosition = position;//记录点击的行位置，以刷新当前位置
                    String reason = dialog.getAnswer();
                    LogsPrinter.debugError("_____answer2=" + reason);
                    // With no reason, a short toast appears and the dialog stays open.
                    if (TextUtils.isEmpty(reason)) {
                        Toast.makeText(context, "请选择或输入理由", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request is sent before the loading dialog shows and the order dialog
                        // hides.
                        onNotTrade(netHelper, orderDataList.get(position).ID, reason);
                        dialogTools.showModelessLoadingDialog();
                        dialog.hide();
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void onCancleOrderClickListener(final int position) {//取消叫车
            LogsPrinter.debugError("____取消叫车  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            dialog.showCancleOrder(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancleOrderPosition = position;
                    onCancleOrder(netHelper, orderDataList.get(position).ID);
                    dialogTools.showModelessLoadingDialog();
                    dialog.hide();
                }
            });

        }

        public void onReceivingClickListener(final int position) {//确认接货
            LogsPrinter.debugError("____确认接货  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            dialog.showReceiving(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shipmentPosition = position;
                    // Sends the order along with the current location from BaiduLocationManager.
                    onReceiving(netHelper, orderDataList.get(position), BaiduLocationManager.getInstance(getActivity()).getLocationInfo());
                    dialogTools.showModelessLoadingDialog();
                    dialog.hide();
                }
            });

        }

        @Override
        public void onRateClickListener(int position) {
            // The dialog is dismissed before leaving for the rating screen.
            dialog.dismiss();
            LogsPrinter.debugError("____评价  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            onRate(orderDataList.get(position));
        }

        @Override
        public void onPayClickListener(int position) {
            LogsPrinter.debugError("____支付  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
            dialog.dismiss();
            onPay(orderDataList.get(position));
        }

        @Override
        public void onPayClickListener2(int position) {
            // Takes the same path as the first pay action.
            onPayClickListener(position);
        }

        @Override
        public void onReCreateOrder(final int position) {//重新生成的回调接口
            dialog.showReCreateOrder(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    recreateOrderPosition = position;//记录当前位置，以便刷新
                    LogsPrinter.debugError("____重新生成  ID=" + orderDataList.get(position).ID + ",no=" + orderDataList.get(position).OrderNo);
                    onRecreateOrder(netHelper, orderDataList.get(position).ID);
                    dialogTools.showModelessLoadingDialog();
                    dialog.hide();
                }
            });
        }

        @Override
        public void onDelete(int position) {
            // Only dismisses the dialog; no request is sent.
            dialog.dismiss();
        }
    };

    /**
     * Hides the order dialog on click.
     */
    protected android.view.View.OnClickListener hideDialog = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.hide();
        }
    };

    /**
     * ITEM_INDEX is set on the field directly, not through arguments; it survives recreation
     * because it is saved in onSaveInstanceState and read back in onCreate.
     */
    public static OrderFragment newInstance(int num) {
        OrderFragment fragment = new OrderFragment();
        fragment.ITEM_INDEX = num;
        LogsPrinter.debugError("______________newInstance=" + num);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing Intent leaves lindex at 0. Example: data carrying index_detail 2 refreshes
        // only a visible fragment with ITEM_INDEX 2, and a null Intent can refresh only tab 0.
        int lindex = 0;
        if (data != null) {
            lindex = data.getIntExtra("index_detail", 0);
        }
        if (isVisible() && ITEM_INDEX == lindex) {
            LogsPrinter.debugError("_______q get list" + lindex + ITEM_INDEX + "," + lindex);
            // All three request codes with RESULT_OK lead to the same page-1 reload.
            if (requestCode == DETAIL_CODE && resultCode == Activity.RESULT_OK) {
                requestOrderList(RequestMode.REFRESH_MODE);
            } else if (requestCode == RESULT_OK_RATE && resultCode == Activity.RESULT_OK) {
                //评价成功
                requestOrderList(RequestMode.REFRESH_MODE);
            } else if (requestCode == RESULT_OK_PAY && resultCode == Activity.RESULT_OK) {
                //支付成功
                requestOrderList(RequestMode.REFRESH_MODE);
            }
        }
        LogsPrinter.debugError("__________________q_Order回调啦___" + ITEM_INDEX + "," + lindex);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogsPrinter.debugError("______onCreateView" + ITEM_INDEX);
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        // context comes from onAttach, which runs before onCreateView.
        dialog = new OrderDialog(context);
        dialogTools = new DialogTools(context);

        // Every request sent through netHelper answers into httpDataHandler.
        netHelper = new CommonNetHelper(httpDataHandler);
        listView = (XListView) rootView.findViewById(R.id.lv_order);
        tvEmpty = (TextView) rootView.findViewById(R.id.emptyView);
        // The adapter starts on orderList; later pages reach it through setList and addList.
        orderAdapter = new OrderAdapter(context, orderList, adapterListener);
        listView.setAdapter(orderAdapter);
        listView.showHeader(true);
        // The footer stays hidden until refreshUI finds more pages.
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
                // Turns the ListView position into an adapter index by skipping the header rows.
                int index = getRealIndex(position);
                currentItem = index;
                Status status = ConstomStatusHelper.getOrderStatus(orderAdapter.getOrderDataList().get(index));
                // A cancelled order shows a toast and is not opened.
                if (status == Status.OrderType_hasCancel) {
                    showInfo("该订单已取消");
                    return;
                } else {
                    normalOrderToDetail(orderAdapter.getItemValue(index), ITEM_INDEX);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the tab index before super.onCreate, falling back to the value newInstance
            // set.
            ITEM_INDEX = savedInstanceState.getInt("currentItem", ITEM_INDEX);
        }
        LogsPrinter.debugError("______onCreate" + ITEM_INDEX);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        LogsPrinter.debugError("______onStop" + ITEM_INDEX);
        // Closes any loading dialog so it does not outlive the visible fragment.
        dialogTools.dismissLoadingdialog();
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here unless the fragment is hidden. isVisible() would also need the
        // window, which a page restored after a rotation does not have yet.
        if (!isHidden()) {
            LogsPrinter.debugError("_______________????111");
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    /**
     * 请求订单列表信息
     *
     * @param requestMode
     */
    private void requestOrderList(RequestMode requestMode) {
        LogsPrinter.debugError("______________1requestOrderList=" + ITEM_INDEX);
        // Clearing the positions makes a late action reply that arrives after this reload skip
        // removing a row at an index that no longer matches.
        cancleOrderPosition = -1;
        shipmentPosition = -1;
        recreateOrderPosition = -1;
        notTradedPosition = -1;
        tvEmpty.setVisibility(View.GONE);
        currentRequestMode = requestMode;
        // pageNo is 1-based. Example: a refresh sets 1, and two footer pulls then ask for pages 2
        // and 3.
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                pageNo++;
                break;
        }
        // The blocking loading dialog is shown only on a 2G connection.
        if (CommonUtil.is2G()) {
            dialogTools.showModelLoadingDialog();
        }
        // Uses the global user's ID, the page and this tab's index, with connection id 100.
        netHelper.requestNetData(new RequestBuilder(100, ServerUrl.GetPagedOrderListV2Android.getUrl(), OrderBuilder.getOrderListBuilder(GlobalUser.cargoUser.getUserID(), pageNo, ITEM_INDEX)).getIgnoreRequest());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores ITEM_INDEX under the key "currentItem", which onCreate reads back.
        outState.putInt("currentItem", ITEM_INDEX);
    }

    private void refreshUI(RequestMode requestMode,
                           OrderResponse response) {
        // A null response takes the same path as a failed load.
        if (response == null) {
            responseOrderListFailed();
        } else {
            sumCount = response.getSum();
            listView.setVisibility(View.VISIBLE);
            // The footer stays open while more pages exist. An empty page hides it, and a last
            // non-empty page marks the list as ended.
            boolean hasMore = response.hasMore(pageNo);
            if (hasMore) {
                listView.showFooter(hasMore);
            } else if (GenericUtil.isEmpty(response.Data)) {
                listView.showFooter(false);
            } else {
                listView.reachEnd();
            }
            switch (requestMode) {
                case REFRESH_MODE:
                    // A refresh replaces the adapter rows and the shared static list; a load-more
                    // only appends.
                    listOrder = response.Data;
                    listView.headerFinished(true);
                    orderAdapter.setList(response.Data);
                    break;
                case LOAD_MORE_MODE:
                    listView.footerFinished();
                    orderAdapter.addList(response.Data);
                    break;
            }
            // Re-read after every change, because the row callbacks index into this list.
            orderDataList = orderAdapter.getOrderDataList();
            if (GenericUtil.isEmpty(orderDataList)) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void responseOrderListFailed() {
        // On the first page, this ends the header pull and hides the footer.
        if (pageNo <= 1) {
            listView.headerFinished(true);
            listView.showFooter(false);
            listView.setFooterDividersEnabled(false);
        }
        // Steps back so the next footer pull asks for the same page again. Example: failing on
        // page 3 with sumCount 10 leaves pageNo 2, and the next pull requests 3.
        if (pageNo > 1 && pageNo < sumCount) {
            pageNo--;
        }
        // At or past the last reported count, the footer is closed and the list marked as ended.
        if (pageNo >= sumCount && sumCount > 0) {
            listView.showFooter(false);
            listView.reachEnd();
            listView.setFooterDividersEnabled(true);
        }
        listView.footerFinished();
        listView.showHeader(true);
        listView.setVisibility(View.VISIBLE);
        // The empty view depends on the rows already in the adapter, so earlier rows stay visible
        // after a failure.
        if (GenericUtil.isEmpty(orderAdapter.getOrderDataList())) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    public int getRealIndex(int position) {
        // Example: with one header, a tap at position 3 gives index 2. Position 0 is returned
        // unchanged.
        return position > 0 ? position - listView.getHeaderViewsCount() : position;
    }

    /**
     * 移除指定的position:
     *
     * @param cancleOrderPosition
     */
    private void removePosition(int cancleOrderPosition) {
        // The remembered position already indexes the adapter's rows. -1 means the list has
        // reloaded since, so nothing is removed.
        if (cancleOrderPosition < 0) {
            return;
        }
        int index = cancleOrderPosition;
        LogsPrinter.debugError("____INDEX_p=" + cancleOrderPosition + "," + index);
        LogsPrinter.debugError("____INDEX_" + orderAdapter.getOrderDataList().get(cancleOrderPosition).OrderNo);
        LogsPrinter.debugError("____INDEX_POSITION_" + orderAdapter.getOrderDataList().get(index).OrderNo);
        // Removes the row from the adapter, whose list orderDataList shares after refreshUI.
        orderAdapter.remove(index);
    }

    public void showInfo() {
        showInfo("");
    }

    /**
     * Shows nothing while detached. An empty message becomes the net_warning text.
     */
    public void showInfo(String msg) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_warning) : msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转到详情界面
     *
     * @param date
     */

    public void normalOrderToDetail(OrderResponse.OrderData date, int item) {
        DetailBean bean = new DetailBean();
        bean.itemIndex = item;
        bean.orderId = date.ID;
        bean.orderStatus = date.Status;
        bean.shippedUserType = date.ShippedUserType;
        bean.invariant = date.Invariant;
        bean.chosenUser = date.ChosenUser;
        // The coordinates stay 0.0 unless Invariant.GPS is present.
        bean.latitude = 0.0;
        bean.longitude = 0.0;
        bean.IsDeliveried = date.IsDeliveried;
        if (date.Invariant != null && date.Invariant.GPS != null) {
            bean.latitude = date.Invariant.GPS.Latitude;
            bean.longitude = date.Invariant.GPS.Longitude;
        }
        if (date.Pay != null) {
            bean.payStatus = date.Pay.PayStatus;
        } else {
            // payStatus is 0 when the order has no Pay object.
            bean.payStatus = 0;
        }
        LogsPrinter.debugError("_______q========1");
        // Started from the parent fragment, so getParentFragment() must not be null. The result
        // comes back with DETAIL_CODE.
        getParentFragment().
                startActivityForResult(BaseOrderDetailActivity.getInstanceIntent(getActivity(), bean, ITEM_INDEX), DETAIL_CODE);
    }

    /**
     * 点击确认接货
     *
     * @param date
     */
    public void onReceiving(CommonNetHelper netHelper, OrderData date, LocationBean nodes) {
        // Uses the user ID of a CargoUser built from the activity, not the global user.
        netHelper.requestNetData(OrderBuilder.orderShipmentBuilder(new CargoUser(getActivity()).getUserID(), date.ID, nodes));
    }

    /**
     * 重新生成订单的回调
     *
     * @param netHelper
     * @param ID
     */
    public void onRecreateOrder(CommonNetHelper netHelper, String ID) {
        // Sent with connection id 105, whose reply opens the new order's detail.
        netHelper.requestNetData(new RequestBuilder(105, ServerUrl.CreateResetOrder.getUrl(), OrderBuilder.createResetOrderBuilder(new CargoUser(getActivity()).getUserID(), ID)).getIgnoreRequest());
    }

    /**
     * 未成交的回调方法
     *
     * @param netHelper
     * @param ID
     * @param reason
     */
    public void onNotTrade(CommonNetHelper netHelper, String ID, String reason) {
        // Arguments go in the order order ID, reason, user ID.
        netHelper.requestNetData(OrderBuilder.getMismatchReasonBuilder(ID, reason, new CargoUser(getActivity()).getUserID()));
    }

    /**
     * 取消叫车的回调方法
     *
     * @param netHelper
     * @param ID
     */
    public void onCancleOrder(CommonNetHelper netHelper, String ID) {
        // Sends the user ID and the order ID.
        netHelper.requestNetData(OrderBuilder.cancelOrderBuilder(new CargoUser(getActivity()).getUserID(), ID));
    }

    public void onRate(OrderData date) {
        // Passes the order's ID, this tab's index and its Invariant, and returns with
        // RESULT_OK_RATE.
        getParentFragment().startActivityForResult(OrderRatingActivity.getInstanceIntent(getActivity(), date.ID, ITEM_INDEX, date.Invariant), RESULT_OK_RATE);
    }

    /**
     * 跳转到微信支付界面
     *
     * @param order
     */
    public void onPay(OrderData order) {
        // Does nothing without the order's Invariant, even though the dialog is already dismissed.
        if (order != null && order.Invariant != null) {
            getParentFragment().startActivityForResult(WXPayEntryActivity.getInstance(getActivity(), order.ID, ITEM_INDEX), RESULT_OK_PAY);
        }
    }

    @Override
    public void onPause() {
        // Only logs the tab index before the normal pause.
        LogsPrinter.debugError("_____onPause" + ITEM_INDEX);
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Only logs; context keeps the activity it was given in onAttach.
        LogsPrinter.debugError("_____onDetach" + ITEM_INDEX);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Only logs; the views and helpers created in onCreateView are not cleared here.
        LogsPrinter.debugError("_____onDestroyView" + ITEM_INDEX);
        super.onDestroyView();
    }

}
