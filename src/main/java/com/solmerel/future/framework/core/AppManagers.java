/*
 * Lazy singleton that keeps the Application and Context handed to it and builds shared managers on
 * first request, caching them in a SparseArray keyed by byte id: 0 for the ActivityStack, 1 for
 * NetworkManager. NetworkManager receives the context when created, so setContext must come before
 * the first getNetworkManager. logout and cleanup tear down user info, pending requests, the cache
 * and open activities.
 */
package com.solmerel.future.framework.core;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import cache.CacheManager;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.manager.NetworkManager;
import com.solmerel.future.framework.network.CancelReason;
import com.solmerel.future.framework.network.NetworkClient;
import app.activity.ActivityStack;
import app.activity.StackMode;

/**
 * 管理类的管理器
 *
 */
public final class AppManagers {

    private static volatile AppManagers instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static AppManagers getInstance() {
        if (instance == null) {
            synchronized (AppManagers.class) {
                if (instance == null) {
                    instance = new AppManagers();
                }
            }
        }

        return instance;
    }

    /**
     * Public, so other instances can exist, each with its own manager cache separate from the
     * singleton.
     */
    public AppManagers() {
        managers = new SparseArray<>();
    }

    private Context context;
    private SparseArray<StackMode> managers = null;
    private Application application;

    /**
     * An id other than 0 or 1 leaves manager null; that null is stored, so the next call runs the
     * switch again.
     */
    private StackMode getManager(byte managerID) {
        StackMode manager = managers.get(managerID);
        if (manager == null) {
            switch (managerID) {
                case 0:
                    manager = new ActivityStack();
                    break;
                case 1:
                    manager = new NetworkManager(context);
                    break;
            }
            managers.put(managerID, manager);
        }

        return manager;
    }

    /**
     * 返回 ActivityStack 实例对象
     */
    public ActivityStack getStorageManager() {
        return (ActivityStack) getManager((byte) 0);
    }


    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public void logout() {
        this.cleanup(true);
    }

    //TODO 清理各项内存
    public void cleanup(boolean clearUser) {
        if (clearUser) {
            UserManager.getInstance().clearUserInfo();
        }

        //清理网络相关内容
        NetworkClient.getInstance().cancelRequests(false, CancelReason.CANCEL_REASON_USER);
        CacheManager.getInstance().clear();
        getStorageManager().finishAll();

        System.gc();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

}
