/*
 * Gives the framework's base database manager this app's database name and schema version through
 * the two getters. registerTables registers no tables.
 */
package com.solmerel.future.teacher.manager;

import android.content.Context;

import com.solmerel.future.framework.db.BaseDBManager;

public class DBManager extends BaseDBManager {
    public static final int DB_VERSION = 10;
    private static final String DB_NAME = "xueyun";
    public static final int MAX_CONNECTIONS = 10;

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected void registerTables() {

    }

    @Override
    protected int getDbVersion() {
        return DB_VERSION;
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }
}
