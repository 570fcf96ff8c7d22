/*
 * Sends Baidu statistics events through StatService; the three-argument form passes a value of 1.
 */
package co.braderia.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计事件
 */
public class BaiduEvent {
    public static void onEvent(Context act, String id, String orderId) {
        onEvent(act, id, orderId, 1);
    }

    public static void onEvent(Context act, String id, String orderId, int value) {
        StatService.onEvent(act, id, orderId, value);
    }

}
