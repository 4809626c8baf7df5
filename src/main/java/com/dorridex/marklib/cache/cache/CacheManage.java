/*
 * Persists cached values as rows of the DATA_CACHE table and reads them back as raw strings or
 * Gson-decoded objects. Each row is keyed by a data id, the CacheType's name and a content key.
 * getInstance builds the single DAO-backed instance and, on every call, refreshes the shared
 * static user id that the overloads without a dataId use, so callers should fetch the instance at
 * each use to pick up a user change. Writes insert or update the first matching row and stamp its
 * update time. The expiring readers compare that stamp with the clock and delete stale rows, while
 * the plain readers ignore time.
 */
package com.dorridex.marklib.cache.cache;

import app.AppComponents;

import android.text.TextUtils;

import com.solmerel.future.framework.entities.user.UserManager;
import com.dorridex.marklib.cache.greendao.DaoSession;
import com.dorridex.marklib.cache.greendao.DataCache;
import com.dorridex.marklib.cache.greendao.DataCacheDao;
import com.dorridex.marklib.cache.utils.DateFormateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description: 数据缓存管理(不包含 Number 类型的数据)<br>
 */
public class CacheManage {
    /**
     * Content key used whenever a caller passes none or an empty one, so keyless saves and keyless
     * reads land on the same row.
     */
    private static final String DEFAULT_CONTENT_KEY = "CacheManage";

    /**
     * Parameter order is dataId, type name, content key; every query below passes its arguments in
     * that order, and greenDAO's queryRaw appends this clause to its own select on DATA_CACHE.
     */
    private static final String WHERE = "where " + DataCacheDao.Properties.DataId.columnName + "=? and " + DataCacheDao.Properties.Type.columnName + "=? and " + DataCacheDao.Properties.ContentKey.columnName + "=?";
    private static final String DEFAULT_DATA_ID = "common";
    /**
     * Static and shared by every caller; it holds the user id from UserManager, or "common" when
     * that id is empty, and it is only assigned inside getInstance.
     */
    private static String mUserId = DEFAULT_DATA_ID;
    private static volatile CacheManage instance = null;

    private DaoSession mDaoSession = null;
    private DataCacheDao mDataCacheDao = null;

    private CacheManage() {
        mDaoSession = AppComponents.getInstance().getDaoSession();
        mDataCacheDao = mDaoSession.getDataCacheDao();
    }

