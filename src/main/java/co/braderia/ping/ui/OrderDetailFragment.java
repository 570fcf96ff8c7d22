/*
 * Shows one order's detail as a list of loading and unloading nodes under a header holding the
 * order number, load window, order time and an insurance marker. newInstance stores the model,
 * onViewCreated binds the list and adds the header, and onActivityCreated fills everything through
 * updateData. updateData relies on the header views that init has already looked up.
 */
package co.braderia.ping.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.ping.adapter.OrderNoteAdapter;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderDetailFragment extends BaseFragment {

    MyLogger logger = MyLogger.getLogger("OrderDetailFragment");

    @Bind(R.id.listViewOrderDetail)
    ListView listViewOrderDetail;

    OrderNoteAdapter mOrderNoteAdapter;

    GetUserOrderDetailResponse model;


    /**
     * Despite its name, stores the model on this existing instance and returns it, so it is
     * chained after the constructor; the model is held only in a field, not in fragment arguments.
     */
    public OrderDetailFragment newInstance(GetUserOrderDetailResponse model) {
        this.model = model;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_order_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
    }

    TextView tv_number, tv_load_time, tv_order_time;
    ImageView imgCover;

    private void init() {

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.ping_header_order_note_listview, null);
        // Added before any adapter is set, which older ListView versions require for
        // addHeaderView.
        listViewOrderDetail.addHeaderView(header);

        tv_number = (TextView) header.findViewById(R.id.tv_number);
        tv_load_time = (TextView) header.findViewById(R.id.tv_load_time);
        tv_order_time = (TextView) header.findViewById(R.id.tv_order_time);
        imgCover = (ImageView) header.findViewById(R.id.imgCover);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateData(model);
    }

    /**
     * Returns early for a null model or null data; otherwise it builds a new adapter for the order
     * type on each call.
     */
    public void updateData(GetUserOrderDetailResponse model) {
        if(model == null || model.data == null){
            return;
        }
        tv_number.setText(model.data.orderNo);

        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.data.requireTimeBegin));
        String endTime = new SimpleDateFormat("HH:mm").format(new Date(model.data.requireTimeEnd));
        tv_load_time.setText(startTime + " ~ " + endTime);

        tv_order_time.setText(model.data.createDate);
        logger.e("========insurance"+model.data.insurance);
        // The cover image shows only when insurance equals hasInsurance; otherwise it is removed
        // from layout.
        imgCover.setVisibility(model.data.insurance == PingOrderStatus.InsuranceStatus.hasInsurance ? View.VISIBLE : View.GONE);

        mOrderNoteAdapter = new OrderNoteAdapter(getActivity(), model.data.orderType);
        listViewOrderDetail.setAdapter(mOrderNoteAdapter);


        // Cleared first so repeated calls replace the nodes instead of appending; loading nodes
        // are placed before unloading ones.
        mLoadNodes.clear();
        // loading nodes are flagged 0, unloading nodes 1
        for (LoadNode loadNode : model.data.loadNode) {
            loadNode.flag = 0;
        }
        mLoadNodes.addAll(model.data.loadNode);

        for (LoadNode loadNode : model.data.unLoadNode) {
            loadNode.flag = 1;
        }
        mLoadNodes.addAll(model.data.unLoadNode);

        mOrderNoteAdapter.setData(mLoadNodes);

    }

    /**
     * Combined node list handed to the adapter and reused across updateData calls.
     */
    ArrayList<LoadNode> mLoadNodes = new ArrayList<>();

}
