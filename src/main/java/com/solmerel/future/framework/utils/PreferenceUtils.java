/*
 * Wraps a single SharedPreferences file, opened in private mode and shared by every static
 * accessor. The instance is created on the first read or write, from appContext if setContext ran
 * before that and otherwise from the AppManagers context. Later setContext calls do not replace
 * the cached instance. Writes use commit, so they block until the file is written and return
 * whether the write succeeded.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmerel.future.framework.core.AppManagers;

public abstract class PreferenceUtils {
    private static SharedPreferences sPreferences;
    private static final String PREFS_NAME = "share_config";
    public static final String KEY_USER_NAME = "key_user_name";
    /**
     * Read by ValidationUtils.isOldPassword to compare a new password with the stored one.
     */
    public static final String KEY_PWD = "key_pwd";
    public static final String KEY_LAST_LOGIN = "key_last_login";
    public static final String KEY_CAN_BIND_PHONE = "can_bind_phone";
    public static final String KEY_LEARN_VERSION_CODE = "key_learn_version_code";
    public static final String KEY_IGNORE_APP_VERSION_CODE = "KEY_IGNOER_APP_VERSION_CODE";

    public static Context appContext;

    /**
     * Synchronized so that concurrent first calls create the instance only once.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (sPreferences == null) {
            if (appContext != null) {
                sPreferences = appContext.getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
            } else {
                sPreferences = AppManagers.getInstance().getContext().getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
            }
        }

        return sPreferences;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static boolean remove(String key) {
        return getPreferences().edit().remove(key).commit();
    }

    public static boolean putInt(String key, int value) {
        return getPreferences().edit().putInt(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return getPreferences().edit().putLong(key, value).commit();
    }

    /**
     * The Boolean is unboxed for the editor, so a null value throws a NullPointerException.
     */
    public static boolean putBoolean(String key, Boolean value) {
        return getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
