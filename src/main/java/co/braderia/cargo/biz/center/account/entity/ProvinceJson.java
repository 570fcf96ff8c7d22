/*
 * One province with its cities as deserialized. ProvinceName has no setter, while setCityList lets
 * callers replace the city list.
 */
package co.braderia.cargo.biz.center.account.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份：省市表 raw/region 的一项，{"ProvinceName": "...", "CityList": [{"CityName": "..."}, ...]}。
 */
public class ProvinceJson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ProvinceName;
    private ArrayList<CityJson> CityList;

    public String getProvinceName() {
        return ProvinceName;
    }

    /**
     * Returns the stored list itself, so changes to it change this province.
     */
    public ArrayList<CityJson> getCityList() {
        return CityList;
    }

    public void setCityList(ArrayList<CityJson> cityList) {
        CityList = cityList;
    }
}
