/*
 * Application base that installs MultiDex while attaching its base context, then hands startup to
 * AppInitializer in onCreate; getInstance returns whatever the public static field holds.
 */
package com.solmerel.future.framework.core;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import startup.AppInitializer;

/**
 * 应用的Application基类
 *
 */
public abstract class BaseApplication extends MultiDexApplication {

    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.initialize(this);
    }

    public abstract void init();
}
