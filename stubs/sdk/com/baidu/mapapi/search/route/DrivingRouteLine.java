/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: one driving route,
 * its length in metres, its driving time in seconds and its steps (one step per leg between the
 * planned points).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

    public static class DrivingStep {
        private final List<LatLng> wayPoints;
        private final int distance;

        DrivingStep(List<LatLng> wayPoints, int distance) {
            this.wayPoints = wayPoints;
            this.distance = distance;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }
    }

    private final int distance;
    private final int duration;
    private final List<DrivingStep> steps;

    DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
