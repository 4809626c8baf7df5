/*
 * Callback that BaseDBManager fires with only the table name after writes to that table.
 */
package com.solmerel.future.framework.db;

public interface TableChangeListener {

    void onTableChanged(String table);
}
