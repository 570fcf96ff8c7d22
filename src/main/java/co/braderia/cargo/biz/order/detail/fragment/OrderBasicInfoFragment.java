/*
 * Shows an order's basic information. The order's path nodes and receivers go into a
 * PathItemAdapter list, and a footer added below it holds the use-car time, truck type, pay way,
 * extra requirements and remark. The order data arrives as a Serializable in the arguments bundle.
 * In onViewCreated it is read first, then the list and footer are built, and then the footer views
 * are filled, an order the later steps depend on.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.adapter.PathItemAdapter;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.GenericUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class OrderBasicInfoFragment extends BaseFragment {


    private XRecyclerView lvBasicInfo;
    private TextView tvUseCarTime;
    private TextView tvTruckType;
    private TextView tvPayWay;
    private TextView tvOtherReqeust;
    private TextView tvRemark;
    private OrderResponse.Invariant invariant;

    /**
     * The data goes through setArguments rather than a field, so it is restored when the system
     * recreates the fragment.
     */
    public static OrderBasicInfoFragment newInstance(OrderResponse.Invariant invariant){
        OrderBasicInfoFragment fragment = new OrderBasicInfoFragment();
        Bundle b = new Bundle();
        b.putSerializable("invariant", invariant);
        fragment.setArguments(b);

        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_basic_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvBasicInfo = (XRecyclerView) view.findViewById(R.id.lvBasicInfo);
        // This must run before initRecyclerView, which passes invariant's lists to the adapter.
        invariant = (OrderResponse.Invariant) getArguments().getSerializable("invariant");
        // Creates the footer TextViews that initData fills; calling initData first would
        // dereference null views.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvBasicInfo.setLayoutManager(layoutManager);
        // The activity content view is passed only so the footer gets layout params; attachToRoot
        // is false, and addFootView attaches it instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_order_info, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        tvUseCarTime = (TextView) view.findViewById(R.id.tvUseCarTime);
        tvTruckType = (TextView) view.findViewById(R.id.tvTruckType);
        tvPayWay = (TextView) view.findViewById(R.id.tvPayWay);
        tvOtherReqeust = (TextView) view.findViewById(R.id.tvOtherReqeust);
        tvRemark = (TextView) view.findViewById(R.id.tvRemark);
        lvBasicInfo.addFootView(view);
        // Pull-to-refresh is off and load-more is on.
        lvBasicInfo.setPullRefreshEnabled(false);
        lvBasicInfo.setLoadingMoreEnabled(true);
        // PathItemAdapter handles a null PathNodes list as zero rows.
        lvBasicInfo.setAdapter(new PathItemAdapter(getActivity(), invariant.PathNodes, invariant.Receivers));
    }

    private void initData() {
        //footer data
        tvUseCarTime.setText(DateUtilsMine.getSimpleStringDate(invariant.TimeTick));
        // The truck type is shown as received.
        tvTruckType.setText(invariant.TruckType);
        // The pay-way text is always set empty.
        tvPayWay.setText("");
        List<String> values = invariant.ValueAdd;
        StringBuffer huoKuan = new StringBuffer();
        // A null ValueAdd list gives a length of 0, so the loop is skipped.
        int length = values == null ? 0 : values.size();
        for (int i = 0; i < length; ++i) {
            String value = values.get(i);
            // An item equal to this literal is expanded with the CollectionOnDelivery amount in
            // red font markup. For values ["A", that literal] with an amount of 50, huoKuan
            // becomes "A、" followed by the literal, "<font color='#EE0022'>50</font>" and "元".
            if (TextUtils.equals("代收货款", value)) {
                huoKuan.append(String.format("代收货款<font color='#EE0022'>%s</font>元", invariant.CollectionOnDelivery));
            } else {
                huoKuan.append(value);
            }
            // The separator goes between items only, never after the last one.
            if (i != length - 1) {
                huoKuan.append("、");
            }
        }
        // Html.fromHtml renders the font tag. A null or empty list shows "无" instead of the
        // prefixed text.
        tvOtherReqeust.setText(!GenericUtil.isEmpty(values) ? Html.fromHtml(String.format("额外要求：%s", huoKuan)) : "无");
        // An empty or null note falls back to "无".
        tvRemark.setText(TextUtils.isEmpty(invariant.Notes) ? "无" : invariant.Notes);
    }
}
