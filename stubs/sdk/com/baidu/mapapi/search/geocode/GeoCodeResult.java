/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the answer of a
 * geocoding by address (the code asks none; only the listener type is used).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    public GeoCodeResult() {
    }
}
