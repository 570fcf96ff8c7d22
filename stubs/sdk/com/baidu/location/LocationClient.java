/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real library: a location
 * client without a device. After start() (or requestLocation() while started) it posts one fix on
 * the main Looper to every registered listener, made from LocationSetting (system properties
 * cargo.location.lat/lng/city, or cargo.location.none=true for a failing fix, which comes a second
 * later). stop() drops a fix
 * not yet delivered. No periodic fixes.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            BDLocation location = makeLocation();
            List<BDLocationListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<BDLocationListener>(listeners);
            }
            for (BDLocationListener listener : copy) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        schedule();
        return 0;
    }

    private void schedule() {
        if (!pending) {
            pending = true;
            // a device gives up on a fix only after a while; a found fix comes at once
            handler.postDelayed(deliver, LocationSetting.none() ? 1000 : 0);
        }
    }

    private BDLocation makeLocation() {
        if (LocationSetting.none()) {
            return new BDLocation(BDLocation.TypeServerError, 0.0, 0.0);
        }
        double lat = LocationSetting.latitude();
        double lng = LocationSetting.longitude();
        BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng);
        if (option.isNeedAddress) {
            location.setAddress(LocationSetting.province(), LocationSetting.city(), LocationSetting.district(),
                    LocationSetting.address(lat, lng));
        }
        return location;
    }
}
