/*
 * Shows a finished order: its price, the first trucker rating, the first reward and a styled
 * completion caption. The model arrives through newInstance, or is read back from saved state
 * under "orderDetailModel", and is drawn once in onActivityCreated. Views are bound in
 * onViewCreated, before that drawing, and released in onDestroyView. Taps open either a fee-detail
 * screen or a status screen, each handed the same model.
 */
package co.braderia.ping.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.ping.ui.OrderFeeDetailActivity;
import co.braderia.ping.ui.OrderStatusActivity;
import co.braderia.util.AndroidUtil;

public class OrderDetailCompletedFragment extends BaseFragment {
    /**
     * Stays null until newInstance sets it or it is restored from saved state, so every use checks
     * it first.
     */
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.btnOrderPriceDetail)
    Button btnOrderPriceDetail;
    @Bind(R.id.layoutToTruckRate)
    RelativeLayout layoutToTruckRate;
    @Bind(R.id.rb_stars)
    RatingBar rb_stars;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.txReward)
    TextView txReward;
    @Bind(R.id.tvOrderCompleted)
    TextView tvOrderCompleted;
    @Bind(R.id.layoutRateTruck)
    RelativeLayout layoutRateTruck;

    /**
     * Stores the model on this same instance and returns it for chaining; the model is held in
     * this field, kept in the saved instance state, and is first drawn by updateData in
     * onActivityCreated.
     */
    public OrderDetailCompletedFragment newInstance(GetUserOrderDetailResponse model) {
        this.mGetUserOrderDetailResponse = model;
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root gives the layout no parent, so layout parameters on its root
        // element are not applied from the container.
        return inflater.inflate(R.layout.ping_fragment_order_completed, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here fills the view fields before onActivityCreated calls updateData, which
        // writes to them without null checks.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released; the model field survives, so a recreated view is drawn
        // again from the same model.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A model already set by newInstance wins; the bundle is read only when the field is
        // empty, as after the system recreates the fragment.
        if (mGetUserOrderDetailResponse == null && savedInstanceState != null)
            mGetUserOrderDetailResponse = (GetUserOrderDetailResponse) savedInstanceState.get("orderDetailModel");
        updateData(mGetUserOrderDetailResponse);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model goes into outState under the same "orderDetailModel" key that
        // onActivityCreated reads back; nothing is saved while it is null.
        if (mGetUserOrderDetailResponse != null)
            outState.putAll(new Intent().putExtra("orderDetailModel", mGetUserOrderDetailResponse).getExtras());
    }

    @OnClick({R.id.btnOrderPriceDetail, R.id.layoutCompleted})
    public void onClick(View view) {
        // Both ids bound to this method arrive here; any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.btnOrderPriceDetail:
                // The fee screen needs data for the order id, so the tap does nothing until a
                // model with data is present.
                if (mGetUserOrderDetailResponse != null && mGetUserOrderDetailResponse.data != null) {
                    Intent intent = new Intent(getActivity(), OrderFeeDetailActivity.class);
                    intent.putExtra("fee", mGetUserOrderDetailResponse);
                    intent.putExtra("orderId", mGetUserOrderDetailResponse.data.id);
                    startActivity(intent);
                }
                break;
            case R.id.layoutCompleted:
                // The status screen gets the whole model under "orderDetail" and needs only the
                // model itself to be non-null.
                if (mGetUserOrderDetailResponse != null)
                    startActivity(new Intent(getActivity(), OrderStatusActivity.class).putExtra("orderDetail", mGetUserOrderDetailResponse));
                break;
        }
    }


    public void updateData(GetUserOrderDetailResponse model) {
        // With no model or no data, the views keep whatever the inflated layout shows.
        if (model == null || model.data == null)
            return;
        // The cast drops the fraction rather than rounding, so a price of 128.7 shows as "128".
        tvPrice.setText(String.valueOf(((int) model.data.price)));


        // Both rating layouts are shown or hidden together, and only when at least one rate
        // exists; only the rate at index 0 is drawn.
        if (model.data.trucker != null && model.data.trucker.rates != null && model.data.trucker.rates.size() > 0) {
            layoutToTruckRate.setVisibility(View.VISIBLE);
            layoutRateTruck.setVisibility(View.VISIBLE);

            rb_stars.setRating((float) model.data.trucker.rates.get(0).grade);
            tvContent.setText(String.format("“ %s ”", model.data.trucker.rates.get(0).content));
        }else {
            layoutRateTruck.setVisibility(View.GONE);
            layoutToTruckRate.setVisibility(View.GONE);
        }
        // The reward line needs the first reward to be above zero; %.0f rounds it, so 12.6 prints
        // as 13.
        if (model.data.rewardlist != null && model.data.rewardlist.size() > 0 && model.data.rewardlist.get(0).reward > 0) {
            txReward.setVisibility(View.VISIBLE);
            txReward.setText(String.format("恭喜获得%.0f元代金券", model.data.rewardlist.get(0).reward));
        } else {
            txReward.setVisibility(View.GONE);
        }


        tvOrderCompleted.setText("送货完成");
        // The three arrays are matched by index: the first string gets the first color and size
        // 19, the slider string size 6, and the last string the grey color and size 12.
        AndroidUtil.setTextSizeColor(tvOrderCompleted,
                new String[]{"送货完成\n", getString(R.string.ping_slider), "所有节点已完成卸货"},
                new int[]{getResources().getColor(R.color.bg_color), getResources().getColor(R.color.bg_color), getResources().getColor(R.color.text_color_999999)},
                new int[]{19, 6, 12});



    }

}
