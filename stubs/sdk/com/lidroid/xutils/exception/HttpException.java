/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException), not the real library: a
 * failed request. The exception code is the HTTP status for an error answer, 0 when the request
 * failed before an answer (then the message is the cause's class name and message).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
