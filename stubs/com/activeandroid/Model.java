// Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table, one column per
// @Column field, plus the row id "Id". save() inserts a new row or updates the stored one.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    private Long id;

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    // Any other type, a Model field included, is stored as its toString(), whereas
                    // ActiveAndroid stores a related Model as its id and supports type
                    // serializers.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = tableName(getClass());
        if (id == null) {
            // insertOrThrow throws on a failed insert, whereas ActiveAndroid's save calls insert
            // and keeps its -1 result as the id.
            id = ActiveAndroid.getDatabase(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Fills this model from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : columns(getClass())) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String createTableSql(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            String sqlType = t == String.class ? "TEXT"
                    : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
