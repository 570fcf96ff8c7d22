/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: turns a point into
 * screen pixels of the map view with a plain Web-Mercator projection around the map's centre
 * (256 px world at zoom 0, doubling each level).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale;
        double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale;
        return new Point((int) Math.round(map.viewWidth() / 2.0 + x), (int) Math.round(map.viewHeight() / 2.0 + y));
    }

    /** Longitude as a fraction of the world width (0..1). */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world height (0 at the top). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
