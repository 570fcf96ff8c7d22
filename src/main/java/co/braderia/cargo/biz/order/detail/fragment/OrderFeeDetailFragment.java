/*
 * Shows an order's fee breakdown from the fragment_oder_fee_detail layout. It binds its twenty
 * view fields through ButterKnife once the view exists and unbinds them when the view is
 * destroyed. The fields are only valid between onViewCreated and onDestroyView. The factory passes
 * no data, so the views show whatever the layout itself sets.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseFragment;

public class OrderFeeDetailFragment extends BaseFragment {


    @Bind(R.id.tvTotalCost)
    TextView tvTotalCost;
    @Bind(R.id.tvDistanceLabel)
    TextView tvDistanceLabel;
    @Bind(R.id.tvDistance)
    TextView tvDistance;
    @Bind(R.id.tvStartPriceLabel)
    TextView tvStartPriceLabel;
    @Bind(R.id.tvStartPrice)
    TextView tvStartPrice;
    @Bind(R.id.tvOverPriceLabel)
    TextView tvOverPriceLabel;
    @Bind(R.id.tvOverPrice)
    TextView tvOverPrice;
    @Bind(R.id.tvMultiPointPriceLabel)
    TextView tvMultiPointPriceLabel;
    @Bind(R.id.tvMultiPointPrice)
    TextView tvMultiPointPrice;
    @Bind(R.id.tvNightFee)
    TextView tvNightFee;
    @Bind(R.id.tvRemoteTakeLabel)
    TextView tvRemoteTakeLabel;
    @Bind(R.id.tvRemoteTakePrice)
    TextView tvRemoteTakePrice;
    @Bind(R.id.tvTips)
    TextView tvTips;
    @Bind(R.id.layoutTips)
    LinearLayout layoutTips;
    @Bind(R.id.tvModifyPrice)
    TextView tvModifyPrice;
    @Bind(R.id.layoutModifyPrice)
    LinearLayout layoutModifyPrice;
    @Bind(R.id.tvCoupon)
    TextView tvCoupon;
    @Bind(R.id.layoutCoupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.tvBalance)
    TextView tvBalance;
    @Bind(R.id.layoutBalancePay)
    LinearLayout layoutBalancePay;

    /**
     * The arguments bundle is empty, and no order data reaches this fragment through it.
     */
    public static OrderFeeDetailFragment newInstance(){
        Bundle args = new Bundle();
        OrderFeeDetailFragment fragment = new OrderFeeDetailFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oder_fee_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view, so it cannot happen in onCreateView before that view is
        // returned.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound fields, so a fragment that outlives its view, such as one on the
        // back stack, does not hold the destroyed views.
        ButterKnife.unbind(this);
    }
}
