/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.exception.HttpException),
 * not the real library: a failed request.
 */
package cn.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
