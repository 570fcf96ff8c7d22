/*
 * Reads the live state of a published order from JSON. This covers status, invariant, countdown,
 * push and bid counts, and whether a carrier has been chosen, plus an optional list of bids and an
 * optional rush proposal. fromJson is the method that fills these fields. Each proposal is kept
 * only when its User object parses.
 */
package co.braderia.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braderia.shared.Define;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDynamic implements Parcelable, IJsonable {

	public String ID;

	public OrderStatus status = OrderStatus.Empty;

	public OrderInvariant invar;

	public int pushCount;
	
	public long countdown;

	/**
	 * Entries can also be null, one for each bidder whose User failed to parse, so readers must
	 * check both the array and each slot.
	 */
	public BidingProposal[] biding; // may be null
	public RushingProposal rushing; // may be null
	public boolean chosen;
	
	public int bidingCount;

	public OrderDynamic()
	{		
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject json) {
		boolean valid = false;
		if (json != null) {
			try {
			this.ID = json.getString("ID");
			this.status = Define.Status.fromJson(json.getInt("Status"));
			this.invar = new OrderInvariant();
			this.invar.fromJson(json.getJSONObject("Invariant"));
			this.countdown = json.getLong("Countdown");
			this.pushCount = json.getInt("PushCount");
			this.bidingCount = json.getInt("BidingCount");
			this.chosen = json.getBoolean("Chosen");
			// The array length matches the JSON array. A failed entry is set to null rather than
			// removed, so indices line up with the JSON positions.
			if (json.has("Biding") && !json.isNull("Biding")) {
				JSONArray ar = json.getJSONArray("Biding");
				biding = new BidingProposal[ar.length()];
				for (int i = 0; i < biding.length; i++) {
					JSONObject jj = ar.getJSONObject(i);
					biding[i] = new BidingProposal();
					biding[i].user = new TruckUserProfile();
					if (!biding[i].user.fromJson(jj.getJSONObject("User")))
						biding[i] = null;
					else {
						biding[i].price = jj.getInt("Price");
					}
				}
			}
			if (json.has("Rushing") && !json.isNull("Rushing")) {
				JSONObject jj = json.getJSONObject("Rushing");
				this.rushing = new RushingProposal();
				this.rushing.user = new TruckUserProfile();
				// If the rushing user fails to parse, the whole proposal becomes null, and Price
				// is not read.
				if (!rushing.user.fromJson(jj.getJSONObject("User")))
					rushing = null;
				else {
					rushing.price = jj.getInt("Price");
				}
			}
			valid = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "OrderDynamic.fromJson()");
			}
		}

		return valid;

	}
	/**
	 * Pairs a carrier's offered price with the carrier's profile. As a non-static inner class, it
	 * can only be created through an OrderDynamic instance, as fromJson does.
	 */
	public class BidingProposal {
		public int price;

		public TruckUserProfile user;
	}

	public class RushingProposal {
		public int price;

		public TruckUserProfile user;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}
}
