/*
 * Stand-in for LitePal 1.x (org.litepal.crud.DataSupport), not the real library: a model base
 * class over Android's SQLite. Each model class has its own table (named after the class), with an
 * "id" primary key and one column per field (numbers, booleans, strings, dates); values are bound
 * as parameters. A field named "id" in the model receives the row id on save.
 */
package org.litepal.crud;

import java.util.List;

public abstract class DataSupport {

    /** Row id of this object once saved or loaded, 0 before. */
    long baseObjId;

    /** Inserts this object, or writes it back to its row if it was saved or loaded before. */
    public synchronized boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Like save(), but a failure throws instead of returning false. */
    public synchronized void saveThrows() {
        synchronized (DataSupport.class) {
            LitePalStore store = LitePalStore.get();
            if (baseObjId > 0 && store.update(this, baseObjId) > 0) {
                return;
            }
            store.insert(this);
        }
    }

    /** Writes this object's field values to the row with the given id; returns rows changed. */
    public synchronized int update(long id) {
        synchronized (DataSupport.class) {
            return LitePalStore.get().update(this, id);
        }
    }

    /** All rows of the class's table (or those with the given ids), in id order (an ArrayList). */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        synchronized (DataSupport.class) {
            LitePalStore store = LitePalStore.get();
            if (ids == null || ids.length == 0) {
                return store.query(modelClass, null, new String[0]);
            }
            StringBuilder where = new StringBuilder("id in (");
            String[] args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where.append(')');
            return store.query(modelClass, where.toString(), args);
        }
    }

    /** Deletes the row with the given id; returns rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        synchronized (DataSupport.class) {
            return LitePalStore.get().delete(modelClass, id);
        }
    }

    /** conditions[0] is a where clause with ? placeholders, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
