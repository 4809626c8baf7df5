/*
 * Abstract SQLite access layer: the constructor has the subclass register TableManagers, then
 * opens the database so DBOpenHelper's create and upgrade callbacks fan out to every registered
 * manager. Each operation obtains the database through getDatabase, which builds the helper lazily
 * and returns null if opening fails. Most writes then notify the single listener stored for that
 * table name.
 */
package com.solmerel.future.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solmerel.future.framework.utils.logger.Logger;
import app.activity.StackMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDBManager implements StackMode {

    public static final String TAG = "BaseDBManager";
    /**
     * Recorded only when DBOpenHelper.onUpgrade runs; otherwise they stay 0.
     */
    private int oldVersion;
    private int newVersion;
    protected Context context;
    private DBOpenHelper dbHelper;
    protected HashMap<String, TableManager> tableManagers = null;
    /**
     * One listener per table: adding a second for the same name replaces the first.
     */
    private HashMap<String, TableChangeListener> tableListeners;
    /**
     * Change codes passed to notifyListener; the listener itself receives only the table name.
     */
    public static final int CHANGE_DELETE = 0;//删除
    public static final int CHANGE_INSERT = 1;//插入
    public static final int CHANGE_UPDATE = 2;//更新

    public BaseDBManager(Context context) {
        this.context = context;
        this.tableListeners = new HashMap<>();
        this.tableManagers = new HashMap<>();
        // Runs inside the superclass constructor, before subclass field initializers, so
        // registerTables must not rely on subclass fields; getDatabase then opens the file,
        // triggering onCreate or onUpgrade here.
        this.registerTables();
        this.getDatabase();
    }

    protected abstract void registerTables();

    protected abstract int getDbVersion();

    protected abstract String getDbName();

    private void notifyListener(String tableName, int change) {
        TableChangeListener listener = this.tableListeners.get(tableName);
        if (listener != null) {
            listener.onTableChanged(tableName);
        }

    }

    /**
     * If openConnection failed, dbHelper is still null and the resulting exception is caught like
     * any open failure, so null is returned.
     */
    private SQLiteDatabase getDatabase() {
        if (this.dbHelper == null) {
            this.openConnection(this.getDbName());
        }

        try {
            return this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int insertRow(String tableName, ContentValues cv) {
        SQLiteDatabase db = this.getDatabase();
        // insert gives the new rowid or -1 on failure, narrowed to int; the listener fires only on
        // success.
        int id = (int) db.insert(tableName, "Null", cv);
        if (id != -1) {
            this.notifyListener(tableName, 1);
        }

        return id;
    }

    /**
     * Returns -1 for a null or empty list, an unavailable database or any failed insert, and 1,
     * not a row count, when every row is stored.
     */
    public int insertRows(String tableName, List<ContentValues> list_cv) {
        if (list_cv == null) {
            return -1;
        } else if (list_cv.size() == 0) {
            return -1;
        } else {
            SQLiteDatabase db = this.getDatabase();
            if (db == null) {
                return -1;
            } else {
                db.beginTransaction();
                Iterator<ContentValues> iterator = list_cv.iterator();

                long ret;
                // Stops at the first insert returning 0 or less; ending the transaction without
                // marking it successful rolls back every row, so with three rows and a failed
                // second none are kept.
                do {
                    if (!iterator.hasNext()) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        // The database is closed on both paths; the next getDatabase call has the
                        // helper open it again.
                        db.close();
                        this.notifyListener(tableName, 1);
                        return 1;
                    }

                    ContentValues cv = iterator.next();
                    ret = db.insert(tableName, "Null", cv);
                } while (ret > 0L);

                db.endTransaction();
                db.close();
                return -1;
            }
        }
    }

    public Cursor queryAllOrdered(String tableName, String orderBy) {
        String limit = null;
        String selection = null;
        String groupBy = null;
        String having = null;
        return this.query(false, tableName, selection, groupBy, having, orderBy, limit);
    }

    public void openConnection(String dbName) {
        try {
            Logger.debug(TAG, "openConnection");
            this.dbHelper = new BaseDBManager.DBOpenHelper(this.context, dbName, (SQLiteDatabase.CursorFactory) null, this.getDbVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike queryColumns, this does not check for a null database.
     */
    public Cursor rawQuery(String rawSql) {
        SQLiteDatabase db = this.getDatabase();
        return db.rawQuery(rawSql, (String[]) null);
    }

    public Cursor queryWhere(String tableName, String selection) {
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        boolean distinct = false;
        return this.query(distinct, tableName, selection, groupBy, having, sortOrder, (String) null);
    }

    public Cursor queryWhereOrdered(String tableName, String selection, String sortOrder) {
        String groupBy = null;
        String having = null;
        String limit = null;
        return this.query(false, tableName, selection, groupBy, having, sortOrder, limit);
    }

    /**
     * The only query method here that returns null instead of throwing when the database cannot be
     * opened.
     */
    public Cursor queryColumns(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String groupBy = null;
        String having = null;
        SQLiteDatabase db = this.getDatabase();
        return db == null ? null : db.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public Cursor query(boolean distinct, String tableName, String selection, String groupBy, String having, String sortOrder, String limit) {
        String[] selectionArgs = null;
        // Selects every column, and with no selection arguments the selection must be literal SQL.
        String[] projection = new String[]{"*"};
        SQLiteDatabase db = this.getDatabase();
        return db.query(distinct, tableName, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    public Cursor rawQueryArgs(String rawSql, String[] selectionArgs) {
        SQLiteDatabase db = this.getDatabase();
        return db.rawQuery(rawSql, selectionArgs);
    }

    /**
     * Notifies with the update code whatever replace returned.
     */
    public void replaceRow(String tableName, ContentValues cv) {
        SQLiteDatabase db = this.getDatabase();
        db.replace(tableName, "Null", cv);
        this.notifyListener(tableName, 2);
    }

    public int updateRows(String table, ContentValues values, String whereClause) {
        String[] whereArgs = null;
        return this.updateRowsWithArgs(table, values, whereClause, whereArgs);
    }

    /**
     * Returns the affected row count, or -1 when an exception is caught; the listener fires even
     * when no row matched.
     */
    public int updateRowsWithArgs(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int ret = -1;

        try {
            SQLiteDatabase db = this.getDatabase();
            ret = db.update(table, values, whereClause, whereArgs);
            this.notifyListener(table, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Calls every registered manager; their boolean results are ignored and HashMap order is
     * unspecified.
     */
    public void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "upgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        Iterator<Map.Entry<String, TableManager>> iterator = this.tableManagers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, TableManager> entry = iterator.next();
            entry.getValue().onUpgrade(db, oldVersion, newVersion);
        }

    }

    @Override
    public byte getMode() {
        return 2;
    }

    public void addTableListener(String tableName, TableChangeListener listener) {
        if (tableName != null && listener != null) {
            this.tableListeners.put(tableName, listener);
        }
    }

    protected void addTableManager(String tableName, TableManager manager) {
        if (tableName != null && manager != null) {
            Logger.debug(TAG, "addTableManager, table = " + tableName);
            this.tableManagers.put(tableName, manager);
        }
    }

    /**
     * Does not notify listeners, and returns -1 on an exception instead of throwing.
     */
    public int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        try {
            SQLiteDatabase db = this.getDatabase();
            int ret = db.delete(tableName, whereClause, whereArgs);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The table name is spliced into SQL text, so it must be a valid identifier.
     */
    public void clearTable(String tableName) {
        String execSql = "DELETE FROM " + tableName + ";";
        this.getDatabase().execSQL(execSql);
        this.notifyListener(tableName, 0);
    }

    /**
     * An empty or null whereClause deletes every row through clearTable.
     */
    public void deleteRowsWhere(String tableName, String whereClause) {
        if (TextUtils.isEmpty(whereClause)) {
            this.clearTable(tableName);
        } else {
            String execSql = "DELETE FROM " + tableName + " WHERE " + whereClause + ";";
            this.getDatabase().execSQL(execSql);
            this.notifyListener(tableName, 0);
        }
    }

    /**
     * Static and taking a database so it can be used while tables are being created; true when
     * sqlite_master has a table row with that bound name.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exists = false;
        StringBuilder sql = new StringBuilder();
        sql.append("select 1");
        sql.append(" from sqlite_master");
        sql.append(" where type='table'");
        sql.append(" and name=?;");
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql.toString(), new String[]{tableName});
            exists = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return exists;
    }

    public void onCreateTables(SQLiteDatabase db) {
        Logger.debug(TAG, "create");
        Iterator<Map.Entry<String, TableManager>> iterator = this.tableManagers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, TableManager> entry = iterator.next();
            entry.getValue().onCreate(db);
        }

    }

    public int deleteWhereArgsDefault(String tableName, String whereClause) {
        String[] whereArgs = null;
        return this.deleteRowsWithArgs(tableName, whereClause, whereArgs);
    }

    /**
     * Unlike deleteRows, exceptions propagate, and the listener fires even when no row matched.
     */
    public int deleteRowsWithArgs(String tableName, String whereClause, String[] whereArgs) {
        int ret = 0;
        SQLiteDatabase db = this.getDatabase();
        ret = db.delete(tableName, whereClause, whereArgs);
        this.notifyListener(tableName, 0);
        return ret;
    }

    /**
     * Throws if the table does not exist and does not notify listeners.
     */
    public void dropTable(String tableName) {
        String execSql = "DROP TABLE " + tableName + ";";
        this.getDatabase().execSQL(execSql);
    }

    /**
     * Exceptions are printed and swallowed, so the caller cannot tell whether the statement ran.
     */
    public void execSql(String sql) {
        try {
            SQLiteDatabase db = this.getDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void execSqlArgs(String sql, String[] bindArgs) {
        try {
            SQLiteDatabase db = this.getDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean hasTable(String tableName) {
        return tableExists(this.getDatabase(), tableName);
    }

    /**
     * Returns 0 when the cursor has no row, for example a table with 5 rows gives 5 and an empty
     * one gives 0.
     */
    public int countRows(String table) {
        String rawSql = "select count(1) from " + table + ";";
        int cnt = 0;
        Cursor cursor = null;

        try {
            cursor = this.rawQuery(rawSql);
            if (cursor.moveToFirst()) {
                cnt = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return cnt;
    }

    public int countRowsWhere(String table, String selection) {
        String rawSql = "";
        int cnt = 0;
        Cursor cursor = null;

        try {
            // The selection is spliced in as raw SQL after WHERE.
            rawSql = "select count(1) from " + table + " WHERE " + selection + ";";
            cursor = this.rawQuery(rawSql);
            if (cursor.moveToFirst()) {
                cnt = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return cnt;
    }

    public TableManager getTableManager(String tableName) {
        return this.tableManagers.get(tableName);
    }

    /**
     * The version SQLite stores for the file, which after opening equals getDbVersion.
     */
    public int getVersion() {
        SQLiteDatabase db = this.getDatabase();
        return db.getVersion();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Non-static so its callbacks can reach the outer manager's registered tables.
     */
    private class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            Logger.debug(TAG, "OpenHelper");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.debug(TAG, "OpenHelper, onCreate");
            BaseDBManager.this.onCreateTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.debug(TAG, "OpenHelper, onUpgrade");
            BaseDBManager.this.oldVersion = oldVersion;
            BaseDBManager.this.newVersion = newVersion;
            BaseDBManager.this.onUpgradeTables(db, oldVersion, newVersion);
        }

    }

}
