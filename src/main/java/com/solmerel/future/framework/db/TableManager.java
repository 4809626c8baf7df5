/*
 * Per-table schema hooks: BaseDBManager calls onCreate when the database is first made and
 * onUpgrade on a version bump, ignoring its boolean result.
 */
package com.solmerel.future.framework.db;

import android.database.sqlite.SQLiteDatabase;

public interface TableManager {

    void onCreate(SQLiteDatabase db);

    boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onOpen(SQLiteDatabase db);
}
