/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.exception.DbException), not the real library: a failed
 * DbUtils operation. It extends the second copy's cn.lidroid.xutils.exception.DbException, as the
 * app catches that one around a call that throws this one.
 */
package com.lidroid.xutils.exception;

public class DbException extends cn.lidroid.xutils.exception.DbException {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
