/*
 * Plugs the marking module into the app at startup. It registers the module's recent-marking
 * fragment and routes the module's outgoing messages to the main screen through AppActions.
 */
package modules;

import android.app.Application;

import com.dorridex.marklib.ui.home.fragment.RecentMarkingFragment;

import app.plugin.Initializer;
import app.teacher.util.AppActions;
import cache.CacheManager;

/**
 * 阅卷模块初始化：首页“最近阅卷”页由模块提供，模块内的“更多”切到主界面的阅卷页
 */
public class ModuleInitializer implements Initializer {
    @Override
    public boolean init(Application application) {
        CacheManager cacheManager = CacheManager.getInstance();
        // Registers a constructor reference, so each lookup of key 0 can build a new
        // RecentMarkingFragment.
        cacheManager.getFragmentCache().register(0, RecentMarkingFragment::new);
        // Messages the module emits are forwarded through AppActions.postMessageToMain.
        cacheManager.setListener(AppActions::postMessageToMain);
        // Returns true on every call; release does nothing.
        return true;
    }

    @Override
    public void release() {
    }
}
