/*
 * Renders a list of text records as a vertical timeline. The first row gets a green dot and green
 * text, every other row gets grey, and the connector line is hidden under the last row only.
 * Colors are resolved once in the constructor. The list is kept as passed in, so the caller's
 * later changes show up after a notify call.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;

import java.util.List;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.OrderRecordViewHolder> {

    private int colorGreen;
    private int colorGrey6;
    private List<String> list;
    private Context mContext;

    public OrderRecordAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        // Both colors are resolved once here instead of on every bind.
        colorGreen = mContext.getResources().getColor(R.color.text_color_3fa05c);
        colorGrey6 = mContext.getResources().getColor(R.color.grey_6);
    }

    @Override
    public OrderRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.adapter_order_record,parent,false);
        return new OrderRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderRecordViewHolder holder, int position) {
        // Holders are recycled, so each branch sets the image and color explicitly; otherwise a
        // recycled first row would stay green.
        holder.ivIndicator.setImageResource(position == 0 ? R.drawable.round_green : R.drawable.round_grey);
        holder.tvRecord.setTextColor(position == 0 ? colorGreen : colorGrey6);
        // For a list of 3, rows 0 and 1 show the line and row 2 hides it, so the timeline ends at
        // the last record.
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.tvRecord.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }


    static class OrderRecordViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.ivIndicator)
        ImageView ivIndicator;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvRecord)
        TextView tvRecord;
        @Bind(R.id.line)
        View line;
        OrderRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
