/*
 * newInstance stores the response on the fragment. onViewCreated finds the views, wires the fee
 * button and fills the texts from that response. The fee button opens OrderFeeDetailActivity with
 * the whole response and the order id.
 */
package co.braderia.ping.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.ping.ui.OrderFeeDetailActivity;

/**
 * 已取消（状态 10）或未成交（状态 11）的拼车订单：显示订单结果、运费、说明和最近一条操作记录，
 * 可查看费用明细。用法同 OrderDetailCompletedFragment：newInstance 记下订单，视图建好后显示。
 */
public class OrderDetailNegativeFragment extends BaseFragment {

    private static final int STATUS_CANCELLED = 10;

    /**
     * Kept in a plain field, not in the arguments bundle, so it is lost if the system recreates
     * the fragment, and the screen then stays empty.
     */
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    private TextView tvNegativeStatus;
    private TextView tvNegativePrice;
    private TextView tvNegativeReason;

    /**
     * An instance method that returns this: call it on a new fragment before showing it, as in new
     * OrderDetailNegativeFragment().newInstance(resp).
     */
    public OrderDetailNegativeFragment newInstance(GetUserOrderDetailResponse model) {
        this.mGetUserOrderDetailResponse = model;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_order_negative, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNegativeStatus = (TextView) view.findViewById(R.id.tvNegativeStatus);
        tvNegativePrice = (TextView) view.findViewById(R.id.tvNegativePrice);
        tvNegativeReason = (TextView) view.findViewById(R.id.tvNegativeReason);
        Button btnNegativePriceDetail = (Button) view.findViewById(R.id.btnNegativePriceDetail);
        btnNegativePriceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no order is loaded.
                if (mGetUserOrderDetailResponse != null && mGetUserOrderDetailResponse.data != null) {
                    Intent intent = new Intent(getActivity(), OrderFeeDetailActivity.class);
                    intent.putExtra("fee", mGetUserOrderDetailResponse);
                    intent.putExtra("orderId", mGetUserOrderDetailResponse.data.id);
                    startActivity(intent);
                }
            }
        });
        // Runs only after the views are found; before that the TextViews are null.
        updateData(mGetUserOrderDetailResponse);
    }

    private void updateData(GetUserOrderDetailResponse model) {
        if (model == null || model.data == null)
            return;
        // Any status other than 10, such as 11, shows the unmatched text.
        tvNegativeStatus.setText(model.data.status == STATUS_CANCELLED ? "订单已取消" : "订单未成交");
        // The cast to int drops the fraction, so a price of 35.8 shows as 运费 ¥35.
        tvNegativePrice.setText(String.format("运费 ¥%s", String.valueOf((int) model.data.price)));
        // The hint comes first; without one the latest operation record explains what happened.
        String reason = model.data.hint;
        if (TextUtils.isEmpty(reason) && model.data.operators != null && !model.data.operators.isEmpty()) {
            // Takes the last entry of operators as the latest record.
            GetUserOrderDetailResponse.DataEntity.Operator last = model.data.operators.get(model.data.operators.size() - 1);
            if (last != null) {
                reason = last.content;
            }
        }
        tvNegativeReason.setText(reason);
        // Hidden when both the hint and the last record's content are empty, so no blank line
        // shows.
        tvNegativeReason.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
    }
}
