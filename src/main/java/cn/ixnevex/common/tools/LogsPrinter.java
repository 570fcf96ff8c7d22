/*
 * Wraps android.util.Log so that every message is dropped unless IS_DEBUG is true, which it is by
 * default only when Environment.Config is 0.
 */
package cn.ixnevex.common.tools;

import android.util.Log;

import cn.Environment;

import java.util.Map;
import java.util.Set;

/**
 * Logs 打印
 *
 */
public class LogsPrinter {
    /** 默认修饰TAG */
    public static final String DEBUG_TAG = "_LogsPrinter";
    /** 开发版的打印效果 */
    public static boolean IS_DEBUG = (Environment.Config == 0);

    /*****************************************************************************************************************
     *  调试输出
     ****************************************************************************************************************/

    public static void debugInfo(final String debugTag, String msg) {
        // IS_DEBUG is read on every call. It is set once at class loading and is not final, so
        // assigning it later switches logging for all callers.
        if (IS_DEBUG) {
            Log.i(debugTag, msg);
        }
    }

    public static void debugInfo(String msgs) {
        if (IS_DEBUG) {
            Log.i(DEBUG_TAG, msgs);
        }
    }

    public static void debugWarn(final String debugTag, String msgs) {
        if (IS_DEBUG) {
            Log.w(debugTag, msgs);
        }
    }

    public static void debugWarn(String msgs) {
        if (IS_DEBUG) {
            Log.w(DEBUG_TAG, msgs);
        }
    }

    public static void debugError(String msgs) {
        if (IS_DEBUG) {
            Log.e(DEBUG_TAG, msgs);
        }
    }

    public static void debugError(String msgs, Throwable t) {
        if (IS_DEBUG) {
            Log.e(DEBUG_TAG, msgs, t);
        }
    }

    /**
     * With two strings, the first is the tag, unlike debugError(String, Throwable), where the
     * message comes first.
     */
    public static void debugError(String debugTag, String msgs) {
        if (IS_DEBUG) {
            Log.e(debugTag, msgs);
        }
    }


    public static void i(final String tag, String msg) {
        if (IS_DEBUG) {
            // i and v put a fixed prefix before the message, which the debug methods do not.
            msg = "司机端" + msg;
            Log.i(tag, msg);
        }
    }

    public static void v(final String tag, String msg) {
        if (IS_DEBUG) {
            msg = "司机端" + msg;
            Log.v(tag, msg);
        }
    }

    /**
     * Written at error level. Each entry becomes key:value followed by " - ", e.g. a=1 and b=2
     * give "a:1 - b:2 - " in map iteration order. A null or empty map still logs an empty line.
     */
    public static void logMap(String tag, Map<String, Object> map) {
        if (IS_DEBUG) {
            StringBuilder sb = new StringBuilder();
            if (null != map && 0 != map.size()) {
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    sb.append(entry.getKey() + ":" + entry.getValue() + " - ");
                }
            }
            Log.e(tag, sb.toString());
        }
    }
}
