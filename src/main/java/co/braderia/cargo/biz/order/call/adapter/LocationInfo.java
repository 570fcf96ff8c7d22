package co.braderia.cargo.biz.order.call.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * 地址信息：坐标、省市区、地址与地址名、联系人及电话。
 * 字段名即服务端 JSON 的键（Latitude、Address、LinkManName、LocationID ...），也是本地历史地址表
 * 的列名（Province、City、Area、Address、AddressName，按 time 排序）。
 * poiInfoList 只在内存里带着逆地理编码的周边 POI，不入库也不参与序列化。
 */
public class LocationInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Row id in the local history table.
     */
    @Id
    public int ID;
    /**
     * Id of a frequently used address on the server; null for addresses not saved there.
     */
    public String LocationID;
    public double Latitude;
    public double Longitude;
    public double Altitude;
    public String Address;
    public String AddressName;
    public String Country;
    public String Province;
    public String City;
    public String Area;
    public String LinkManName;
    public String LinkManPhoneNumber;
    /**
     * Milliseconds when the row was last written; the history list is sorted by it, newest first.
     */
    public long time;

    private transient List<PoiInfo> poiInfoList;

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getAltitude() {
        return Altitude;
    }

    public void setAltitude(double altitude) {
        Altitude = altitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getLinkManName() {
        return LinkManName;
    }

    public void setLinkManName(String linkManName) {
        LinkManName = linkManName;
    }

    public String getLinkManPhoneNumber() {
        return LinkManPhoneNumber;
    }

    public void setLinkManPhoneNumber(String linkManPhoneNumber) {
        LinkManPhoneNumber = linkManPhoneNumber;
    }

    public List<PoiInfo> getPoiInfoList() {
        return poiInfoList;
    }

    public void setPoiInfoList(List<PoiInfo> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }

    /**
     * A field by field copy; the POI list is shared with the original, not copied.
     */
    @Override
    public LocationInfo clone() {
        try {
            return (LocationInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen: this class is Cloneable.
            throw new AssertionError(e);
        }
    }
}
