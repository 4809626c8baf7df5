/*
 * Process-wide registry with three parts: module objects stored by integer id, a per-index
 * Fragment cache that builds each fragment from a registered factory on first request, and one
 * shared SelectListener. openProduct looks up id 1 as a LoginTarget and forwards to its
 * onPageStart. clear drops cached fragments but keeps factories and modules, so later getFragment
 * calls build new fragments.
 */
package cache;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import app.router.LoginTarget;

/**
 * 模块注册表：按编号登记的模块对象（1 为路由）、模块提供的 Fragment 缓存、模块间的选择监听
 */
public final class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private final SparseArray<Object> targets = new SparseArray<>();
    private final FragmentCache fragmentCache = new FragmentCache();
    private SelectListener listener;

    public static CacheManager getInstance() {
        return instance;
    }

    public void register(int id, Object target) {
        // Registering an id again replaces the earlier object.
        targets.put(id, target);
    }

    public <T> T getTarget(int id, Class<T> type) {
        // Returns null for an unregistered id and throws ClassCastException if the object under
        // that id is not of the requested type.
        return type.cast(targets.get(id));
    }

    /**
     * 打开产品页：交给登记的路由处理
     */
    public void openProduct(Context context, String productId) {
        LoginTarget router = getTarget(1, LoginTarget.class);
        if (router != null) {
            router.onPageStart(context, productId, null);
        }
    }

    public FragmentCache getFragmentCache() {
        return fragmentCache;
    }

    public SelectListener getListener() {
        return listener;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * 退出登录时清掉缓存的 Fragment，登记的模块保留
     */
    public void clear() {
        fragmentCache.fragments.clear();
    }

    public interface SelectListener {
        void onSelect(int index);
    }

    public interface FragmentFactory {
        Fragment create();
    }

    public static final class FragmentCache {
        private final SparseArray<FragmentFactory> factories = new SparseArray<>();
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        public void register(int index, FragmentFactory factory) {
            factories.put(index, factory);
        }

        public Fragment getFragment(int index) {
            Fragment fragment = fragments.get(index);
            // A cached fragment is reused as is; with neither a cache entry nor a factory the
            // result is null.
            if (fragment == null && factories.get(index) != null) {
                fragment = factories.get(index).create();
                fragments.put(index, fragment);
            }
            return fragment;
        }
    }
}
