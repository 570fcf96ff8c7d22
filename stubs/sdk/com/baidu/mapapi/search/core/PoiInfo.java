/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: one place (poi) in a
 * search or reverse-geocoding answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }
}
