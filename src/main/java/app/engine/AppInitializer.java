/*
 * Init stores the Application as AppEngine's fallback Context, registers a new ModuleRouter with
 * CacheManager under key 1, and always returns true.
 */
package app.engine;

import android.app.Application;

import cache.CacheManager;
import app.plugin.Initializer;

public class AppInitializer implements Initializer {
    @Override
    public boolean init(Application application) {
        AppEngine.getInstance().setContext(application);
        CacheManager.getInstance().register(1, new ModuleRouter());
        return true;
    }

    @Override
    public void release() {

    }
}
