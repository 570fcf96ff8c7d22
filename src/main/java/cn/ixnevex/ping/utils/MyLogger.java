package cn.ixnevex.ping.utils;

import android.util.Log;

/**
 * 带固定tag的日志，MyLogger.getLogger(tag) 取得
 */
public class MyLogger {

    private String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    /**
     * msg 可以是任何对象，按 String.valueOf 输出
     */
    public void d(Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
