// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity rows in SQLite. An entity class is a table named by its simple class name; its
 * non-static, non-transient fields of type int, long, short, byte, boolean, float, double (or
 * their boxes), String, or a type with a registered ColumnConverter are its columns; other fields
 * are skipped. The int/long field named "id" is the primary key, auto-assigned when 0.
 */
public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private final SQLiteDatabase db;

    private DbUtils(DaoConfig config) {
        db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dbUtils = INSTANCES.get(config.dbName);
        if (dbUtils == null) {
            dbUtils = new DbUtils(config);
            INSTANCES.put(config.dbName, dbUtils);
        }
        return dbUtils;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }
    }

    /** Inserts the entity when its id is 0 (and sets the new id), else replaces the row with that id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            if (table.getId(entity) == 0) {
                save(entity);
            } else {
                db.insertWithOnConflict(table.name, null, table.values(entity, null, true), SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    private void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            long id = table.getId(entity);
            long rowId = db.insertOrThrow(table.name, null, table.values(entity, null, id != 0));
            if (id == 0) table.setId(entity, rowId);
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** Writes the given columns (all when none are named) of the entity into every row matching where. */
    public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        Table table = table(entity.getClass());
        try {
            db.update(table.name, table.values(entity, columns, false), where.getSql(), where.getArgs());
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Unlike xUtils 2, whose findAll returns null when the entity's table does not exist yet, this
     * stub creates the table on that first call and returns an empty list.
     */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        Table table = table(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query(table.name, null, null, null, null, null, "\"id\"");
            while (cursor.moveToNext()) {
                result.add(entityType.cast(table.read(cursor)));
            }
        } catch (Exception e) {
            throw wrap(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public synchronized void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            db.delete(table.name, "\"id\" = ?", new String[] { String.valueOf(table.getId(entity)) });
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        try {
            db.delete(table.name, null, null);
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    private static DbException wrap(Exception e) {
        return e instanceof DbException ? (DbException) e : new DbException(e);
    }

    /** The class's column mapping; its table is created in this database on first use. */
    private final Map<Class<?>, Boolean> created = new HashMap<Class<?>, Boolean>();

    private Table table(Class<?> type) throws DbException {
        Table table;
        synchronized (TABLES) {
            table = TABLES.get(type);
            if (table == null) {
                table = new Table(type);
                TABLES.put(type, table);
            }
        }
        if (created.get(type) == null) {
            try {
                db.execSQL(table.createSql());
            } catch (Exception e) {
                throw wrap(e);
            }
            created.put(type, Boolean.TRUE);
        }
        return table;
    }

    private static final class Table {
        final String name;
        final Field idField;
        final List<Field> columns = new ArrayList<Field>();
        final Constructor<?> constructor;

        Table(Class<?> type) throws DbException {
            // Without a @Table annotation, xUtils 2 names the table by the full class name with
            // dots replaced by underscores; this stub uses the simple class name and reads no
            // annotation.
            name = "\"" + type.getSimpleName() + "\"";
            Field id = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only the transient modifier skips a field here; this stub ignores the xUtils
                    // 2 annotations @Transient, @Column and @Id, which there skip fields, rename
                    // columns and choose the key.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    // The key must be a field named exactly id; xUtils 2 also accepts a field
                    // named _id when no @Id is present.
                    if (f.getName().equals("id")) {
                        if (id == null) id = f;
                    } else if (dbType(f.getType()) != null) {
                        columns.add(f);
                    } else {
                        continue;
                    }
                    f.setAccessible(true);
                }
            }
            Class<?> idType = id == null ? null : id.getType();
            if (idType != int.class && idType != Integer.class && idType != long.class && idType != Long.class) {
                throw new DbException(type.getName() + " has no int or long field named id");
            }
            idField = id;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns) {
                sb.append(", \"").append(f.getName()).append("\" ").append(dbType(f.getType()));
            }
            return sb.append(')').toString();
        }

        long getId(Object entity) throws Exception {
            Object id = idField.get(entity);
            return id == null ? 0 : ((Number) id).longValue();
        }

        void setId(Object entity, long id) throws Exception {
            Class<?> t = idField.getType();
            idField.set(entity, t == int.class || t == Integer.class ? (Object) Integer.valueOf((int) id) : Long.valueOf(id));
        }

        ContentValues values(Object entity, String[] only, boolean withId) throws Exception {
            ContentValues values = new ContentValues();
            if (withId) values.put("\"id\"", getId(entity));
            List<String> names = only == null || only.length == 0 ? null : Arrays.asList(only);
            for (Field f : columns) {
                if (names != null && !names.contains(f.getName())) continue;
                String key = "\"" + f.getName() + "\"";
                Object v = f.get(entity);
                ColumnConverter converter = ColumnConverterFactory.getColumnConverter(f.getType());
                if (v != null && converter != null) v = converter.fieldValue2ColumnValue(v);
                if (v == null) values.putNull(key);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
                else if (v instanceof byte[]) values.put(key, (byte[]) v);
                else values.put(key, v.toString());
            }
            return values;
        }

        Object read(Cursor cursor) throws Exception {
            Object entity = constructor.newInstance();
            set(entity, idField, cursor, cursor.getColumnIndex("id"));
            for (Field f : columns) {
                set(entity, f, cursor, cursor.getColumnIndex(f.getName()));
            }
            return entity;
        }

        private static void set(Object entity, Field f, Cursor cursor, int index) throws Exception {
            if (index < 0 || cursor.isNull(index)) return;
            Class<?> t = f.getType();
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(t);
            Object v;
            if (converter != null) v = converter.getFieldValue(cursor, index);
            else if (t == int.class || t == Integer.class) v = cursor.getInt(index);
            else if (t == long.class || t == Long.class) v = cursor.getLong(index);
            else if (t == short.class || t == Short.class) v = cursor.getShort(index);
            else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(index);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(index) != 0;
            else if (t == float.class || t == Float.class) v = cursor.getFloat(index);
            else if (t == double.class || t == Double.class) v = cursor.getDouble(index);
            else v = cursor.getString(index);
            f.set(entity, v);
        }

        /** The column type of a field type, or null when it can't be stored. */
        private static String dbType(Class<?> t) {
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(t);
            if (converter != null) return converter.getColumnDbType().name();
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
            if (t == String.class) return "TEXT";
            return null;
        }
    }
}
