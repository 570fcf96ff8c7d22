/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real library: the listener
 * a LocationClient delivers its fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
