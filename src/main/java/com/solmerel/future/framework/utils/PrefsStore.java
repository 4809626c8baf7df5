/*
 * Keeps a string cache in SharedPreferences with an optional time-to-live. The static get returns
 * one instance per preferences name. An expiring put stores an absolute deadline in milliseconds
 * under the key plus "#expiry". contains checks that deadline and deletes an expired pair before
 * answering. getString goes through contains, so an expired value reads as null and is removed at
 * that moment rather than when it expires.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 以 SharedPreferences 保存的键值缓存，值可带有效期（秒），过期后读不到
 */
public final class PrefsStore {
    private static final String EXPIRY_SUFFIX = "#expiry";
    /**
     * Guarded by the synchronized get. The first Context seen for a name supplies the
     * SharedPreferences kept for that name.
     */
    private static final Map<String, PrefsStore> stores = new HashMap<>();

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized PrefsStore get(Context context, String name) {
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    public String getString(String key) {
        return contains(key) ? prefs.getString(key, null) : null;
    }

    public boolean contains(String key) {
        if (!prefs.contains(key)) {
            return false;
        }
        // A value of 0 (no companion key) means the entry never expires.
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0);
        // Example: put with ttl 60 at time t stores t + 60000; the first contains after that
        // removes both keys and returns false.
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return false;
        }
        return true;
    }

    public void put(String key, String value) {
        // Removing the companion key makes the new value permanent, even if the old value had a
        // time-to-live.
        prefs.edit().putString(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    public void put(String key, String value, int ttlSeconds) {
        // Multiplying by 1000L keeps the product in long, so a large ttl does not overflow int. A
        // ttl of 0 or less sets a deadline that has already passed, or passes within a
        // millisecond.
        prefs.edit().putString(key, value).putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + ttlSeconds * 1000L).apply();
    }
}
