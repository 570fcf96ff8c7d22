/*
 * Holds an order's route and terms: path nodes, time, distance, cost, truck type, value-added
 * services, range, type, schedule and notes. It converts to and from JSON and Parcel. The Parcel
 * reader must follow the writer's exact sequence, with enums sent by constant name and the service
 * set and path list each preceded by a count. In the path list the start is first, the destination
 * last, and pass nodes sit between them.
 */
package co.braderia.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.Define;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;
import co.braderia.shared.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvariant implements IJsonable,Parcelable, Cloneable, Serializable {

	/**
	 * Initial capacity 2 fits the smallest route, a start and a destination.
	 */
	public ArrayList<LocationInfo> mPathNodes = new ArrayList<LocationInfo>(2);

	/**
	 * Inserts before the current last node so the destination stays last. With [start, dest], the
	 * pass node lands at index 1 and 1 is returned. On an empty list the index is -1 and add
	 * throws IndexOutOfBoundsException.
	 */
	public int addPassNode(LocationInfo pass) {
		int index = mPathNodes.size() - 1;
		mPathNodes.add(index, pass);
		return index;
	}

	public LocationInfo getStart() {
		return (mPathNodes.size() > 0 ? mPathNodes.get(0) : null);
	}

	/**
	 * Needs at least two nodes; a single node counts as a start with no destination.
	 */
	public LocationInfo getDestination() {
		return ((mPathNodes.size() > 1) ? mPathNodes.get(mPathNodes.size() - 1)
				: null);
	}

	public Date time;

	public int distance;

	public double cost;

	public String truckType;
	
	public String truckFakeId;

	public HashSet<String> valueAdd;

	public OrderRanges orderRange = OrderRanges.AllTrucks;

	public OrderTypes orderType = OrderTypes.Default;
	
	public OrderSchedule orderSchedule = OrderSchedule.Immediate;
	
	public String notes;


	public OrderInvariant() {
		super();

	}

	public boolean hasValueAdd(String va) {

		return (valueAdd != null && valueAdd.contains(va));

	}
	
	public boolean hasTruckType()
	{
		return StringUtils.isNotEmpty(truckType);
	}

	@Override
	public JSONObject toJson() {
		JSONObject invarJson = null;
		try {

			JSONArray jPath = new JSONArray();
			for (int i = 0; mPathNodes != null && i < mPathNodes.size(); i++) {
				jPath.put(i, mPathNodes.get(i).toJson());
			}

			invarJson = new JSONObject()
					.put("TimeTick", JsonUtil.toUtcJson(time))
					.put("Distance", distance)
					.put("Cost", (int) cost)
					.put("TruckType", truckType)
					.put("TruckUserID", truckFakeId)
					.put("OrderRange", Define.OrderRange.toJson(orderRange))
					.put("OrderType", Define.OrderType.toJson(orderType))
					.put("Immediate", Define.Schedule.toJson(orderSchedule))
					.put("Notes", notes)
					.put("ValueAdd", new JSONArray(valueAdd))
					.put("PathNodes", jPath);

		} catch (Exception e) {
			Diagnostic.onException(e, "OrderInvariant.toJson()");
		}

		return invarJson;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		boolean valid = false;
		try {
			time = JsonUtil.getLocalTime(json, "TimeTick");
			truckType = json.getString("TruckType");
			
			orderRange = Define.OrderRange.fromJson(json.getInt("OrderRange"));
			// TruckUserID is read only for the Specified range; for other ranges truckFakeId keeps
			// whatever value it already held.
			if (orderRange == OrderRanges.Specified)
				if (json.has("TruckUserID"))
					truckFakeId = json.getString("TruckUserID");
			
			orderType = Define.OrderType.fromJson(json.getInt("OrderType"));
			orderSchedule = Define.Schedule.fromJson(json.getBoolean("Immediate"));
			distance = json.getInt("Distance");
			cost = json.getInt("Cost");
			notes = json.getString("Notes");
			// ValueAdd and PathNodes are required, because getJSONArray throws when either is
			// absent, which makes the method return false.
			valueAdd = new HashSet<String>();
			JSONArray ar = json.getJSONArray("ValueAdd");
			for (int i = 0; ar != null && i < ar.length(); i++) {
				valueAdd.add(ar.getString(i));
			}
			ar = json.getJSONArray("PathNodes");
			// The path list is replaced rather than appended to, so parsing twice does not
			// duplicate nodes.
			mPathNodes = new ArrayList<LocationInfo>(ar == null ? 0 : ar.length());
			for (int i = 0; ar != null && i < ar.length(); i++) {
				LocationInfo loc = new LocationInfo();
				loc.fromJson(ar.getJSONObject(i));
				mPathNodes.add(loc);
			}
			valid = true;
		} catch (Exception e) {
			Diagnostic.onException(e, "OrderInvariant.fromJson");
		}
		return valid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null time is set to the current time before writing, so parcelling changes this object
		// and the reader always gets a real Date.
		if (time == null)
			time = new Date();
		dest.writeLong(time.getTime());
		dest.writeInt(distance);
		dest.writeInt((int) cost);
		dest.writeString(truckType);
		dest.writeString(truckFakeId);

		// A null set and an empty set both write a count of 0, so a null set comes back from the
		// parcel as an empty set.
		if (valueAdd != null && !valueAdd.isEmpty()) {
			dest.writeInt(valueAdd.size());
			for (String va : valueAdd)
				dest.writeString(va);
		} else
			dest.writeInt(0);
		dest.writeString(orderRange.toString());
		dest.writeString(orderType.toString());
		dest.writeString(orderSchedule.toString());
		dest.writeString(notes);

		// mPathNodes must be non-null here, since size() is called on it without a check.
		dest.writeInt(mPathNodes.size());
		for (LocationInfo n : mPathNodes)
			dest.writeParcelable(n, 0);
	}

	public static final Parcelable.Creator<OrderInvariant> CREATOR = new Parcelable.Creator<OrderInvariant>() {

		@Override
		public OrderInvariant createFromParcel(Parcel s) {
			OrderInvariant o = new OrderInvariant();
			o.time = new Date(s.readLong());
			o.distance = s.readInt();
			o.cost = s.readInt();
			o.truckType = s.readString();
			o.truckFakeId = s.readString();
			
			int vc = s.readInt();
			o.valueAdd = new HashSet<String>(vc);
			for (int i = 0; i < vc; i++) {
				o.valueAdd.add(s.readString());
			}
			// valueOf throws IllegalArgumentException if a written name no longer matches a
			// constant.
			o.orderRange = OrderRanges.valueOf(s.readString());
			o.orderType = OrderTypes.valueOf(s.readString());
			o.orderSchedule = OrderSchedule.valueOf(s.readString());
			o.notes = s.readString();
			
			// path nodes
			int nc = s.readInt();
			// Capacity is kept at least 2, matching the field's default, even when fewer nodes
			// were written.
			o.mPathNodes = new ArrayList<LocationInfo>(nc > 2 ? nc : 2);
			
			for (int i = 0; i < nc; i++)
				o.mPathNodes.add(
						(LocationInfo) s.readParcelable(LocationInfo.class
								.getClassLoader()));
			
			return o;
		}

		@Override
		public OrderInvariant[] newArray(int size) {
			return new OrderInvariant[size];
		}

	};
}
