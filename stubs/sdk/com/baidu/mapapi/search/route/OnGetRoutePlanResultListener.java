/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: receives route search
 * answers. Some callers implement no biking callback, so that one has an empty default.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    default void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
