/*
 * Plain holder for one place: coordinates, altitude, address text from country down to area, and
 * an untyped address name.
 */
package co.braderia.ping.model.base;

public class Location {
    public Object addressName;//地址名称
    public String address;//详细地址
    public int altitude;//海拔
    public String area;
    public String city;
    public double latitude;//纬度
    public double longitude;//经度
    public String province;
    public String country;
}
