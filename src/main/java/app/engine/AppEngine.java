/*
 * Process-wide singleton that holds the application Context and a cache of StackMode managers
 * keyed by a Byte: 0 is the storage manager taken from AppManagers, 1 a NetworkManager and 2 a
 * DBManager, each built on first request. setContext must run before the first request for key 1
 * or 2, because those managers receive the Context stored at that moment and are then cached.
 */
package app.engine;

import android.app.Activity;
import android.content.Context;

import app.activity.ActivityStack;
import app.activity.StackMode;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.teacher.manager.DBManager;
import com.solmerel.future.teacher.manager.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public final class AppEngine {
    public static final String TAG = "AppEngine";
    private volatile static AppEngine instance = null;

    public static synchronized AppEngine getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AppEngine();
                }
            }
        }
        return instance;
    }
    private Context context;
    public void setContext(Context c) {
        context = c;
    }
    private Map<Byte, StackMode> managers = new HashMap<Byte, StackMode>();

    // 优先返回栈顶 Activity，没有时返回保存的 Context
    public Context getContext() {
        Activity activity = (Activity) AppManagers.getInstance().getStorageManager().getTopActivity();
        return activity == null ? context : activity;
    }

    // 按类型创建管理器并缓存
    public StackMode getManager(Byte which) {
        StackMode m = managers.get(which);
        if (m == null) {
            // Keys other than 0, 1 and 2 leave m null, and that null is cached, so later calls
            // return null again; a null key throws NullPointerException when the switch unboxes
            // it.
            switch (which) {
                case (byte) 0:
                    m = AppManagers.getInstance().getStorageManager();
                    break;
                case (byte) 1:
                    m = new NetworkManager(context);
                    break;
                case (byte) 2:
                    m = new DBManager(context);
                    break;
            }
            managers.put(which, m);
        }
        return m;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }


    public ActivityStack getFrameworkManager() {
        return (ActivityStack) getManager((byte) 0);
    }
}
