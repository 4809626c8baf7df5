/*
 * Maps DataCache objects to rows of DATA_CACHE for greenDAO: it writes the table's DDL, binds
 * entity fields to insert and update statements, and rebuilds entities from cursor rows. The
 * Property ordinals, the column order in createTable, the statement indices in bindValues (ordinal
 * + 1) and the cursor offsets in readEntity all follow one column order, so a new column must be
 * added to each in the same position.
 */
package com.dorridex.marklib.cache.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DataCacheDao extends AbstractDao<DataCache, Long> {


    public static final String TABLENAME = "DATA_CACHE";

    /**
     * 相关属性转化为对应的数据库字段名
     */
    public static class Properties {

        /**
         * _id is the primary key and row id; a null id on insert lets SQLite assign one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");

        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");

        public final static Property ContentKey = new Property(3, String.class, "contentKey", false, "CONTENT_KEY");

        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");

        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");

        public final static Property UpdateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");

        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");

    }

    public DataCacheDao(DaoConfig config) {
        super(config);
    }

    public DataCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据表
     *
     * @param db
     * @param ifNotExists
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATA_ID, TYPE and CONTENT_KEY are NOT NULL, matching the three keys CacheManage queries
        // on; the other columns may be null.
        db.execSQL("CREATE TABLE " + constraint + "'DATA_CACHE' ("
                + "'_id' INTEGER PRIMARY KEY ,"
                + "'DATA_ID' TEXT NOT NULL ,"
                + "'TYPE' TEXT NOT NULL ,"
                + "'CONTENT_KEY' TEXT NOT NULL ,"
                + "'CONTENT' TEXT,"
                + "'CREATE_TIME' INTEGER,"
                + "'UPDATE_TIME' INTEGER,"
                + "'DESCRIPTION' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATA_CACHE'";
        db.execSQL(sql);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DataCache entity) {
        // Clearing first matters because statements are reused: a field skipped below because it
        // is null then goes in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three are bound without null checks, so an entity missing any key can't be
        // written, since Android's bindString rejects null.
        stmt.bindString(2, entity.getDataId());
        stmt.bindString(3, entity.getType());

        stmt.bindString(4, entity.getContentKey());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
    }

    @Override
    public Long getKey(DataCache entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public DataCache readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset so the entity can come from a wider cursor; nullable
        // columns are checked with isNull, which keeps a missing Long as null rather than 0.
        DataCache entity = new DataCache(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // dataId
                cursor.getString(offset + 2), // type
                cursor.getString(offset + 3), // contentKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // updateTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataCache entity, int offset) {
        // Refills an existing object in the same column order, used when greenDAO refreshes an
        // entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setContentKey(cursor.getString(offset + 3));

        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; a NULL id gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DataCache entity, long rowId) {
        // Copies the new row id into the entity so later update() and delete() calls, which go by
        // key, find the inserted row.
        entity.setId(rowId);
        return rowId;
    }
}
