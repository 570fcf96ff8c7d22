/*
 * Lists the operator entries of an order's status history. The order is stored by newInstance
 * before the fragment is added. onViewCreated binds the list and attaches an empty adapter, and
 * onActivityCreated, which runs afterwards, passes the stored order's operators to that adapter.
 */
package co.braderia.ping.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.ping.adapter.OrderOperatorAdapter;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

public class OrderStatusFragment extends BaseFragment {

    MyLogger logger = MyLogger.getLogger("OrderStatusFragment");
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;
    @Bind(R.id.listViewGoodsSiteStatu)
    ListView listViewGoodsSiteStatu;

    OrderOperatorAdapter mOrderOperatorAdapter;

    /**
     * Instance method: it stores the order on this object and returns the same fragment. Nothing
     * is put in the arguments Bundle.
     */
    public OrderStatusFragment newInstance(GetUserOrderDetailResponse getUserOrderDetailResponse) {
        mGetUserOrderDetailResponse = getUserOrderDetailResponse;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_order_status, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        logger.e("======= onViewCreated");
        init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so init has already created the adapter that updateData needs.
        updateData(mGetUserOrderDetailResponse);
    }

    private void init() {
        mOrderOperatorAdapter = new OrderOperatorAdapter(getActivity());
        listViewGoodsSiteStatu.setAdapter(mOrderOperatorAdapter);
    }

    public void updateData(GetUserOrderDetailResponse model) {
        // The adapter is changed only when it exists and the order has a non-empty operators list.
        // A null or empty list leaves any earlier rows in place.
        if (mOrderOperatorAdapter != null && model != null && model.data != null
                && model.data.operators != null && model.data.operators.size() > 0) {
            mOrderOperatorAdapter.setData(model.data.operators);
        }
    }

}
