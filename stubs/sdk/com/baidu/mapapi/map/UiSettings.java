/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the gesture switches
 * of a map. The stand-in map has no gestures; the switches are only kept.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean allGestures = true;
    boolean compass = true;
    boolean overlooking = true;
    boolean rotate = true;
    boolean scroll = true;
    boolean zoom = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
        overlooking = enabled;
        rotate = enabled;
        scroll = enabled;
        zoom = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
