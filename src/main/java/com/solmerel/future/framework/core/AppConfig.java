/*
 * Holds process-wide static settings: package and version info, the channel-based app id that
 * tells which client build is running, and a base directory under which the log, temp, head and
 * user folders are made on demand. init fills these once, guarded by versionName still being
 * empty, and getVersionName also fills versionName and versionCode. Every folder getter builds its
 * path from baseDir, so called before init they resolve against the filesystem root, for example
 * "/logs". isParentApp and isStudentApp compare appId with fixed ids.
 */
package com.solmerel.future.framework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.solmerel.future.framework.utils.AppInfoUtils;
import com.solmerel.future.framework.utils.InstallIdUtils;

import java.io.File;

public class AppConfig {

    private static final String APP_FOLDER = "cosfuture";
    public static final int USER_TYPE_STUDENT = 1;
    public static final int USER_TYPE_TEACHER = 2;
    public static final int USER_TYPE_PARENT = 1;

    public static final String TEACHER_CODE = "TEACHER01";

    /**
     * Zero means unset; getElapsedTime then returns the raw clock value instead of a difference.
     */
    public static long startTimeMillis;
    public static String baseDir = "";
    public static String packageName = "";
    public static String versionName = "";
    public static int versionCode;

    /**
     * Default only; init replaces it with the channel string from AppInfoUtils.
     */
    public static String appId = "11000001";
    public static String studentAppId = "11020002";
    public static String parentAppId = "11020001";
    public static String accountId = "";
    public static String accountName = "";

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the internal files
     * dir is used instead, giving "<filesDir>/cosfuture/<packageName>".
     */
    private static String buildBaseDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        return externalFilesDir.getAbsolutePath() + File.separator + APP_FOLDER + File.separator + context.getPackageName();
    }

    private static String getFilesRoot(Context context) {
        return InstallIdUtils.getInstallId(context);
    }

    /**
     * @return sdcard路径
     */
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @return log缓存路径
     */
    public static String getLogDir() {
        // The returned path has no trailing slash, unlike getTempDir, getHeadDir and getUserDir.
        File folder = new File(baseDir + "/logs/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static String getTempLogDir() {
        File folder = new File(baseDir + "/templogs/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * @return 临时文件存放
     */
    public static String getTempDir() {
        File folder = new File(baseDir + "/temp/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing slash lets callers such as getTempHeadPath append a file name directly.
        return folder.getAbsolutePath() + "/";
    }

    /**
     * @return 临时文件存放
     */
    public static String getTempHeadPath() {
        return getTempDir() + "tmpHead.jpg";
    }

    /**
     * @return 头像存放
     */
    public static String getHeadDir() {
        File folder = new File(baseDir + "/head/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }

    /**
     * With startTimeMillis 1000 and a clock of 1500 this returns 500; with startTimeMillis 0 it
     * returns 1500.
     */
    public static long getElapsedTime() {
        long currentTimeMillis = System.currentTimeMillis();
        if (startTimeMillis != 0) {
            return currentTimeMillis - startTimeMillis;
        }
        return currentTimeMillis;
    }

    public static String getUserDir() {
        File folder = new File(baseDir + "/user/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }


    /**
     * Runs only while versionName is empty, so calling getVersionName first makes init skip
     * everything, including baseDir; call init before it.
     */
    public static void init(Context context) {
        if (versionName.equals("")) {
            packageName = context.getPackageName();
            // Fills versionName, which ends later init calls; if the lookup throws, versionName
            // stays empty and init repeats in full next time.
            versionName = getVersionName(context);
            baseDir = buildBaseDir(context);
            appId = AppInfoUtils.getChannel(context);
            File file = new File(baseDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static boolean isParentApp() {
        // An empty id on either side counts as no match rather than matching another empty id.
        if (TextUtils.isEmpty(parentAppId) || TextUtils.isEmpty(appId)) {
            return false;
        }
        return parentAppId.equals(appId);
    }

    public static boolean isStudentApp() {
        if (TextUtils.isEmpty(studentAppId) || TextUtils.isEmpty(appId)) {
            return false;
        }
        return studentAppId.equals(appId);
    }

    /**
     * @param context
     * @return 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Caches both fields in statics; on an exception versionName stays empty and the lookup is
        // retried on the next call.
        if (versionName.equals("")) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pinfo.versionName;
                versionCode = pinfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

}
