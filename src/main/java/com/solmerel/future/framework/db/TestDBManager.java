/*
 * Minimal BaseDBManager that opens a database file named "test" at schema version 1 and registers
 * no tables, so the create and upgrade callbacks do nothing.
 */
package com.solmerel.future.framework.db;

import android.content.Context;

public class TestDBManager extends BaseDBManager {

    private static final String TEST_NAME = "test";

    private static final int TEST_VERSION = 1;

    public TestDBManager(Context context) {
        super(context);
    }

    @Override
    protected void registerTables() {

    }

    @Override
    protected int getDbVersion() {
        return TEST_VERSION;
    }

    @Override
    protected String getDbName() {
        return TEST_NAME;
    }


}
