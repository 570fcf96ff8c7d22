/*
 * Turns one JSON order entry into a list row. fromJson fills ID, order number, optional payment,
 * status, invariant and countdown. toListItemData flattens these into a string-keyed map for list
 * display. fromJson returns true only when the invariant parses and a Countdown is present; toJson
 * throws UnsupportedOperationException.
 */
package co.braderia.model;

import android.util.Log;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.Define;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;
import co.braderia.shared.IListItemData;
import co.braderia.ui.DTFormatter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderListItem implements IJsonable, IListItemData, Serializable {
	private static final long serialVersionUID = 1892454002185132421L;
	public String ID;
	public OrderStatus status;
	private  String orderno;

	private PayEntity pay;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public PayEntity getPay() {
		return pay;
	}

	public void setPay(PayEntity pay) {
		this.pay = pay;
	}

	public OrderInvariant invar;
	public long countdown;

	public OrderListItem() {
	}

	@Override
	public JSONObject toJson() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean fromJson(JSONObject json) {
		boolean valid = false;
		// A null json throws NullPointerException here, which is caught, so false is returned.
		try {
		this.ID = json.getString("ID");
		this.orderno = json.getString("OrderNo");
		// Pay is tested through its string form, so an empty string counts as absent.
		if(json.has("Pay")&&!StringUtils.isEmpty(json.getString("Pay"))){
			JSONObject payJson= json.getJSONObject("Pay");
			pay = new PayEntity();
			pay.fromJson(payJson);
		}
		status = Define.Status.fromJson(json.getInt("Status"));
		this.invar = new OrderInvariant();
		// Countdown is read, and the item marked valid, only after the invariant parses
		// successfully.
		if (this.invar.fromJson(json.getJSONObject("Invariant"))) {
			this.countdown = json.getLong("Countdown");
			valid = true;
		}
		} catch (Exception e) {
			Diagnostic.onException(e, "OrderListItem.fromJson");
		}
		return valid;
	}

	@Override
	public HashMap<String, Object> toListItemData() {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("id", this.ID);
		// All invariant-derived keys share one try block. A failure partway, such as a null start
		// node, an unknown truck type or a null valueAdd set, stops later keys from being added
		// but keeps those already put.
		if (this.invar != null) {
			try {
				item.put("start", this.invar.getStart().address);
				item.put("dest", this.invar.getDestination().address);
				item.put("truckType", this.invar.truckType);
				item.put("truckTypeIcon",
						Define.TruckType.get(this.invar.truckType).iconOn);
				// Cost is truncated to a whole number before formatting; for example, 88.6 becomes
				// "88元".
				item.put("cost", String.format("%d元", (int) this.invar.cost));
				item.put("distance", this.invar.distance);
				item.put("path", this.invar.mPathNodes);
				item.put("time", DTFormatter.orderTimeShort(invar.time));

				item.put("scheduleFlag",
						Define.Schedule.get(this.invar.orderSchedule).iconOn);
				item.put("orderTypeFlag",
						Define.OrderType.get(this.invar.orderType).iconOn);
				// Each of the three recognised service names sets its own boolean key. Keys for
				// absent services are left out rather than set to false.
				for (Iterator<String> itor = this.invar.valueAdd.iterator(); itor
						.hasNext();) {
					String va = itor.next();
					if (va.equals("跟车"))
						item.put("valueAdd0", true);
					if (va.equals("搬运"))
						item.put("valueAdd1", true);
					if (va.equals("装卸"))
						item.put("valueAdd2", true);

				}
			} catch (Exception e) {
				Diagnostic.onException(e, "order.toListItemData");
			}
		}
		// Status lookups have their own try block, so a failure here still lets the countdown key
		// be added below.
		try {
			item.put("status", Define.Status.get(this.status).name);
			item.put("statusBg", Define.Status.get(this.status).iconOn);
		} catch (Exception e) {
			Log.e("android-----", status.toString());
		}

		// Always added; when fromJson failed before reading Countdown, this formats 0.
		item.put("countdown", DTFormatter.countdown(countdown));

		return item;
	}

}
