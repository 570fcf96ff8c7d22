/*
 * Stand-in for the Baidu Kirin update SDK (com.baidu.kirin), not the real library: the outcome of
 * an update check.
 */
package com.baidu.kirin.objects;

public enum KirinCheckState {
    ALREADY_UP_TO_DATE,
    ERROR_CHECK_VERSION,
    NEWER_VERSION_FOUND
}
