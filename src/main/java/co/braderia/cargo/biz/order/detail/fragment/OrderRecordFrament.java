/*
 * Builds the record list once, when the view is created, from the order the host activity was
 * started with. The order comes from the activity's intent, not from fragment arguments. The only
 * record added is the creation entry. When the list is empty, the list view stays in place and
 * tvNoRecord is shown instead.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.adapter.OrderRecordAdapter;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.ping.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录：订单信息页的第三页，按时间列出订单经历的记录，最新的一条在最上面。
 * 记录取自订单信息页收到的订单（intent 的 "invariant"）。
 */
public class OrderRecordFrament extends BaseFragment {

    private RecyclerView rvOrderRecord;
    private TextView tvNoRecord;

    /**
     * Arguments are an empty Bundle, so getArguments is non-null although nothing reads it.
     */
    public static Fragment newInstance() {
        OrderRecordFrament fragment = new OrderRecordFrament();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOrderRecord = (RecyclerView) view.findViewById(R.id.rvOrderRecord);
        tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrderRecord.setLayoutManager(layoutManager);

        // Read once per view creation; the list does not follow later changes to the intent.
        List<String> records = getRecords();
        rvOrderRecord.setAdapter(new OrderRecordAdapter(getActivity(), records));
        // Example: an intent without "invariant", or one whose CreateAt is empty, gives an empty
        // list, so tvNoRecord is visible.
        tvNoRecord.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Newest first: the order's creation is the oldest record, so it goes last.
     */
    private List<String> getRecords() {
        List<String> records = new ArrayList<String>();
        // A fragment that is not attached yields no order and so an empty list.
        OrderResponse.Invariant invariant = getActivity() == null ? null
                : (OrderResponse.Invariant) getActivity().getIntent().getSerializableExtra("invariant");
        if (invariant != null && !TextUtils.isEmpty(invariant.CreateAt)) {
            // The record text is the label, two spaces, then CreateAt exactly as the server sent
            // it.
            records.add("下单成功  " + invariant.CreateAt);
        }
        return records;
    }
}
