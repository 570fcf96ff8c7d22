/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: receives poi search
 * answers.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
