/*
 * Stand-in for litesuits-orm's LiteOrm (the ORM is not served): one SQLite database over
 * android.database.sqlite. A table per bean class, named after the class with dots turned into
 * underscores, one column per non-static field (named after the field, quoted, so a field may be
 * called like an SQL keyword), the @PrimaryKey field as primary key. Values always go in as bound
 * parameters.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {

    private final Context context;
    private final String dbName;
    private SQLiteDatabase db;
    private final Set<Class<?>> tables = new LinkedHashSet<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
    }

    /** Opens the database (again, if it was closed) with the tables of every class seen so far. */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (db == null || !db.isOpen()) {
            File file = context.getDatabasePath(dbName);
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            for (Class<?> c : tables) {
                db.execSQL(createSql(c));
            }
        }
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /** Makes the table of a bean class, so raw SQL can read it before anything is saved. */
    public synchronized void createTable(Class<?> claxx) {
        SQLiteDatabase database = getWritableDatabase();
        if (tables.add(claxx)) {
            database.execSQL(createSql(claxx));
        }
    }

    /** Inserts the bean, or replaces the row with the same primary key. Returns the row id or -1. */
    public synchronized long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        createTable(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                put(values, '"' + f.getName() + '"', f.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves every bean in one transaction; returns how many were written. */
    public synchronized int save(Collection<?> collection) {
        int count = 0;
        if (collection == null || collection.isEmpty()) {
            return count;
        }
        getWritableDatabase().beginTransaction();
        try {
            for (Object o : collection) {
                if (save(o) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Class<T> claxx = qb.getQueryClass();
        createTable(claxx);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(claxx), null, qb.getWhere(), qb.getWhereArgs(), null, null,
                qb.getOrderBy(), qb.getLimit());
        try {
            Constructor<T> ctor = claxx.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = ctor.newInstance();
                for (Field f : fields(claxx)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the rows the where clause matches; returns how many. */
    public synchronized int delete(WhereBuilder where) {
        createTable(where.getTableClass());
        return db.delete(tableName(where.getTableClass()), where.getWhere(), where.getWhereArgs());
    }

    private static String tableName(Class<?> claxx) {
        return claxx.getName().replaceAll("\\.", "_");
    }

    /**
     * The table is created only if it is missing and an existing one is never altered, so a field
     * added to a bean after its table exists gets no column in this stub, unlike LiteOrm, which
     * adds the missing columns to an existing table.
     */
    private static String createSql(Class<?> claxx) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(claxx)).append(" (");
        List<Field> fs = fields(claxx);
        for (int i = 0; i < fs.size(); i++) {
            Field f = fs.get(i);
            sb.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                sb.append(" PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    private static synchronized List<Field> fields(Class<?> claxx) {
        List<Field> list = FIELDS.get(claxx);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields whose type sqlType does not map are skipped and never stored in this
                    // stub, unlike LiteOrm, which also stores other field types such as byte
                    // arrays.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(claxx, list);
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else values.put(key, v.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
