/*
 * Lists an order's path nodes as rows with a start, middle or end icon, the node's address, and an
 * optional contact line. The contact comes from a receivers list that is read in parallel with the
 * nodes, at the same index. Row count follows pathNodes alone.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.util.GenericUtil;

import java.util.List;

public class PathItemAdapter extends RecyclerView.Adapter<PathItemAdapter.PathViewHolder> {

    /**
     * Defines the rows; its size sets the item count.
     */
    private List<OrderResponse.PathNodes> pathNodes;
    /**
     * Read at the same index as pathNodes; when non-empty, it needs at least as many entries as
     * there are path nodes.
     */
    private List<OrderResponse.Receivers> receiverses;
    private Context mContext;

    public PathItemAdapter(Context mContext, List<OrderResponse.PathNodes> pathNodes, List<OrderResponse.Receivers> receiverses) {
        this.mContext = mContext;
        this.pathNodes = pathNodes;
        this.receiverses = receiverses;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.adapter_path_item,parent,false);
        return new PathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PathViewHolder holder, int position) {
        OrderResponse.PathNodes path = pathNodes.get(position);
        // Position 0 is checked first, so a single-node path shows only the start icon. In a
        // three-node path, rows 0, 1 and 2 get start, middle and end.
        if (position == 0) {
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_start);
        } else if (position == pathNodes.size() - 1){
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_end);
        } else {
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_middle);
        }
        // Produces "AddressName (Address)".
        holder.tvAddress.setText(String.format("%s (%s)", path.AddressName, path.Address));
        // An empty or absent receivers list hides the contact line on every row.
        if (GenericUtil.isEmpty(receiverses)) {
            holder.tvPerson.setVisibility(View.GONE);
        } else {
            OrderResponse.Receivers receiver = receiverses.get(position);
            // The line shows only when a receiver exists and has a name or a phone number.
            if (receiver != null && !(TextUtils.isEmpty(receiver.Name) && TextUtils.isEmpty(receiver.PhoneNumber))) {
                holder.tvPerson.setVisibility(View.VISIBLE);
                // With a phone number the text is "Name(Phone)". String.format writes a null Name
                // as "null", which replace strips, so a null name with phone 123 gives "(123)".
                holder.tvPerson.setText(TextUtils.isEmpty(receiver.PhoneNumber) ? receiver.Name : String.format("%s(%s)", receiver.Name, receiver.PhoneNumber).replace("null", ""));
            } else {
                holder.tvPerson.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes it.
        return pathNodes == null ? 0 : pathNodes.size();
    }
    static class PathViewHolder extends  RecyclerView.ViewHolder{

        @Bind(R.id.ivPath)
        ImageView ivPath;
        @Bind(R.id.tvAddress)
        TextView tvAddress;
        @Bind(R.id.tvPerson)
        TextView tvPerson;

        public PathViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
