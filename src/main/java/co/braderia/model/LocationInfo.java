/*
 * Models a map point: coordinates, altitude, zoom, address text and country, province, city and
 * area, with conversion to an Android Parcel, XML attributes and JSON. When the map moves,
 * updateFromMapStatus first saves the current address into the prev fields through backupAddress.
 * It then resets the point to the map target with an empty address and region. Both set methods
 * reset the region fields, so copy and fromJson assign them again afterwards.
 */
package co.braderia.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;
import co.braderia.shared.XmlParcelable;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class LocationInfo implements Parcelable, Cloneable, XmlParcelable, IJsonable, Serializable {
	public double latitude;
	public double longitude;
	public double altitude;
	public float zoom;
	public String address;
	public String addressName;
	/**
	 * Both set methods restore this same default, but fromJson sets country to an empty string
	 * when its key is missing.
	 */
	public String country = "中国";
	public String province;
	public String city;
	public String area;

	/**
	 * The prev fields are filled only by backupAddress and take part in none of the Parcel, XML or
	 * JSON conversions.
	 */
	public String prevAddress;
	public String prevAddressName;

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrevAddress() {
		return prevAddress;
	}

	public void setPrevAddress(String prevAddress) {
		this.prevAddress = prevAddress;
	}

	public String getPrevAddressName() {
		return prevAddressName;
	}

	public void setPrevAddressName(String prevAddressName) {
		this.prevAddressName = prevAddressName;
	}

	public static Parcelable.Creator<LocationInfo> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
	 * without the other shifts every later value.
	 */
	public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
		@Override
		public LocationInfo createFromParcel(Parcel source) {
			LocationInfo o = new LocationInfo();
			o.latitude = source.readDouble();
			o.longitude = source.readDouble();
			o.altitude = source.readDouble();
			o.zoom = source.readFloat();
			o.address = source.readString();
			o.addressName = source.readString();
			o.country = source.readString();
			o.province = source.readString();
			o.city = source.readString();
			o.area = source.readString();
			return o;
		}

		@Override
		public LocationInfo[] newArray(int size) {
			return new LocationInfo[size];
		}
	};

	/**
	 * Needs city and address to pass StringUtils.isNotEmpty; coordinates alone never satisfy it.
	 */
	public boolean isSatisfied() {
		return StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(address);
	}

	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Saves only a non-empty address, so repeated moves keep the last real one. With address A, a
	 * first move gives prev A and an empty address; a second move finds the address empty and
	 * leaves prev at A.
	 */
	public LocationInfo backupAddress() {
		if (address != null && !address.equals("")) {
			prevAddress = address;
			prevAddressName = addressName;
		}
		return this;
	}

	/**
	 * The map target supplies latitude, longitude and zoom; altitude becomes 0, and address, name
	 * and region are cleared.
	 */
	public LocationInfo updateFromMapStatus(MapStatus mapStatus) {
		return backupAddress().set(mapStatus.target.latitude, mapStatus.target.longitude, 0, mapStatus.zoom,
				"", "");
	}

	public LocationInfo set(double lat, double lng, float z) {
		latitude = lat;
		longitude = lng;
		altitude = 0;
		address = "";
		addressName = "";
		zoom = z;
		country = "中国";
		province = "";
		city = "";
		area = "";
		return this;
	}

	/**
	 * The region fields are reset even though an address is given; callers that need them must
	 * assign them after this call.
	 */
	public LocationInfo set(double lat, double lng, double alt, float z, String addr, String addrName) {
		latitude = lat;
		longitude = lng;
		altitude = alt;
		address = addr;
		addressName = addrName;
		zoom = z;
		country = "中国";
		province = "";
		city = "";
		area = "";
		return this;
	}

	/**
	 * Builds a new object with the same position and region but the given address strings; the
	 * prev fields are not carried over.
	 */
	public LocationInfo copy(String address, String addressName) {
		LocationInfo loc = new LocationInfo().set(latitude, longitude, altitude, zoom, address, addressName);
		loc.country = country;
		loc.province = province;
		loc.city = city;
		loc.area = area;
		return loc;
	}

	public LocationInfo copy() {
		LocationInfo loc = new LocationInfo().set(latitude, longitude, altitude, zoom, address, addressName);
		loc.country = country;
		loc.province = province;
		loc.city = city;
		loc.area = area;
		return loc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeFloat(zoom);
		dest.writeString(address);
		dest.writeString(addressName);
		dest.writeString(country);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(area);
	}

	/**
	 * Writes only attributes on the open tag and turns null strings into empty ones; unlike JSON,
	 * zoom is included.
	 */
	@Override
	public boolean writeXml(XmlSerializer xo) throws IOException {
		xo.attribute(null, "Latitude", Double.toString(latitude));
		xo.attribute(null, "Longitude", Double.toString(longitude));
		xo.attribute(null, "Altitude", Double.toString(altitude));
		xo.attribute(null, "Zoom", Float.toString(zoom));
		xo.attribute(null, "Address", address == null ? "" : address);
		xo.attribute(null, "AddressName", addressName == null ? "" : addressName);
		xo.attribute(null, "Country", country == null ? "" : country);
		xo.attribute(null, "Province", province == null ? "" : province);
		xo.attribute(null, "City", city == null ? "" : city);
		xo.attribute(null, "Area", area == null ? "" : area);
		return false;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// Zoom is not written. Null address strings become empty, but a null region field is
			// passed to put, which in org.json stores no key, and fromJson then reads that missing
			// key as an empty string.
			json = new JSONObject().put("Latitude", latitude).put("Longitude", longitude).put("Altitude", altitude)
					.put("Address", address == null ? "" : address)
					.put("AddressName", addressName == null ? "" : addressName).put("Country", country)
					.put("Province", province).put("City", city).put("Area", area);
		} catch (Exception x) {
			Diagnostic.onException(x, null);
		}
		return json;
	}

	/**
	 * All five core values are fetched as arguments before set runs, so if any of them is missing,
	 * nothing changes. Zoom is fixed at 16 because the JSON carries none, and region keys are
	 * optional and default to empty. Exceptions go to Diagnostic.onException and false is
	 * returned.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ok = false;
		if (json == null)
			ok = false;
		else
			try {
				set(json.getDouble("Latitude"), json.getDouble("Longitude"), json.getDouble("Altitude"), 16f,
						json.getString("Address"), json.getString("AddressName"));
				if (json.has("Country"))
					country = json.getString("Country");
				else
					country = "";
				if (json.has("Province"))
					province = json.getString("Province");
				else
					province = "";
				if (json.has("City"))
					city = json.getString("City");
				else
					city = "";
				if (json.has("Area"))
					area = json.getString("Area");
				else
					area = "";
				ok = true;
			} catch (Exception x) {
				Diagnostic.onException(x, null);
			}
		return ok;
	}

	/**
	 * Strips a fixed three-character prefix when address is longer than three characters and
	 * starts with it; an address equal to just the prefix is kept.
	 */
	public void makeLocalAddress() {
		if (address != null && address.length() > 3 && "上海市".equals(address.substring(0, 3)))
			address = address.substring(3);
	}

	@Override
	public String toString() {
		// Longitude is printed before latitude.
		return String.format("(%f,%f) %s %s (%s %s %s %s)", longitude, latitude, address, addressName, country,
				province, city, area);
	}
}