    public static CacheManage getInstance() {
        // The lock covers both the lazy creation and the user-id refresh, so two threads can
        // neither build two instances nor interleave updates of mUserId.
        synchronized (CacheManage.class) {
            if (instance == null) {
                instance = new CacheManage();
            }

            String userId = UserManager.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                mUserId = DEFAULT_DATA_ID;
            } else {
                if (!TextUtils.equals(mUserId, userId)) {
                    mUserId = userId;
                }
            }

        }
        return instance;
    }

    /**
     * Returns the first row matching all three keys, or null; an empty contentKey is replaced by
     * the default so it matches rows saved without a key.
     */
    private DataCache getDataCache(String dataId, CacheType cacheType, String contentKey) {
        if (TextUtils.isEmpty(contentKey)) {
            contentKey = DEFAULT_CONTENT_KEY;
        }
        List<DataCache> list = mDataCacheDao.queryRaw(WHERE, dataId, cacheType.toString(), contentKey);

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 获得当前用户的数据缓存内容
     *
     * @param cacheType
     * @param contentKey
     * @return
     */
    private String getDataContent(CacheType cacheType, String contentKey) {

        if (TextUtils.isEmpty(contentKey)) {
            contentKey = DEFAULT_CONTENT_KEY;
        }

        // Looks up under the current static user id with no expiry check; only the content string
        // of the first match is returned.
        List<DataCache> list = mDataCacheDao.queryRaw(WHERE, mUserId, cacheType.toString(), contentKey);
        if (list != null && list.size() > 0) {
            return list.get(0).getContent();
        }
        return null;
    }

    /**
     * 包含数据 {cacheType,cacheKey} 的唯一性, 在有效期内数据有效, 否则为null
     *
     * @param cacheType 必须是一个Object (当前用户)
     * @param <T>
     * @param expireSeconds
     * @return
     */
    public <T> T getDataByType(CacheType cacheType, long expireSeconds) {
        return getDataByType(mUserId, cacheType, expireSeconds);
    }


    /**
     * Deletes the current user's row stored under the default content key.
     */
    public boolean deleteDataByType(CacheType cacheType) {
        return deleteDataByType(cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * 删除 当前用户 {cacheType,cacheKey} 关联的数据
     *
     * @param cacheType
     * @param cacheKey
     * @return
     */
    public boolean deleteDataByType(CacheType cacheType, String cacheKey) {
        return deleteDataByType(mUserId, cacheType, cacheKey);
    }

    /**
     * 删除 dataId {cacheType,cacheKey} 关联的数据
     *
     * @param dataId
     * @param cacheType
     * @return
     */
    public boolean deleteDataByType(String dataId, CacheType cacheType) {
        return deleteDataByType(dataId, cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * 删除 dataId {cacheType,cacheKey} 关联的数据
     *
     * @param dataId
     * @param cacheType
     * @param cacheKey
     * @return
     */
    public boolean deleteDataByType(String dataId, CacheType cacheType, String cacheKey) {
        // Rejects a null type or empty key before querying; only the first matching row is
        // removed, and false means no row was found.
        if (cacheType == null || TextUtils.isEmpty(cacheKey))
            return false;

        List<DataCache> list = mDataCacheDao.queryRaw(WHERE, dataId, cacheType.toString(), cacheKey);

        if (list == null || list.isEmpty())
            return false;

        DataCache dataCache = list.get(0);
        mDataCacheDao.delete(dataCache);

        return true;
    }

    /**
     * 包含数据 {cacheType,cacheKey} 的唯一性, 在有效期内数据有效, 否则为null
     *
     * @param dataId
     * @param cacheType
     * @param expireSeconds
     * @param <T>
     * @return
     */
    public <T> T getDataByType(String dataId, CacheType cacheType, long expireSeconds) {

        /**
         * 判断数据是否过期:
         *
         * 更新时间须在当天, 且当前时间 - 更新时间 < expireSeconds
         */
        DataCache dataCache = getDataCache(dataId, cacheType, DEFAULT_CONTENT_KEY);

        // This overload always reads the row saved under the default content key; for another key
        // use getDataByKeyType.
        if (dataCache != null) {
            long uploadTime = dataCache.getUpdateTime();
            // Expired rows are deleted on read, so a later call finds nothing even if it passes a
            // larger expireSeconds.
            if (isDue(uploadTime, expireSeconds)) {
                deleteDataByType(dataId, cacheType);
                return null;
            }
            String dataContent = dataCache.getContent();

            if (TextUtils.isEmpty(dataContent))
                return null;

            // String-typed entries are stored raw by saveOrReplaceData and must not be fed to
            // Gson; any other type is decoded from JSON into getDataType().
            if (cacheType.getDataType() == String.class)
                return (T) dataContent;

            Gson gson = new Gson();
            T data = (T) gson.fromJson(dataContent, cacheType.getDataType());
            return data;
        }

        return null;

    }

    /**
     * 当前用户 {cacheType,contentKey} 的数据, 在有效期内数据有效, 否则为null
     *
     * @param contentKey
     * @param cacheType
     * @param expireSeconds
     * @param <T>
     * @return
     */
    public <T> T getDataByKeyType(String contentKey, CacheType cacheType, long expireSeconds) {
        DataCache dataCache = getDataCache(mUserId, cacheType, contentKey);

        if (dataCache != null) {
            long uploadTime = dataCache.getUpdateTime();
            if (isDue(uploadTime, expireSeconds)) {
                // Deletes by the found row's own content key rather than the argument, so an empty
                // contentKey, which getDataCache mapped to the default, still removes the row that
                // was read.
                deleteDataByType(mUserId, cacheType, dataCache.getContentKey());
                return null;
            }
            String dataContent = dataCache.getContent();

            if (TextUtils.isEmpty(dataContent))
                return null;

            if (cacheType.getDataType() == String.class)
                return (T) dataContent;

            Gson gson = new Gson();
            T data = (T) gson.fromJson(dataContent, cacheType.getDataType());
            return data;
        }

        return null;
    }

    /**
     * Time-free read for the current user under the default key; unlike the expiring overloads it
     * never deletes anything.
     */
    public <T> T getDataByType(CacheType cacheType) {
        return getDataByType(cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * 当前用户保存或替换当前类型的 Json 数据 <br>
     *
     * @param content   当前有效内容
     * @param cacheType 必须检查Json错误
     * @return
     */
    public boolean saveOrReplaceData(Object content, CacheType cacheType) {
        return saveOrReplaceData(content, cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * 当前用户保存或替换当前类型的 Json 数据 <br>
     * <p>
     * (内容为空, 或非 String 类型且 Json 长度<3)
     * 代表已清空数据, 数据清空即执行删除数据库的相应记录;
     *
     * @param cacheType  必须检查Json错误
     * @param contentKey
     * @return
     */
    public boolean saveOrReplaceData(Object content, CacheType cacheType, String contentKey) {
        return saveOrReplaceData(mUserId, content, cacheType, contentKey);
    }

    /**
     * 保存或替换当前 {dataId,cacheType} 数据类型;<br>
     * <p>
     * (内容为空, 或非 String 类型且 Json 长度<3)
     * 代表已清空数据, 数据清空即执行删除数据库的相应记录;
     *
     * @param dataId
     * @param content
     * @param cacheType 暂时不支持 number 类型的数据
     * @return
     */
    public boolean saveOrReplaceData(String dataId, Object content, CacheType cacheType) {
        return saveOrReplaceData(dataId, content, cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * 保存或替换当前 {dataId,cacheType,contentKey} 数据类型;<br>
     * <p>
     * (内容为空, 或非 String 类型且 Json 长度<3)
     * 代表已清空数据, 数据清空即执行删除数据库的相应记录;
     *
     * @param dataId
     * @param content
     * @param cacheType
     * @param contentKey
     * @return
     */
    public boolean saveOrReplaceData(String dataId, Object content, CacheType cacheType, String contentKey) {
        // A null content never clears a row; clearing works by saving an empty string or an empty
        // JSON value, handled further down.
        if (content == null || cacheType == null || TextUtils.isEmpty(contentKey))
            return false;

        /**
         * 暂时不会支持 number类型的保存
         */
        if (cacheType.getDataType() == Number.class)
            throw new IllegalArgumentException("CacheManage does not support number type data");


        // Content is kept raw when either the declared type is String or the value already is a
        // String, so a pre-serialized JSON string is not encoded by Gson a second time.
        boolean isString = (cacheType.getDataType() == String.class || content instanceof String);

        DataCache dataCache = new DataCache();
        dataCache.setContent(isString ? (String) content : new Gson().toJson(content));

        dataCache.setType(cacheType.toString());
        dataCache.setDataId(dataId);
        dataCache.setContentKey(contentKey);

        // Looks for an existing row with the same three keys to choose between insert and update.
        List<DataCache> list = mDataCacheDao.queryRaw(WHERE, dataId, dataCache.getType(), contentKey);

        if (list == null || list.size() == 0) {
            // A new row gets equal create and update times; the update time is what isDue later
            // measures against.
            long current = System.currentTimeMillis();
            dataCache.setCreateTime(current);
            dataCache.setUpdateTime(current);
            mDataCacheDao.insert(dataCache);
        } else if (list.size() > 0) {
            DataCache old = list.get(0);
            /**
             * 数据删除策略
             */
            if (TextUtils.isEmpty(dataCache.getContent()) || (!isString && dataCache.getContent().length() < 3)) {
                mDataCacheDao.delete(old);
                return true;
            }

            // Reusing the old id makes update() rewrite that row; keeping its create time while
            // refreshing the update time restarts the expiry window.
            dataCache.setId(old.getId());
            dataCache.setCreateTime(old.getCreateTime());
            dataCache.setUpdateTime(System.currentTimeMillis());
            mDataCacheDao.update(dataCache);
        }

        return true;
    }

    /**
     * 缓存判断策略,  如果缓存时间跨天，就认定为过期数据
     *
     * @param uploadTime    更新时间
     * @param expireSeconds 过期 时间（缓存的失效时间）
     * @return true  代表过期，需要删除缓存, false 代表数据有效
     */
    private boolean isDue(long uploadTime, long expireSeconds) {
        long current = System.currentTimeMillis();
        // Stale when DateFormateUtil.isToday rejects the pair of times, or once the window has
        // passed; e.g. a row updated at 10:00:00 with expireSeconds 600 is fresh at 10:09:59 and
        // stale from 10:10:00, because 600 * 1000 ms is added to the stored millis.
        return !DateFormateUtil.isToday(uploadTime, current) || current >= uploadTime + expireSeconds * 1000L;
    }

    public <T> T getDataByType(CacheType cacheType, String contentKey) {
        if (cacheType == null || TextUtils.isEmpty(contentKey))
            return null;

        // Reads the current user's row with no expiry check, decoding it into the type's declared
        // class.
        return (T) getDataByType(cacheType, cacheType.getDataType(), contentKey);
    }

    /**
     * 数据不存在则为null
     *
     * @param cacheType
     * @param dataClass
     * @param <T>
     * @return
     */
    private <T> T getDataByType(CacheType cacheType, Class<T> dataClass, String contentKey) {

        // Null or empty stored content gives null, so a missing row and an empty row look the same
        // to callers.
        String dataContent = getDataContent(cacheType, contentKey);
        if (TextUtils.isEmpty(dataContent))
            return null;

        if (cacheType.getDataType() == String.class) {
            return (T) dataContent;
        }

        Gson gson = new Gson();
        T content = (T) gson.fromJson(dataContent, cacheType.getDataType());

        return content;
    }

    public <T> List<T> getDataListByType(CacheType cacheType) {
        return getDataListByType(cacheType, DEFAULT_CONTENT_KEY);
    }

    /**
     * @param cacheType
     * @param contentKey
     * @param <T>
     * @return
     */
    public <T> List<T> getDataListByType(CacheType cacheType, String contentKey) {
        if (cacheType == null || TextUtils.isEmpty(contentKey))
            return null;

        return (List<T>) getDataListByType(cacheType, cacheType.getDataType(), contentKey);
    }

    /**
     * 以 List 解析 Json, 数据不存在则返回null
     *
     * @param cacheType
     * @param dataClass
     * @param contentKey
     * @param <T>
     * @return
     */
    private <T> List<T> getDataListByType(CacheType cacheType, Class<T> dataClass, String contentKey) {
        String dataContent = getDataContent(cacheType, contentKey);

        if (TextUtils.isEmpty(dataContent))
            return null;

        // Builds List<dataType> at runtime so Gson yields elements of the declared class instead
        // of generic maps.
        Type type = TypeToken.getParameterized(List.class, cacheType.getDataType()).getType();

        Gson gson = new Gson();

        return gson.fromJson(dataContent, type);
    }
}
