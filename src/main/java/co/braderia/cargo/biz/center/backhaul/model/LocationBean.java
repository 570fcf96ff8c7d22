/*
 * Adds one method to the LocationInfo fields: it joins them into the text of a backhaul address.
 */
package co.braderia.cargo.biz.center.backhaul.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

/**
 * 位置（回程车的起点、终点，查询回程车时货主的位置）。
 * 与下单用的 LocationInfo 是同一组字段（Latitude、Longitude、Address、Province、City、Area ...），
 * 这里只多一段回程地址的文字。
 */
public class LocationBean extends LocationInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 回程地址：省（与市相同时省略）、市、区和地址名依次连接，空的部分跳过。例如 "江苏省苏州市吴中区"。
     */
    public String getBackhaulInfo() {
        StringBuilder info = new StringBuilder();
        // Example: Province "北京市", City "北京市", Area "朝阳区" and no AddressName give "北京市朝阳区". If
        // every part is empty the result is "". Address itself is never used.
        if (!TextUtils.isEmpty(Province) && !TextUtils.equals(Province, City)) {
            info.append(Province);
        }
        if (!TextUtils.isEmpty(City)) {
            info.append(City);
        }
        if (!TextUtils.isEmpty(Area)) {
            info.append(Area);
        }
        if (!TextUtils.isEmpty(AddressName)) {
            info.append(AddressName);
        }
        return info.toString();
    }
}
