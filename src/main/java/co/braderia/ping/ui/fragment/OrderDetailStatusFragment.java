/*
 * Shows an order's status card: a delay-compensation line, an order-number row, and optional
 * payment and rating rows, each row opening a detail screen on tap. newInstance stores the
 * response on an existing instance before the fragment is attached. onViewCreated binds the views
 * and saves the pay row's inflated background, and onActivityCreated then renders the stored
 * response through updateData. updateData can be called again with a fresh response, because it
 * resets visibility, icons and backgrounds so the visible rows form one card with top, middle or
 * single-piece backgrounds.
 */
package co.braderia.ping.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.Constants;

import co.braderia.cargo.R;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.model.Rate;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.ping.ui.CommentedActivity;
import co.braderia.ping.ui.OrderFeeDetailActivity;
import co.braderia.ping.ui.OrderInfoActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;

import java.util.List;

public class OrderDetailStatusFragment extends BaseFragment {

    @Bind(R.id.tvInsurance)
    TextView tvInsurance;

    @Bind(R.id.layoutPingOrderDetail)
    LinearLayout layoutPingOrderDetail;

    @Bind(R.id.tvPingOrderId)
    TextView tvPingOrderId;

    @Bind(R.id.layoutPingPayDetail)
    LinearLayout layoutPingPayDetail;

    @Bind(R.id.tvPingPayInfo)
    TextView tvPingPayInfo;

    @Bind(R.id.layoutPingRateDetail)
    LinearLayout layoutPingRateDetail;

    @Bind(R.id.tvPingRateInfo)
    TextView tvPingRateInfo;

    @Bind(R.id.tvPingRateDetail)
    TextView tvPingRateDetail;

    /**
     * Set only by newInstance and read once in onActivityCreated; if it is still null there,
     * updateData leaves the views as inflated.
     */
    GetUserOrderDetailResponse mResponse;

    // The pay row background as inflated, used when the pay row is the last row.
    private Drawable mPayBackground;

    /**
     * Does not create a fragment: it stores the response on this instance and returns it for
     * chaining, so it must run before onActivityCreated to have any effect.
     */
    public OrderDetailStatusFragment newInstance(GetUserOrderDetailResponse response) {
        this.mResponse = response;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so updateData must not be called until the
        // view is created and bound again.
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_order_detail_status, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must come after bind. The background is captured before updateData can replace it with
        // the middle selector, so a later render without a rating row can restore it.
        mPayBackground = layoutPingPayDetail.getBackground();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateData(mResponse);
    }

    /**
     * A null response or null data changes nothing. The insurance icon on the order number is set
     * when insurance is above zero and cleared otherwise, so a re-render does not keep an old
     * icon.
     */
    public void updateData(final GetUserOrderDetailResponse response) {
        if (response != null && response.data != null) {
            boolean isShowPayed = false;//如果有支付或者评价显示顶部圆角

            //显示延误赔
            if (response.data.status == Constants.WULIU_ORDER_STATUS_NEW
                    && !CommonUtil.isEmptyString(response.data.delayCompensateRemark)) {
                // Shown only for a new order with a non-empty remark; the label and the remark
                // share size 11 but use two colours.
                tvInsurance.setVisibility(View.VISIBLE);

                AndroidUtil.setTextSizeColor(tvInsurance,
                        new String[]{"延误赔：", response.data.delayCompensateRemark},
                        new int[]{getResources().getColor(R.color.bg_color), getResources().getColor(R.color.text_color_999999)},
                        new int[]{11, 11});
            } else {
                tvInsurance.setVisibility(View.GONE);
            }
            //有保险时显示保险图标
            tvPingOrderId.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    response.data.insurance>0?getResources().getDrawable(R.drawable.ping_newbaoxian):null, null);

            tvPingOrderId.setText("订单号：" + response.data.orderNo);
            // The whole response goes to OrderInfoActivity under the "orderDetail" extra; the
            // listener keeps the response passed to this call, not the field.
            layoutPingOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (response != null) {
                        startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                                .putExtra("orderDetail", response));
                    }
                }
            });

            // The pay row appears only when the order is not completed, is marked payed and has
            // orderPay; totalCost is cast to int, which truncates, so 35.8 is shown as "35元".
            if (response.data.status != Constants.WULIU_ORDER_STATUS_COMPLETED) {
                if (response.data.payStatus == PingOrderStatus.PayStatus.payed && response.data.orderPay != null) {//显示支付情况
                    isShowPayed = true;
                    AndroidUtil.setTextSizeColor(tvPingPayInfo,
                            new String[]{"你已支付\t", String.format("%d元", (int) response.data.orderPay.totalCost)},
                            new int[]{getResources().getColor(R.color.text_color_666666),
                                    getResources().getColor(R.color.bg_color)},
                            new int[]{12, 12});

                    layoutPingPayDetail.setVisibility(View.VISIBLE);
                    layoutPingPayDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (response != null) {
                                Intent intent = new Intent(getActivity(), OrderFeeDetailActivity.class);
                                // The fee screen receives both the whole response and the order id
                                // as separate extras.
                                intent.putExtra("fee", response);
                                intent.putExtra("orderId", response.data.id);
                                startActivity(intent);
                            }
                        }
                    });

                } else {
                    layoutPingPayDetail.setVisibility(View.GONE);
                }
            } else {
                layoutPingPayDetail.setVisibility(View.GONE);
            }

            // The rating row appears only for an order that is not completed whose trucker has at
            // least one rate, and only the first rate is shown.
            boolean isShowRated = false;
            //显示评价情况
            if (response.data.status != Constants.WULIU_ORDER_STATUS_COMPLETED) {
                if (response.data.trucker != null) {
                    final List<Rate> rates = response.data.trucker.rates;
                    if (!GenericUtil.isEmpty(rates)) {
                        final Rate rate = rates.get(0);
                        // The grade is truncated to an int, so a grade of 4.5 is shown as "4星；".
                        AndroidUtil.setTextSizeColor(tvPingRateInfo,
                                new String[]{"已评价：", String.format("%d星；", (int) rate.grade)},
                                new int[]{getResources().getColor(R.color.text_color_666666), getResources().getColor(R.color.bg_color)},
                                new int[]{12, 12});
                        tvPingRateDetail.setText(rate.content);

                        layoutPingRateDetail.setVisibility(View.VISIBLE);
                        layoutPingRateDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rate != null) {
                                    Intent intent = new Intent(getActivity(), CommentedActivity.class);
                                    intent.putExtra("rate", rate);
                                    startActivity(intent);
                                }
                            }
                        });

                        isShowRated = true;
                        if (isShowPayed) {//支付和评价都显示
                            // With both rows visible, the pay row takes the middle-piece
                            // background.
                            layoutPingPayDetail.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                        }
                    }
                }
            }
            // Restoring the saved background undoes a middle selector set by an earlier render
            // that did show a rating.
            if (!isShowRated) {
                layoutPingRateDetail.setVisibility(View.GONE);
                layoutPingPayDetail.setBackgroundDrawable(mPayBackground);
            }
            // The order row gets the top-piece background when any row follows it, and the
            // single-piece background when it stands alone.
            if (isShowPayed || isShowRated) {
                layoutPingOrderDetail.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else {
                layoutPingOrderDetail.setBackgroundResource(R.drawable.actionsheet_single_selector);
            }
        }
    }
}
