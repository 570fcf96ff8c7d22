/*
 * Stand-in for the second copy of xUtils 2 in this app (cn.lidroid.xutils.db.sqlite.Selector), not
 * the real library: the same query as com.lidroid.xutils.db.sqlite.Selector, which it is.
 */
package cn.lidroid.xutils.db.sqlite;

public class Selector extends com.lidroid.xutils.db.sqlite.Selector {

    private Selector(Class<?> entityType) {
        super(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    @Override
    public Selector limit(int limit) {
        super.limit(limit);
        return this;
    }

    @Override
    public Selector orderBy(String columnName, boolean desc) {
        super.orderBy(columnName, desc);
        return this;
    }
}
