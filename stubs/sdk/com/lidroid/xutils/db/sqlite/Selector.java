/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.Selector), not the real library: a SELECT
 * over one entity class's table with an optional where clause, order and limit, run by
 * DbUtils.findAll / findFirst.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = -1;

    protected Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add("\"" + columnName + "\"" + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** For DbUtils: the class whose table is read. */
    public Class<?> getEntityType() {
        return entityType;
    }

    /** For DbUtils: the statement over the given table, with a ? for each of getArgs(). */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (where != null && where.clause.length() > 0) {
            sql.append(" WHERE ").append(where.clause);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(orderBy.get(i));
            }
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    /** For DbUtils: the values bound to the where clause. */
    public String[] getArgs() {
        return where == null ? new String[0] : where.args.toArray(new String[where.args.size()]);
    }
}
