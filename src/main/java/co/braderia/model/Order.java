/*
 * Holds one order's ID, status, agreed deal cost and an OrderInvariant, and converts it to and
 * from JSON and an Android Parcel. A Parcel carries no keys, so writeToParcel and CREATOR must
 * keep the same sequence: ID, status name, dealCost, then the invariant's own fields. The two
 * static helpers give the earliest and latest times an order can be scheduled for.
 */
package co.braderia.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braderia.shared.Define;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Order implements Parcelable, Cloneable, IJsonable {

	public String ID;

	public OrderStatus status = OrderStatus.Empty;

	public int dealCost;

	public OrderInvariant invar = new OrderInvariant();

	/**
	 * Now plus 20 minutes, with seconds cleared and minutes rounded to the nearest ten. For
	 * example, 14:33 becomes 14:53, then (53+5)/10*10 = 60, and the lenient Calendar carries that
	 * over to 15:00.
	 */
	public static Date minScheduleTime() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 20);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// rounded to the nearest ten minutes
		cal.set(Calendar.MINUTE, ((cal.get(Calendar.MINUTE) + 5) / 10) * 10);
		return cal.getTime();

	}

	/**
	 * Now plus 72 hours, rounded the same way; a minute value of 47 gives (47+5)/10*10 = 50.
	 */
	public static Date maxScheduleTime() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 72);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// rounded to the nearest ten minutes
		cal.set(Calendar.MINUTE, ((cal.get(Calendar.MINUTE) + 5) / 10) * 10);
		return cal.getTime();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		// Status is written as its enum constant name, and createFromParcel turns it back with
		// valueOf, so both sides must see the same OrderStatus constants.
		dest.writeString(status.toString());
		dest.writeInt(dealCost);
		invar.writeToParcel(dest, 0);
	}

	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

		@Override
		public Order createFromParcel(Parcel s) {
			Order o = new Order();
			o.ID = s.readString();
			// valueOf throws IllegalArgumentException for a name that matches no constant.
			o.status = OrderStatus.valueOf(s.readString());
			o.dealCost = s.readInt();
			o.invar = OrderInvariant.CREATOR.createFromParcel(s);
			return o;
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}

	};

	@Override
	public JSONObject toJson() {
		JSONObject orderJson = null;
		try {
			// If any put fails, the exception is reported and null is returned instead of a partly
			// built object.
			orderJson = new JSONObject()
					.put("ID", ID)
					.put("Status", Define.Status.toJson(status))
					.put("DealCost", dealCost)
					.put("Invariant", invar.toJson());
		} catch (Exception e) {
			Diagnostic.onException(e, "Order.toJson()");
		}

		return orderJson;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		boolean valid = false;
		if (json != null) {
			try {
			ID = json.getString("ID");
			status = Define.Status.fromJson(json.getInt("Status"));
			// DealCost is optional; resetting it to 0 first stops a reused instance from keeping
			// an older value.
			dealCost = 0;
			if (json.has("DealCost")){
				dealCost = json.getInt("DealCost");
			}
			// A missing Invariant key makes getJSONObject throw, so false is returned, but ID,
			// status and dealCost stay as already assigned.
			this.invar = new OrderInvariant();
			this.invar.fromJson(json.getJSONObject("Invariant"));
			valid = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "Order.fromJson()");
			}
		}

		return valid;
	}
}
