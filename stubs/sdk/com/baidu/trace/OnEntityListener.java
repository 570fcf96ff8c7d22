/*
 * Stand-in for the Baidu trace SDK (com.baidu.trace), not the real library: receives the answers
 * about tracked entities.
 */
package com.baidu.trace;

public abstract class OnEntityListener {

    public OnEntityListener() {
    }

    public abstract void onRequestFailedCallback(String message);

    public void onQueryEntityListCallback(String json) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
