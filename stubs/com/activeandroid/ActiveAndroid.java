// Stand-in for ActiveAndroid (the ORM): opens the app's SQLite database "simpleradio.db" and makes each
// Model table from its @Table/@Column annotations the first time the table is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        // The database name is fixed here, whereas ActiveAndroid reads it from the manifest's
        // AA_DB_NAME meta-data.
        database = context.getApplicationContext().openOrCreateDatabase("simpleradio.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    /** The database, with the table of the given model made if it does not exist yet. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        if (createdTables.add(type)) {
            database.execSQL(Model.createTableSql(type));
        }
        return database;
    }
}
