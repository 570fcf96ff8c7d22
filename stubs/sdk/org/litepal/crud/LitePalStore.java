/*
 * Part of the LitePal 1.x stand-in (org.litepal.crud), not the real library: the SQLite database
 * (file "litepal.db") behind DataSupport. Tables are made, and missing columns added, the first
 * time a model class is used. Callers hold the DataSupport class lock.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps each DataSupport subclass to a table named after the class, and runs the inserts, updates,
 * deletes and id-ordered queries that DataSupport and ClusterQuery ask for. The first call for a
 * class creates its table, adds any missing columns and caches the stored fields per class. Reads
 * rebuild objects through a no-argument constructor and set the row id back on them. Real LitePal
 * instead creates its tables from the mapping list, database name and version given in
 * assets/litepal.xml.
 */
final class LitePalStore {

    private static final String DB_NAME = "litepal.db";
    private static LitePalStore instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, List<Field>> columns = new HashMap<Class<?>, List<Field>>();

    private LitePalStore(Context context) {
        this.context = context;
        // The name and version are fixed here and both callbacks do nothing, so a schema only
        // changes through the columns table() adds; LitePal takes both values from litepal.xml and
        // upgrades its tables when that version rises.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the current application. */
    static LitePalStore get() {
        Context app = LitePalApplication.getContext();
        if (instance == null || instance.context != app) {
            instance = new LitePalStore(app);
        }
        return instance;
    }

    long insert(DataSupport model) {
        SQLiteDatabase db = table(model.getClass());
        long id = db.insert(tableName(model.getClass()), null, values(model));
        if (id == -1) {
            throw new IllegalStateException("LitePal: insert into " + tableName(model.getClass()) + " failed");
        }
        setId(model, id);
        return id;
    }

    int update(DataSupport model, long id) {
        SQLiteDatabase db = table(model.getClass());
        ContentValues values = values(model);
        if (values.size() == 0) {
            return 0;
        }
        int rows = db.update(tableName(model.getClass()), values, "id = ?", new String[]{String.valueOf(id)});
        if (rows > 0) {
            setId(model, id);
        }
        return rows;
    }

    int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = table(modelClass);
        return db.delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = table(modelClass);
        ArrayList<T> result = new ArrayList<T>();
        Cursor cursor = db.query(tableName(modelClass), null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---- mapping ----

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with modelClass's table present and holding a column for every field. */
    private SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!columns.containsKey(modelClass)) {
            List<Field> fields = fieldsOf(modelClass);
            String table = tableName(modelClass);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> present = new HashSet<String>();
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (info.moveToNext()) {
                    present.add(info.getString(info.getColumnIndex("name")).toLowerCase(Locale.US));
                }
            } finally {
                info.close();
            }
            for (Field f : fields) {
                if (!present.contains(f.getName().toLowerCase(Locale.US))) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
            columns.put(modelClass, fields);
        }
        return db;
    }

    /** Fields stored as columns: instance fields of supported types, up to DataSupport, without id. */
    private static List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || "id".equalsIgnoreCase(f.getName()) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /**
     * Every stored field is written, nulls and zeros included, so update(id) here also overwrites
     * columns with default values, whereas LitePal's update skips fields left at their default
     * unless setToDefault names them.
     */
    private ContentValues values(DataSupport model) {
        ContentValues values = new ContentValues();
        for (Field f : columns.get(model.getClass())) {
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(name, v.toString());
            } else if (v instanceof Double || v instanceof Float) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).longValue());
            } else {
                values.put(name, v.toString());
            }
        }
        return values;
    }

    private <T> T read(Class<T> modelClass, Cursor cursor) {
        T model;
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            model = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: " + modelClass.getName() + " needs a no-argument constructor", e);
        }
        for (Field f : columns.get(modelClass)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0) {
                continue;
            }
            try {
                f.set(model, columnValue(f.getType(), cursor, i));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (model instanceof DataSupport) {
            setId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
        }
        return model;
    }

    private static Object columnValue(Class<?> t, Cursor c, int i) {
        boolean isNull = c.isNull(i);
        if (t == int.class) return isNull ? 0 : c.getInt(i);
        if (t == long.class) return isNull ? 0L : c.getLong(i);
        if (t == short.class) return isNull ? (short) 0 : c.getShort(i);
        if (t == byte.class) return isNull ? (byte) 0 : (byte) c.getInt(i);
        if (t == boolean.class) return !isNull && c.getInt(i) != 0;
        if (t == float.class) return isNull ? 0f : c.getFloat(i);
        if (t == double.class) return isNull ? 0d : c.getDouble(i);
        if (t == char.class) {
            String s = isNull ? null : c.getString(i);
            return s == null || s.length() == 0 ? '\0' : s.charAt(0);
        }
        if (isNull) return null;
        if (t == Integer.class) return c.getInt(i);
        if (t == Long.class) return c.getLong(i);
        if (t == Short.class) return c.getShort(i);
        if (t == Byte.class) return (byte) c.getInt(i);
        if (t == Boolean.class) return c.getInt(i) != 0;
        if (t == Float.class) return c.getFloat(i);
        if (t == Double.class) return c.getDouble(i);
        if (t == Character.class) {
            String s = c.getString(i);
            return s.length() == 0 ? null : s.charAt(0);
        }
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getString(i);
    }

    /** Records the row id on the object, and in its own "id" field if it has one. */
    private static void setId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !"id".equalsIgnoreCase(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) {
                        f.set(model, id);
                    } else if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(model, (int) id);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
