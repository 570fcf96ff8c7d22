/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.WhereBuilder), not the real library: a where
 * clause of "column op ?" terms joined with AND; the values are bound as parameters. A null value
 * compared with "=" or "!=" becomes IS NULL / IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    final StringBuilder clause = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder wb = new WhereBuilder();
        wb.term(columnName, op, value);
        return wb;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        term(columnName, op, value);
        return this;
    }

    private void term(String columnName, String op, Object value) {
        clause.append('"').append(columnName).append('"');
        String o = op.trim();
        if (value == null && ("=".equals(o) || "==".equals(o))) {
            clause.append(" IS NULL");
        } else if (value == null && ("!=".equals(o) || "<>".equals(o))) {
            clause.append(" IS NOT NULL");
        } else {
            clause.append(' ').append(o).append(" ?");
            args.add(sqlValue(value));
        }
    }

    static String sqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
