package cn.ixnevex.common.http;

/**
 * MD5 of a string as 32 lowercase hex digits; the digest itself is OAuthUtils.md5.
 */
public class MD5Utils {

    public static String compute(String str) {
        return OAuthUtils.md5(str);
    }
}
