/*
 * Stand-in for the UTDID helper bundled with the Alipay SDK (com.ta.utdid2.android.utils), not the
 * real library: only the empty-string test the project calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
