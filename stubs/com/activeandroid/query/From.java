// Stand-in for ActiveAndroid's From: where(..) clauses joined with AND, their arguments bound (never
// pasted into the SQL), an ORDER BY, and execute()/executeSingle()/exists() running the query.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            // SQLite keeps booleans as 0/1.
            arguments.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        return !query("1").isEmpty();
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        Cursor cursor = ActiveAndroid.getDatabase(type).query(Model.tableName(type), null,
                where.length() > 0 ? where.toString() : null, arguments.toArray(new String[0]),
                null, null, orderBy, limit);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
