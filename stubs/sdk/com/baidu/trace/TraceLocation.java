/*
 * Stand-in for the Baidu trace SDK (com.baidu.trace), not the real library: a real-time location
 * of the tracked device. The stand-in has no device to track, so it never makes one.
 */
package com.baidu.trace;

public class TraceLocation {

    public TraceLocation() {
    }
}
