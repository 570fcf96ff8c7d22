/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: the picture of a
 * marker or info window. The stand-in draws no markers, so it only keeps where the picture came
 * from.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public void recycle() {
        bitmap = null;
    }
}
