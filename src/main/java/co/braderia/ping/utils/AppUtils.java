/*
 * Keeps two shared static values and converts dp to pixels.
 */
package co.braderia.ping.utils;

import android.content.Context;

public class AppUtils {

    /**
     * 当前查看的拼车订单的类型，打开订单详情时记下
     */
    public static int orderType;

    /**
     * 服务器时间（毫秒），取到版本信息时记下；0 表示还没有取到
     */
    public static long mServerTime;

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dpValue * scale + 0.5f);
    }
}
