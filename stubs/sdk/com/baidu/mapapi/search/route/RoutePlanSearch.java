/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: driving route search
 * without a road network. The route runs straight from the start through the pass-by points to
 * the end; its distance is the sum of the great-circle distances of those legs (DistanceUtil),
 * its duration that distance at 40 km/h. The answer is posted on the main Looper to the listener
 * set by then (callers may set it after asking); a node without a point finds no route.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

    private static final double SPEED_M_PER_S = 40000.0 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = answer(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static DrivingRouteResult answer(DrivingRoutePlanOption option) {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(option.from == null ? null : option.from.location);
        for (PlanNode node : option.passBy) {
            points.add(node == null ? null : node.location);
        }
        points.add(option.to == null ? null : option.to.location);
        if (points.contains(null)) {
            DrivingRouteResult none = new DrivingRouteResult();
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        double total = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            double leg = DistanceUtil.getDistance(points.get(i), points.get(i + 1));
            total += leg;
            steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(points.get(i), points.get(i + 1)),
                    (int) Math.round(leg)));
        }
        int distance = (int) Math.round(total);
        int duration = (int) Math.round(total / SPEED_M_PER_S);
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        lines.add(new DrivingRouteLine(distance, duration, steps));
        return new DrivingRouteResult(lines);
    }
}
