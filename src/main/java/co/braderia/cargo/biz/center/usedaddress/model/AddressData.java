package co.braderia.cargo.biz.center.usedaddress.model;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

/**
 * 常用地址的提交数据：从一个地址里取出要存到服务端的部分。
 */
public class AddressData {

    /**
     * Returns a new LocationInfo holding only what a frequently used address keeps on the server:
     * coordinates, country, province, city, area, address, address name, contact and phone. The
     * local row id, its time and the POI list are left out; the server id is kept, so an address
     * that is already saved there stays the same entry.
     */
    public LocationInfo parserTo(LocationInfo info) {
        LocationInfo data = new LocationInfo();
        if (info == null) {
            return data;
        }
        data.setLocationID(info.getLocationID());
        data.setLatitude(info.getLatitude());
        data.setLongitude(info.getLongitude());
        data.setAltitude(info.getAltitude());
        data.setCountry(info.getCountry());
        data.setProvince(info.getProvince());
        data.setCity(info.getCity());
        data.setArea(info.getArea());
        data.setAddress(info.getAddress());
        data.setAddressName(info.getAddressName());
        data.setLinkManName(info.getLinkManName());
        data.setLinkManPhoneNumber(info.getLinkManPhoneNumber());
        return data;
    }
}
