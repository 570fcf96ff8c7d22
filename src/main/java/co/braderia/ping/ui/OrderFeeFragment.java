/*
 * Shows an order's price, the trucker's first rating and any reward from an order detail response,
 * and opens the fee detail screen on demand. The response given to newInstance is what the detail
 * button forwards. updateData is called separately to fill the views and needs onViewCreated to
 * have bound them first.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

public class OrderFeeFragment extends BaseFragment {
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.btnOrderPriceDetail)
    Button btnOrderPriceDetail;
    @Bind(R.id.layoutToTruckRateEmpty)
    RelativeLayout layoutToTruckRateEmpty;

    @Bind(R.id.layoutToTruckRate)
    RelativeLayout layoutToTruckRate;
    @Bind(R.id.rb_stars)
    RatingBar rb_stars;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.txReward)
    TextView txReward;//奖励券

    MyLogger logger = MyLogger.getLogger("OrderFeeFragment");

    String mOrderId;


    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    /**
     * Stores the response on this existing instance and returns it, so setup can be chained with
     * construction; it does not create a new fragment.
     */
    public OrderFeeFragment newInstance(final GetUserOrderDetailResponse getUserOrderDetailResponse) {
        this.mGetUserOrderDetailResponse = getUserOrderDetailResponse;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ping_fragment_order_fee, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, once the view exists, is what makes the @Bind fields non-null for
        // updateData.
        ButterKnife.bind(this, view);
    }

    public void updateData(GetUserOrderDetailResponse response) {
        if (response != null) {
            // A null data object shows an empty price rather than failing.
            tvPrice.setText(response.data == null ? "" : response.data.price + "");

            // Only the first rate is shown; a missing or empty list shows the empty-rating layout
            // instead.
            if (response.data != null && response.data.trucker != null && response.data.trucker.rates != null && response.data.trucker.rates.size() > 0) {
                layoutToTruckRateEmpty.setVisibility(View.GONE);
                layoutToTruckRate.setVisibility(View.VISIBLE);
                rb_stars.setRating((float) response.data.trucker.rates.get(0).grade);
                tvContent.setText(response.data.trucker.rates.get(0).content);
            } else {
                layoutToTruckRate.setVisibility(View.GONE);
                layoutToTruckRateEmpty.setVisibility(View.VISIBLE);
            }

            // The reward text appears only when the first reward is positive; %.0f rounds it to a
            // whole number, so 5.6 becomes 6.
            if (response.data != null && response.data.rewardlist != null && response.data.rewardlist.size() > 0 && response.data.rewardlist.get(0).reward > 0) {
                txReward.setVisibility(View.VISIBLE);
                txReward.setText(String.format("恭喜获得%.0f元代金券", response.data.rewardlist.get(0).reward));
            } else {
                txReward.setVisibility(View.GONE);

            }
        }
    }

    @OnClick(R.id.btnOrderPriceDetail)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOrderPriceDetail:
                //订单费用明细页面
                Intent intent = new Intent(getActivity(), OrderFeeDetailActivity.class);
                // These extras use the keys OrderFeeDetailActivity.process reads. "fee" sets the
                // payment rows and the adapter type, and "orderId" feeds the fee request when no
                // price list is passed.
                intent.putExtra("fee", mGetUserOrderDetailResponse);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;

        }
    }
}
