/*
 * Shows the summary card for one user order: a headline with status text, a left and a right
 * figure panel, a hint line, a contact-service row and a separator line. The caller sets the order
 * with newInstance before the fragment reaches onActivityCreated, which wires the two click
 * handlers and renders it through updateData. updateData picks the texts by order status.
 * updateDistanceAndTime can later overwrite the figure panels with driver distance and time. All
 * rendering goes through showText and showStatus, which build multi-colour, multi-size spans with
 * AndroidUtil.setTextSizeColor.
 */
package co.braderia.ping.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.utils.DateUtil;

import co.braderia.cargo.R;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.model.DistanceAndTimeResponse;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.ping.ui.OrderStatusActivity;
import co.braderia.ping.utils.AppUtils;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderDetailFragment extends BaseFragment {

    /**
     * Order shown by this card; null until newInstance is called, in which case the click handler
     * does nothing and nothing is rendered.
     */
    GetUserOrderDetailResponse response;

    @Bind(R.id.tvOrderCompleted)
    TextView tvOrderCompleted;

    @Bind(R.id.tvOrderLeftData)
    TextView tvOrderLeftData;

    @Bind(R.id.tvOrderRightData)
    TextView tvOrderRightData;

    @Bind(R.id.tvOrderTruckContent)
    TextView tvOrderTruckContent;

    @Bind(R.id.layoutConnectService)
    RelativeLayout layoutConnectService;

    @Bind(R.id.layoutOrderInfo)
    RelativeLayout layoutOrderInfo;

    @Bind(R.id.layoutDistance)
    LinearLayout layoutDistance;

    @Bind(R.id.vOrderDataLine)
    View vOrderDataLine;

    /**
     * Sets the order on this same instance and returns it rather than creating a new fragment, so
     * the response lives only in the field and is not kept in the fragment's arguments.
     */
    public OrderDetailFragment newInstance(GetUserOrderDetailResponse response) {
        this.response = response;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so updateData and updateDistanceAndTime must only be
        // called between onViewCreated and here.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_order_detail_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onViewCreated, so the bound views already
        // exist; the click reads the response field at tap time, so a later newInstance is
        // honoured.
        layoutOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (response != null) {
                    startActivity(new Intent(getActivity(), OrderStatusActivity.class)
                            .putExtra("orderDetail", response));
                }
            }
        });
        layoutConnectService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials a fixed number through CommonUtil.
                CommonUtil.callPhoneNumber(getActivity(),"4000000000");
            }
        });
        // First render uses the stored field; callers can re-render later by passing a fresh
        // response.
        updateData(response);
    }

    /**
     * Returns without touching any view when the response or its data is missing. Statuses not
     * handled by the switch only get the visibility toggles below.
     */
    public void updateData(GetUserOrderDetailResponse response) {
        if (response == null || response.data == null) {
            return;
        }
        //待派车订单显示联系客服，否则显示数据分隔线
        boolean isNewOrder = response.data.status == Constants.WULIU_ORDER_STATUS_NEW ? true : false;
        layoutConnectService.setVisibility(isNewOrder ? View.VISIBLE : View.GONE);
        vOrderDataLine.setVisibility(isNewOrder ? View.GONE : View.VISIBLE);

        switch (response.data.status) {
            case Constants.WULIU_ORDER_STATUS_NEW: //新订单
                // Day of the required pickup time in yyyy-MM-dd, compared as a string with today,
                // tomorrow and the day after, all measured from server time.
                String dateStrRequire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(response.data.requireTimeBegin));
                // Falls back to the device clock when no server time is known, and stores it in
                // the shared static, so later readers of AppUtils.mServerTime see this value too.
                if(AppUtils.mServerTime == 0){
                    AppUtils.mServerTime = System.currentTimeMillis();
                }
                String dateStrToday = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 0);
                String dateStrTommrow = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 1);
                String dateStrAfterTommrow = DateUtil.getNextDateForYMD(new Date(AppUtils.mServerTime), 2);
                // Stays empty when the pickup is more than two days away or in the past, so only
                // the time is shown.
                String dateSS = "";
                    if (dateStrToday.equals(dateStrRequire)) {
                        dateSS = "今天";
                    } else if (dateStrRequire.equals(dateStrTommrow)) {
                        dateSS = "明天";
                    } else if (dateStrRequire.equals(dateStrAfterTommrow)) {
                        dateSS = "后天";
                    }
                // Dispatch deadline is thirty minutes before the pickup start; for example, a
                // pickup beginning at 14:00 shows 13:30.
                String mmSendTimeStr = new SimpleDateFormat("HH:mm").format(new Date(response.data.requireTimeBegin).getTime() - 30 * 60 * 1000);

                showText(tvOrderLeftData, "派车时间\n" + dateSS, mmSendTimeStr, "前");
                layoutDistance.setVisibility(View.VISIBLE);
                tvOrderRightData.setVisibility(View.GONE);
                tvOrderCompleted.setText(getString(R.string.ping_order_wait));
                tvOrderTruckContent.setText(getString(R.string.ping_order_new_info));
                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP: //司机已到达装货地
                // Only the first load node is used for the address; with no load nodes, the
                // headline and figures keep whatever they showed before.
                if (!GenericUtil.isEmpty(response.data.loadNode)) {
                    LoadNode load = response.data.loadNode.get(0);
                    showStatus("司机已到达，正在装货中\n", String.format("到达装货地%s", getAddress(load)));
                    LoadNode.NodeServe nodeServe = load.nodeServe;
                    if (nodeServe != null) {
                        // Figures are truncated to whole numbers, so 3.7 becomes "3". The second
                        // argument is the price, shown beside the freight unit.
                        showVolumeAndWeight(String.valueOf((int) response.data.volume), String.valueOf((int) response.data.price));
                    }
                }
                if (response.data.trucker != null) {
                    tvOrderTruckContent.setText(TextUtils.isEmpty(response.data.hint) ? "司机已到达装货点，请与司机仔细核对货物信息，若订单信息与货物实际信息不符，请与司机协商修改" : response.data.hint);
                }
                break;
            case Constants.WULIU_ORDER_STATUS_DELIVERING: //完成装货，前往卸货地
                if(!GenericUtil.isEmpty(response.data.unLoadNode)){
                    int count = response.data.unLoadNode.size();
                    ArrayList<LoadNode> unLoads = response.data.unLoadNode;
                    int unLoadIndex = 0;
                    LoadNode loadNode;
                    // With several unload points, the loop finds the first node whose status is
                    // EMPTY, or the first UNLOADED node followed by a non-null node that is not
                    // UNLOADED. Null nodes are skipped. For statuses [UNLOADED, UNLOADED, EMPTY],
                    // index 1 matches with isLoading and the address of node 2 is shown. When
                    // every node is UNLOADED, neither flag is set and the headline is left
                    // unchanged.
                    if(count != 1){//是否是多卸货点
                        boolean isLoading = false;
                        boolean isTodoUnloadPoints = false;
                        for (int i = 0; i < count; i++) {
                            loadNode = unLoads.get(i);
                            if (loadNode == null) continue;
                            if (loadNode.status == PingOrderStatus.NodeStatus.UNLOADED) {
                                // 下一个卸货点状态不同时，前往下一个卸货点
                                if (i+1 < count && unLoads.get(i+1) != null && unLoads.get(i+1).status != PingOrderStatus.NodeStatus.UNLOADED) {
                                    isLoading = true;
                                    unLoadIndex = i;
                                    break;
                                }
                            } else if (loadNode.status == PingOrderStatus.NodeStatus.EMPTY) {
                                isTodoUnloadPoints = true;
                                unLoadIndex = i;
                                break;
                            }
                        }
                        if(isLoading){
                            // Safe to read index + 1, because isLoading is only set after that
                            // neighbour was checked as in range and non-null.
                            loadNode = unLoads.get(unLoadIndex +1);
                            showStatus("完成装货，司机前往卸货地\n", String.format("前往卸货地%s", getAddress(loadNode)));
                        }else{
                            if(isTodoUnloadPoints){
                                loadNode = unLoads.get(unLoadIndex);
                                showStatus("完成装货，司机前往卸货地\n", String.format("前往卸货地%s", getAddress(loadNode)));
                            }
                        }
                    }else{
                        //只有一个卸货点
                        loadNode = unLoads.get(0);
                        showStatus("完成装货，司机前往卸货地\n", String.format("前往卸货地%s", getAddress(loadNode)));
                    }

                    // Pending count is the list size minus the unloaded count, so null entries
                    // count as pending. For [UNLOADED, UNLOADED, EMPTY], the card shows 2 unloaded
                    // and 1 pending.
                    int unLoadedCount = getUnLoadedCount(response.data.unLoadNode);
                    showUnLoad(String.valueOf(unLoadedCount), String.valueOf(count - unLoadedCount));
                    tvOrderTruckContent.setText(TextUtils.isEmpty(response.data.hint) ? "给司机一个评价吧，评价分享后可领取红包" : response.data.hint);
                    tvOrderTruckContent.setGravity(Gravity.CENTER);
                }

                break;
            case Constants.WULIU_ORDER_STATUS_WAITINGFORSTART: //已安排司机
                // A server-supplied hint wins over the generated driver message. With neither a
                // hint nor a trucker, the hint text is left as it was.
                boolean hintIsEmpty = TextUtils.isEmpty(response.data.hint);
                boolean truckUserIsEmpty = response.data.trucker == null;
                if(!hintIsEmpty)
                    tvOrderTruckContent.setText(response.data.hint);
                else if (!truckUserIsEmpty)
                    tvOrderTruckContent.setText(String.format("已为您安排司机%s,如司机未与您联系请及时与司机取得联系以免耽误您的货物运输", response.data.trucker.truckName));

                if(!GenericUtil.isEmpty(response.data.loadNode)){
                    LoadNode load = response.data.loadNode.get(0);
                    showStatus("已安排司机，正在前往装货地\n", String.format("正在前往装货地%s", getAddress(load)));
                }
                break;

        }
    }

    /**
     * Counts nodes whose status is UNLOADED, skipping null entries. Returns 0 for a null or empty
     * list.
     */
    private int getUnLoadedCount(ArrayList<LoadNode> unLoads) {
        int result = 0;
        if (!GenericUtil.isEmpty(unLoads)) {
            int size = unLoads.size();
            for (int i = 0; i < size; i++) {
                LoadNode loadNode = unLoads.get(i);
                if (loadNode == null)
                    continue;
                if (loadNode.status == PingOrderStatus.NodeStatus.UNLOADED) {
                    result++;
                }
            }
        }
        return result;
    }

    private String getAddress(LoadNode load) {
        // Prefers the named place and falls back to the raw address when the name is empty.
        // Expects a non-null node.
        return TextUtils.isEmpty(load.addressName) ? load.address : load.addressName;
    }

    public void updateDistanceAndTime(DistanceAndTimeResponse.DistanceAndTimeData distanceAndTime) {
        if (distanceAndTime != null) {
            // Distance is a decimal string in kilometres; a non-numeric value makes
            // Double.parseDouble throw NumberFormatException, while an empty string gives null and
            // is treated as far away.
            Double distance = TextUtils.isEmpty(distanceAndTime.distance) ? null : Double.parseDouble(distanceAndTime.distance);
            // For example, "0.15" is below the 0.2 km threshold and replaces both figures with the
            // arrival message, while "1.5" shows the distance and the minutes side by side.
            boolean isShowNear = distance != null && distance < 0.2; //距离 < 200m 就不展示距离了
            vOrderDataLine.setVisibility(isShowNear ? View.GONE : View.VISIBLE);
            tvOrderRightData.setVisibility(!isShowNear ? View.VISIBLE : View.GONE);
            if (isShowNear) {
                showText(tvOrderLeftData, "司机已到达装货点附近，请及时联系", "", "");
            } else {
                showText(tvOrderLeftData, "距离", TextUtils.isEmpty(distanceAndTime.distance) ? "-" : distanceAndTime.distance, "公里");
                showText(tvOrderRightData, "预计", TextUtils.isEmpty(distanceAndTime.minute) ? "-" : distanceAndTime.minute, "分钟");
            }
            layoutDistance.setVisibility(View.VISIBLE);
        } else {
            // A null result hides the whole figure row, including any figures set by updateData.
            layoutDistance.setVisibility(View.GONE);
        }
    }

    /**
     * 已卸货
     */
    private void showUnLoad(String unLoadedPoint, String unLoadPoint) {
        showText(tvOrderLeftData, "已卸货", TextUtils.isEmpty(unLoadedPoint) ? "-" : unLoadedPoint, "个点");
        showText(tvOrderRightData, "待卸货", TextUtils.isEmpty(unLoadPoint) ? "-" : unLoadPoint, "个点");
        layoutDistance.setVisibility(View.VISIBLE);
    }

    private void showVolumeAndWeight(String volume, String weight) {
        showText(tvOrderLeftData, "体积", TextUtils.isEmpty(volume) ? "-" : volume, "方");
        showText(tvOrderRightData, "运费", TextUtils.isEmpty(weight) ? "-" : weight, "元");
        layoutDistance.setVisibility(View.VISIBLE);
    }

    /**
     * Renders label, value and unit as three spans coloured grey, red and grey with sizes 12, 19
     * and 12. A null or empty value renders as an empty middle span, and the view is always made
     * visible.
     */
    private void showText(TextView tvWeight, String text, String weight, String kg) {
        AndroidUtil.setTextSizeColor(tvWeight, new String[]{text, TextUtils.isEmpty(weight) ? "" : weight, kg}, new int[]{getResources().getColor(R.color.text_color_666666), getResources().getColor(R.color.red), getResources().getColor(R.color.text_color_666666)}, new int[]{12, 19, 12});
        tvWeight.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the headline as status text, the slider resource as a small separator span of size 6,
     * and a grey detail line of size 12. The first two segments use the background colour.
     */
    private void showStatus(String text1, String weight) {
        AndroidUtil.setTextSizeColor(tvOrderCompleted, new String[]{text1, getString(R.string.ping_slider), weight}, new int[]{getResources().getColor(R.color.bg_color), getResources().getColor(R.color.bg_color), getResources().getColor(R.color.text_color_666666)}, new int[]{19, 6, 12});
    }

}
