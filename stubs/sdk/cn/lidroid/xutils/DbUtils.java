/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.DbUtils), not the real
 * library: the same store as com.lidroid.xutils.DbUtils (one SQLite database, "xUtils.db"), which
 * does the work; its DbException is a subclass of this package's.
 */
package cn.lidroid.xutils;

import android.content.Context;

import cn.lidroid.xutils.db.sqlite.Selector;
import cn.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbUtils {

    private final com.lidroid.xutils.DbUtils db;

    private DbUtils(com.lidroid.xutils.DbUtils db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(com.lidroid.xutils.DbUtils.create(context));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return db.findAll(selector);
    }

    public void save(Object entity) throws DbException {
        db.save(entity);
    }

    public void close() {
        db.close();
    }
}
