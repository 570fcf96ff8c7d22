package co.braderia.util;

import cn.ixnevex.common.http.MD5Utils;

/**
 * The same MD5 as MD5Utils, under the name the cargo code uses (new MD5().compute(str)).
 */
public class MD5 extends MD5Utils {
}
