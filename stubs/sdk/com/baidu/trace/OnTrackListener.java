/*
 * Stand-in for the Baidu trace SDK (com.baidu.trace), not the real library: receives the answers
 * about track history.
 */
package com.baidu.trace;

public abstract class OnTrackListener {

    public OnTrackListener() {
    }

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String json) {
    }
}
