/*
 * Creates and drops the DATA_CACHE schema, registers DataCacheDao with greenDAO and hands out
 * sessions that share its database and DAO configuration. OpenHelper creates the table on a fresh
 * database, and DevOpenHelper handles any version change by dropping and recreating it.
 */
package com.dorridex.marklib.cache.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {


    /**
     * Passed to SQLiteOpenHelper; raising it sends an existing database through onUpgrade, which
     * under DevOpenHelper erases every cached row.
     */
    public static final int SCHEMA_VERSION = 6;


    /**
     * 在 {@link SQLiteDatabase}
     * 上创建所有表.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {

        DataCacheDao.createTable(db, ifNotExists);
    }

    /**
     * 在 {@link SQLiteDatabase} 上删除所有表
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {

        DataCacheDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes CREATE TABLE fail if the table already exists, which onCreate
            // does not expect on a new database.
            createAllTables(db, false);
        }
    }

    /**
     * 删除所有的表之后重新创建所有表
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
                    + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration puts a DaoConfig for DataCacheDao into daoConfigMap; DaoSession builds its
        // DAO only when that entry is present.
        registerDaoClass(DataCacheDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so repeated loads of one id return the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
