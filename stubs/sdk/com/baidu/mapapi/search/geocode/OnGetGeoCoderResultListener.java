/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: receives geocoding
 * answers.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
