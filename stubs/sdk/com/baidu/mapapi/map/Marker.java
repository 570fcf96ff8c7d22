/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: a marker on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private float rotate;
    BitmapDescriptor icon;

    Marker(LatLng position, float rotate, BitmapDescriptor icon) {
        this.position = position;
        this.rotate = rotate;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}
