/*
 * Static helpers that read facts about the installed app from the package manager and system
 * settings: its name, version name and code, the UMENG_CHANNEL manifest value, and identifiers.
 * The version and channel lookups catch failures and return fixed defaults instead.
 * checkVersionChange compares the current version code with one stored in preferences under
 * key_learn_version_code, and it only reads that key.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

@SuppressWarnings("deprecation")
public class AppInfoUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 获取程序版本号
     */
    public static String getVersionName(Context context) {
        // Returns an empty string when context is null or the package lookup throws. It can still
        // return null if the package declares no versionName.
        String ver = "";
        if (context == null) {
            return ver;
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return ver;
        }
        ver = info.versionName;
        return ver;
    }

    /**
     * 获取Channel
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled. If the manifest has no meta-data
            // at all, metaData is null and the resulting exception falls through to the default
            // below.
            android.content.pm.ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an int and boxed to an Integer, so the returned string is its
            // decimal form.
            Object value = ai.metaData.getInt("UMENG_CHANNEL");
            return String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback returned whenever the lookup above throws.
        return "11000001";
    }

    // 渠道
    public static boolean isChannelX(Context context) {
        return "11020001".equals(AppInfoUtils.getChannel(context));
    }

    public static boolean isChannelY(Context context) {
        // May call getChannel twice, and each call does its own package manager lookup.
        return "11010003".equals(AppInfoUtils.getChannel(context))
                || "11010004".equals(AppInfoUtils.getChannel(context));
    }

    public static String getDeviceId(Context context) {
        return InstallIdUtils.getInstallId(context);
    }

    public static String getEmptyId(Context context) {
        return "";
    }

    public static String getUniqueId(Context context) {
        return InstallIdUtils.getInstallId(context);
    }

    public static int getVersionCode(Context context) {
        // Returns 0 for a null context or a failed lookup.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                return pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Result codes: 0 when no code is stored (first install), 1 for an upgrade, 2 for a downgrade,
     * 3 for no change. For example, a stored 40 and a current 42 give 1.
     */
    public static int checkVersionChange(Context context) {
        int currentVersion = getVersionCode(context);
        int preVersionCode = PreferenceUtils.getInt("key_learn_version_code", 0);
        if (preVersionCode == 0) {
            return 0;// 首次安装
        } else if (currentVersion > preVersionCode) {
            return 1; // 版本更新
        } else if (currentVersion < preVersionCode) {
            return 2; // 版本降级
        } else {
            return 3; // 版本无变更
        }
    }

    public enum AppStatus {
        FOREGROUND, // 前台
        VISIBLE, // 可见
        SERVICE,
        BACKGROUND, // 后台
        EMPTY,
        UNKNOWN // 未知
    }
}
