/*
 * Read-only holder: CityName has no setter, so only deserialization fills it.
 */
package co.braderia.cargo.biz.center.account.entity;

import java.io.Serializable;

/**
 * 城市：省市表 raw/region 中 CityList 的一项，{"CityName": "..."}。
 */
public class CityJson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String CityName;

    public String getCityName() {
        return CityName;
    }
}
