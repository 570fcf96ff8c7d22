/*
 * Shows the user's orders with a truck type icon, order number, start and destination addresses,
 * cost, a status label and a short time. The list is held by reference and this class has no
 * setter, so the caller changes the list and triggers redraws. The status label combines the
 * payment status with the order status. Paid orders in Chosen or TruckRate show an awaiting-rating
 * label, unpaid orders in those two states show an awaiting-payment label, and every other case
 * uses the name from Define.Status.
 */
package co.braderia.cargo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;
import co.braderia.model.OrderListItem;
import co.braderia.model.OrderStatus;
import co.braderia.shared.Define;
import co.braderia.ui.DTFormatter;

import java.util.ArrayList;

public class NewOrderListAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList<OrderListItem> orderList;

    public NewOrderListAdapter(Activity activity, ArrayList<OrderListItem> orderList) {
        this.activity = activity;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListItem order = orderList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_list_item, null);
        }
        TextView text_start = ViewHolder.get(convertView, R.id.text_start);
        TextView text_dest = ViewHolder.get(convertView, R.id.text_dest);
        TextView text_cost = ViewHolder.get(convertView, R.id.text_cost);
        TextView text_status = ViewHolder.get(convertView, R.id.text_status);
        TextView text_time = ViewHolder.get(convertView, R.id.text_time);
        ImageView ic_truck_type = ViewHolder.get(convertView, R.id.ic_truck_type);
        TextView orderID = ViewHolder.get(convertView, R.id.orderID);

        ImageView view = ViewHolder.get(convertView, R.id.ic_valueadd_2);
        ImageView view1 = ViewHolder.get(convertView, R.id.ic_valueadd_3);
        ImageView view2 = ViewHolder.get(convertView, R.id.ic_valueadd_4);

        // Every row uses the iconOn variant of the icon that Define.TruckType gives for the
        // order's truck type.
        ic_truck_type.setImageResource(Define.TruckType.get(order.invar.truckType).iconOn);

        orderID.setText(order.getOrderno());
        text_start.setText(order.invar.getStart().address);
        text_dest.setText(order.invar.getDestination().address);
        // The cost gets a yuan sign in front, so 150 shows as ¥150.
        text_cost.setText("¥" + order.invar.cost);
        // Pay status 2 counts as paid, and a null pay counts as unpaid. Paid orders in Chosen and
        // paid orders in TruckRate get the same awaiting-rating label from the two branches.
        if (order.getPay() != null && order.getPay().getPayStatus() == 2&&order.status.equals(OrderStatus.Chosen)) {
            text_status.setText("待评价");
        }else if(order.getPay() != null && order.getPay().getPayStatus() == 2&&order.status.equals(OrderStatus.TruckRate)){
            text_status.setText("待评价");

        } else{
            // Reached when the order is unpaid or is in neither Chosen nor TruckRate. Pay status 2
            // with status X shows the Define.Status name for X. Pay status 1 (or no pay) with
            // status Chosen shows awaiting payment. Pay status 1 with any other status falls back
            // to the Define.Status name.
            if(order.getPay() != null && order.getPay().getPayStatus() == 2){
                text_status.setText(Define.Status.get(order.status).name);
            }else if(order.status.equals(OrderStatus.Chosen) || order.status.equals(OrderStatus.TruckRate)){
                text_status.setText("待支付");
            }else {
                text_status.setText(Define.Status.get(order.status).name);
            }
        }

        // The time text comes from DTFormatter.orderTimeShort applied to the order's time.
        text_time.setText(DTFormatter.orderTimeShort(order.invar.time));

        return convertView;
    }
}
