package com.dorridex.marklib.cache.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {



    private DaoConfig dataCacheDaoConfig=null;



    private DataCacheDao dataCacheDao=null;

    /**
     * @param db
     * @param type            the type of identity scope to be used by the {@link IdentityScope}s
     *                        of {@link AbstractDao}s.
     * @param daoConfigMap    a map containing the configuration of the DAOs, it originates from the
     *                        {@link DaoMaster}.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // If DataCacheDao was not registered, no DAO is created and getDataCacheDao returns null.
        if (daoConfigMap.get(DataCacheDao.class) != null) {
            // The config is cloned so each session gets its own identity scope without changing
            // the master's.
            dataCacheDaoConfig =daoConfigMap.get(DataCacheDao.class).clone();
            dataCacheDaoConfig.initIdentityScope(type);

            dataCacheDao =new DataCacheDao(dataCacheDaoConfig,this);

            registerDao(DataCache.class,dataCacheDao);
        }


    }

    public DataCacheDao getDataCacheDao(){
        return dataCacheDao;
    }


    /**
     * 清除所有
     */
    public void clear() {
        // Clears only entities cached in memory, not table rows. It needs the config set in the
        // constructor.
        dataCacheDaoConfig.getIdentityScope().clear();

    }

    public void clearConfig(){
    }


}
