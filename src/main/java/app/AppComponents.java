/*
 * Lazily builds one NetworkManager and one DaoSession over mark-cache.db, both from the
 * Application that AppManagers returns, and keeps them afterwards. Both getters are synchronized,
 * so concurrent first calls build each object once. The Application must exist before either
 * getter runs.
 */
package app;

import android.content.Context;

import com.dorridex.marklib.cache.greendao.DaoMaster;
import com.dorridex.marklib.cache.greendao.DaoSession;
import com.dorridex.marklib.manager.NetworkManager;
import com.solmerel.future.framework.core.AppManagers;

/**
 * 阅卷模块的公共组件：一个阅卷网络管理器和本地缓存数据库的会话，第一次使用时创建
 */
public final class AppComponents {
    private static final String CACHE_DB_NAME = "mark-cache.db";
    private static final AppComponents instance = new AppComponents();

    private NetworkManager networkManager;
    private DaoSession daoSession;

    public static AppComponents getInstance() {
        return instance;
    }

    private Context context() {
        return AppManagers.getInstance().getApplication();
    }

    public synchronized NetworkManager getNetworkManager() {
        if (networkManager == null) {
            networkManager = new NetworkManager(context());
        }
        return networkManager;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so cached rows do not survive such an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context(), CACHE_DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}
