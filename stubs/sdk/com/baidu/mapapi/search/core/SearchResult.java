/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: what every search
 * answer has, its error state.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_TIME_OUT
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}
