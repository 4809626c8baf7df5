/*
 * Stores the given Context as the framework's static BaseApplication instance; an argument that is
 * not a BaseApplication fails the cast with a ClassCastException.
 */
package startup;

import android.content.Context;

import com.solmerel.future.framework.core.BaseApplication;

/**
 * 应用创建时最先执行：登记 Application 供静态访问
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context application) {
        BaseApplication.instance = (BaseApplication) application;
    }
}
