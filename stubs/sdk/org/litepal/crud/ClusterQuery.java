/*
 * Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery), not the real library: the query made
 * by DataSupport.where(...), run by find(Class).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String where;
    private final String[] args;

    ClusterQuery(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            where = null;
            args = new String[0];
        } else {
            where = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
    }

    /** The rows of modelClass's table that match, in id order (an ArrayList). */
    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return LitePalStore.get().query(modelClass, where, args);
        }
    }
}
