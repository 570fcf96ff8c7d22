/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: makes marker pictures
 * from a drawable id, a bitmap or a view.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }

    /** The view is not rendered: nothing in the stand-in map shows pictures. */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, null);
    }
}
