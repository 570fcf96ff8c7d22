/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the answer of a poi
 * detail search (the code asks none; only the listener type is used).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    public PoiDetailResult() {
    }
}
