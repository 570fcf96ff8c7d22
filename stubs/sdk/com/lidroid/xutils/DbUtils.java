/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils), not the real library: entities stored in
 * Android's SQLite (database file "xUtils.db"). Each entity class has a table named after the
 * class (dots made underscores) with one column per field of a plain type (numbers, booleans,
 * strings, dates); the primary key is the @Id field, else a field named "id" or "_id" (an int or
 * long key is numbered by SQLite and filled into the object on save), else a hidden "id" column.
 * Tables are made, and missing columns added, on first use. Values are bound as parameters.
 * Every DbUtils.create(context) of an application returns the same DbUtils; close() closes the
 * database until its next use.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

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

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The app's one DbUtils (a new one only when the application itself is new). */
    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    public synchronized void close() {
        helper.close();
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            Table t = table(entity.getClass());
            ContentValues values = t.values(entity, !t.hasIdValue(entity));
            long rowId = db().insertOrThrow(t.name, null, values);
            // This stub writes the key that SQLite numbered back into the entity on every plain
            // save. In the xUtils library, only saveBindingId sets the id, and save leaves it
            // unchanged.
            t.setGeneratedId(entity, rowId);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Replaces the row with the entity's id when it has one, else inserts. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Table t = table(entity.getClass());
            if (t.hasIdValue(entity)) {
                db().replaceOrThrow(t.name, null, t.values(entity, false));
            } else {
                save(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the entity's row: by id, or where every column equals the entity's value. */
    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            Table t = table(entity.getClass());
            List<String> args = new ArrayList<String>();
            String where = t.matchClause(entity, args);
            db().delete(t.name, where, args.toArray(new String[args.size()]));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        try {
            // Looking up the table here creates it when it is missing, so a class that was never
            // saved gives an empty list. The xUtils library checks whether the table exists first
            // and returns null from findAll and findFirst when it does not.
            Table t = table(selector.getEntityType());
            Cursor cursor = db().rawQuery(selector.toSql(t.name), selector.getArgs());
            List<T> result = new ArrayList<T>();
            try {
                while (cursor.moveToNext()) {
                    @SuppressWarnings("unchecked")
                    T entity = (T) t.read(cursor);
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector finds, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        // Every matching row is read and turned into an object before the first is returned. The
        // xUtils library adds a limit of one to the selector instead, and the result is the same.
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private Table table(Class<?> type) throws DbException {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table(type);
            t.create(db());
            tables.put(type, t);
        }
        return t;
    }

    /** The mapping of one entity class onto its table. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final Field id;
        final String idColumn;
        final boolean autoId;
        final List<Field> columns = new ArrayList<Field>();

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            Field idField = null;
            List<Field> all = new ArrayList<Field>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only fields of the plain types that sqlType maps are stored, and any other
                    // field is skipped. The xUtils library can also store types such as byte
                    // arrays through its column converters.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    all.add(f);
                    if (f.isAnnotationPresent(Id.class)) {
                        idField = f;
                    }
                }
            }
            if (idField == null) {
                for (Field f : all) {
                    if ("id".equalsIgnoreCase(f.getName()) || "_id".equalsIgnoreCase(f.getName())) {
                        idField = f;
                        break;
                    }
                }
            }
            for (Field f : all) {
                if (f != idField) {
                    columns.add(f);
                }
            }
            this.id = idField;
            this.idColumn = idField != null ? idField.getName() : "id";
            Class<?> t = idField != null ? idField.getType() : long.class;
            this.autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        void create(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (\"" + idColumn + "\" "
                    + (autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY") + ")");
            Set<String> present = new HashSet<String>();
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null);
            try {
                while (info.moveToNext()) {
                    present.add(info.getString(info.getColumnIndex("name")).toLowerCase(Locale.US));
                }
            } finally {
                info.close();
            }
            for (Field f : columns) {
                if (!present.contains(f.getName().toLowerCase(Locale.US))) {
                    // Columns for newly added fields are added here on first use. The xUtils
                    // library only creates a missing table and leaves the columns of an existing
                    // table as they are.
                    db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }

        /** True when the entity carries its own key: a non-zero number, or any non-null value. */
        boolean hasIdValue(Object entity) {
            if (id == null) {
                return false;
            }
            Object v = get(id, entity);
            if (v == null) {
                return false;
            }
            return !(autoId && ((Number) v).longValue() == 0);
        }

        ContentValues values(Object entity, boolean leaveOutId) {
            ContentValues values = new ContentValues();
            if (id != null && !leaveOutId) {
                put(values, idColumn, get(id, entity));
            }
            for (Field f : columns) {
                put(values, f.getName(), get(f, entity));
            }
            return values;
        }

        void setGeneratedId(Object entity, long rowId) {
            if (id == null || !autoId || hasIdValue(entity)) {
                return;
            }
            try {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Where clause naming the entity's row: its id, else all of its column values. */
        String matchClause(Object entity, List<String> args) {
            if (id != null) {
                Object v = get(id, entity);
                if (v == null) {
                    return "\"" + idColumn + "\" IS NULL";
                }
                args.add(text(v));
                return "\"" + idColumn + "\" = ?";
            }
            StringBuilder where = new StringBuilder();
            for (Field f : columns) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                Object v = get(f, entity);
                if (v == null) {
                    where.append('"').append(f.getName()).append("\" IS NULL");
                } else {
                    where.append('"').append(f.getName()).append("\" = ?");
                    args.add(text(v));
                }
            }
            return where.length() == 0 ? null : where.toString();
        }

        Object read(Cursor cursor) {
            Object entity;
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                entity = ctor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
            }
            if (id != null) {
                set(id, entity, cursor);
            }
            for (Field f : columns) {
                set(f, entity, cursor);
            }
            return entity;
        }

        private static Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void set(Field f, Object entity, Cursor c) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0) {
                return;
            }
            Class<?> t = f.getType();
            boolean isNull = c.isNull(i);
            Object v;
            if (t == int.class) v = isNull ? 0 : c.getInt(i);
            else if (t == long.class) v = isNull ? 0L : c.getLong(i);
            else if (t == short.class) v = isNull ? (short) 0 : c.getShort(i);
            else if (t == byte.class) v = isNull ? (byte) 0 : (byte) c.getInt(i);
            else if (t == boolean.class) v = !isNull && c.getInt(i) != 0;
            else if (t == float.class) v = isNull ? 0f : c.getFloat(i);
            else if (t == double.class) v = isNull ? 0d : c.getDouble(i);
            else if (t == char.class) {
                String s = isNull ? null : c.getString(i);
                v = s == null || s.length() == 0 ? '\0' : s.charAt(0);
            } else if (isNull) v = null;
            else if (t == Integer.class) v = c.getInt(i);
            else if (t == Long.class) v = c.getLong(i);
            else if (t == Short.class) v = c.getShort(i);
            else if (t == Byte.class) v = (byte) c.getInt(i);
            else if (t == Boolean.class) v = c.getInt(i) != 0;
            else if (t == Float.class) v = c.getFloat(i);
            else if (t == Double.class) v = c.getDouble(i);
            else if (t == Character.class) {
                String s = c.getString(i);
                v = s.length() == 0 ? null : s.charAt(0);
            } else if (t == Date.class) v = new Date(c.getLong(i));
            else v = c.getString(i);
            try {
                f.set(entity, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void put(ContentValues values, String column, Object v) {
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(column, ((Date) v).getTime());
            } else if (v instanceof Double || v instanceof Float) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(column, ((Number) v).longValue());
            } else {
                values.put(column, v.toString());
            }
        }

        private static String text(Object v) {
            if (v instanceof Boolean) {
                return ((Boolean) v) ? "1" : "0";
            }
            if (v instanceof Date) {
                return String.valueOf(((Date) v).getTime());
            }
            return String.valueOf(v);
        }

        static String sqlType(Class<?> t) {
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
    }
}
