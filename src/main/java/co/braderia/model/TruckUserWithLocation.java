/*
 * Pairs a driver's profile with that driver's last-seen record so both travel as one object. It
 * only holds the two references.
 */
package co.braderia.model;

import java.io.Serializable;

public class TruckUserWithLocation implements Serializable{
	public TruckUserProfile profile;
	public TruckUserLastSeen location;
	public TruckUserProfile getProfile() {
		return profile;
	}
	public void setProfile(TruckUserProfile profile) {
		this.profile = profile;
	}
	public TruckUserLastSeen getLocation() {
		return location;
	}
	public void setLocation(TruckUserLastSeen location) {
		this.location = location;
	}
	
	

}
