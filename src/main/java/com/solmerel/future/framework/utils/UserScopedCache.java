/*
 * Stores strings per user by prefixing each key with the current user id and handing it to the
 * PrefsStore named by CACHE_NAME, reached through the application from AppManagers.
 */
package com.solmerel.future.framework.utils;

import android.app.Application;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.entities.user.UserManager;

/**
 * 用户级别缓存
 */
public class UserScopedCache {

    /**
     * 180 × 86,400 = 15,552,000 seconds, well within int range; both constants count seconds.
     */
    public static final int SECONDS_PER_HALF_YEAR = 180 * 24 * 60 * 60;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    public static final String BANNER_KEY = "banner";

    /**
     * Cache name
     */
    private static final String CACHE_NAME = "pocket";

    private static String buildUserKey(String key) {
        // Key 'banner' for user id 42 becomes '42_banner'; a null user id formats as 'null', so
        // values written without a user share 'null_' keys.
        return String.format("%s_%s", UserManager.getInstance().getUserId(), key);
    }

    public static String getCachedString(String key) {
        Application app = AppManagers.getInstance().getApplication();
        String k = buildUserKey(key);
        return PrefsStore.get(app, CACHE_NAME).getString(k);
    }

    public static boolean hasCachedValue(String key) {
        Application app = AppManagers.getInstance().getApplication();
        String k = buildUserKey(key);
        return PrefsStore.get(app, CACHE_NAME).contains(k);
    }

    public static void putCachedString(String key, String value) {
        Application app = AppManagers.getInstance().getApplication();
        String k = buildUserKey(key);
        PrefsStore.get(app, CACHE_NAME).put(k, value);
    }

    public static void putCachedStringWithExpiry(String key, String value, int ttl) {

        Application app = AppManagers.getInstance().getApplication();

        String k = buildUserKey(key);
        PrefsStore.get(app, CACHE_NAME).put(k, value, ttl);
    }
}
