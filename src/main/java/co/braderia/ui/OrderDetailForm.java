/*
 * Fills preview widgets of a host activity from one order. It looks each widget up by a fixed id
 * on every call, so the activity's layout must contain those ids. Each preview method is
 * independent and can be called in any order. All of them except previewPath read order fields
 * directly, so they need a non-null order.
 */
package co.braderia.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.model.OrderInvariant;
import co.braderia.model.OrderSchedule;
import co.braderia.shared.Define;

public class OrderDetailForm {

	Activity activity;
	OrderInvariant order;
	
	public OrderDetailForm(Activity ctx, OrderInvariant inv) {
		activity = ctx;
		order = inv;
	}
	
	public void previewPath(int pid) {
		PathNodesView pnv = (PathNodesView)activity.findViewById(pid);
		if (pnv != null) {
			// Does nothing when the view is missing or the order has no path, leaving any earlier
			// rows in place.
			if (order != null && order.mPathNodes != null) {
				pnv.load(order.mPathNodes);
			}
		}
	}
	
	public void previewCost() {
		TextView v2 = (TextView)activity.findViewById(R.id.text_distance);
		if (v2 != null){
			v2.setText(String.format("%d", order.distance));
		}
        TextView v3 = (TextView)activity.findViewById(R.id.text_cost);
        if (v3 != null) {
        	// Cost is cast to int, which truncates: 12.9 shows as "12" here and as "12元" in the
        	// price field.
        	v3.setText(String.format("%d", (int)order.cost));
        }
        TextView v4 = (TextView)activity.findViewById(R.id.text_price);
        if (v4!=null) {
        	v4.setText(String.format("%d", (int)order.cost)+"元");
        }
	}
	
	public void previewValueAdd() {
		// The value-add list entries 0, 1 and 2 drive the widget pairs suffixed 2, 3 and 4. Each
		// pair is shown or fully removed with GONE.
		if (order.hasValueAdd(Define.ValueAdd.get(0).name)) {
			activity.findViewById(R.id.preview_value_add_2).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_2).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.preview_value_add_2).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_2).setVisibility(View.GONE);
		}
		if (order.hasValueAdd(Define.ValueAdd.get(1).name)) {
			activity.findViewById(R.id.preview_value_add_3).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_3).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.preview_value_add_3).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_3).setVisibility(View.GONE);
		}
		if (order.hasValueAdd(Define.ValueAdd.get(2).name)) {
			activity.findViewById(R.id.preview_value_add_4).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_4).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.preview_value_add_4).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_4).setVisibility(View.GONE);
		}
	}
	
	public void previewTime() {
		// Only scheduled orders touch these views. For other orders their current visibility and
		// text are left as the layout set them.
		if (order.orderSchedule == OrderSchedule.Schedule) {
			((TextView)activity.findViewById(R.id.preview_time_text)).setText(DTFormatter.orderTimeShort(order.time));
			activity.findViewById(R.id.preview_time_text).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_time).setVisibility(View.VISIBLE);
		}
	}
	
	public void previewTruckType() {
		Define.Item<String> ti = Define.TruckType.get(order.truckType);
		// An unknown truck type leaves the icon and label unchanged.
		if (ti != null) {
			((ImageView)activity.findViewById(R.id.preview_truck_type)).setImageDrawable(activity.getResources().getDrawable(ti.iconOn));
			((TextView)activity.findViewById(R.id.preview_truck_type_text)).setText(ti.name);
		}
	}
}
