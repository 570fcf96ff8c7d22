/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the answer of a
 * walking route search (the code asks none; only the listener type is used).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    public WalkingRouteResult() {
    }
}
