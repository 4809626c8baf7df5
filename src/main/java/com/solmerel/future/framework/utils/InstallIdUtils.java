/*
 * Gives each app install a random identifier that stays in private shared preferences until the
 * app data is cleared.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class InstallIdUtils {


    private static final String PREFS_NAME = "device_info";
    private static final String KEY_INSTALL_ID = "install_id";

    private InstallIdUtils() {
    }

    public static String getInstallId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String installId = sp.getString(KEY_INSTALL_ID, null);
        if (TextUtils.isEmpty(installId)) {
            // A UUID without its dashes, which is 32 hex characters. apply() writes it in the
            // background.
            installId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        return installId;
    }
}
