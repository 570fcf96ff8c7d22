/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real library: one location
 * fix as the LocationClient stand-in delivers it. The loc type constants carry the SDK's public
 * numeric values, which the callers compare against (failed fixes are 162..167 and 501..700).
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String addrStr;
    private String buildingName;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(String province, String city, String district, String addrStr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** No building data in the stand-in. */
    public String getBuildingName() {
        return buildingName;
    }

    /** A network fix carries no altitude. */
    public boolean hasAltitude() {
        return false;
    }

    public double getAltitude() {
        return 0.0;
    }

    /** A network fix of the stand-in has no accuracy radius. */
    public boolean hasRadius() {
        return false;
    }

    public float getRadius() {
        return 0f;
    }
}
