/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.exception.DbException),
 * not the real library: a failed DbUtils operation; com.lidroid.xutils.exception.DbException
 * extends it.
 */
package cn.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
