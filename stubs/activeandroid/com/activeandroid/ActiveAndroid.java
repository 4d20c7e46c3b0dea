package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ActiveAndroid library (served by no registry here): opens the SQLite database
 * with foreign keys enforced. Model creates each table from its annotations on first use.
 */
public final class ActiveAndroid {

    static SQLiteDatabase database;
    static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        database.setForeignKeyConstraintsEnabled(true);
        createdTables.clear();
    }
}
