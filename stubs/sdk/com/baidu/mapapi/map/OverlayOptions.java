/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: what an overlay is
 * made from when added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
