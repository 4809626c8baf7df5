/*
 * Resolves storage locations and checks the state of external storage. Cache and files paths are
 * tried in order: the platform's app-specific external directory, then a directory built under
 * Android/data/<package>, then internal storage, but only when the caller asks for a fallback;
 * otherwise null is returned. Free-space checks read the external storage root through StatFs.
 * Initializing the class creates the download directory as a side effect.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.utils.logger.Logger;

import java.io.File;

import androidx.annotation.Nullable;

/**
 * External storage
 */
public class StorageUtils {

    /**
     * External storage root path, ending with "/"
     */
    private static final String EXTERNAL_ROOT = android.os.Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/";

    /**
     * 下载存储目录
     */
    public static final String DOWNLOAD_DIR = AppConfig.baseDir + File.separator + "download" + File.separator;

    public static final String TEST_DOWNLOAD_DIR = EXTERNAL_ROOT + "testDM/";

    /**
     * Low storage threshold, <b>in bytes</b>.
     */
    private static final long MIN_FREE_SPACE_BYTES = 10 * 1024 * 1024;

    /**
     * Write external storage permission
     */
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    static {
        // Runs during class initialization after DOWNLOAD_DIR is assigned, because static
        // initializers run in source order; moving this block above that field would let
        // ensureDownloadDir see null.
        ensureDownloadDir();
    }

    /**
     * Write permission granted and external storage mounted.
     */
    private static boolean hasStoragePermission(Context context) {
        return hasWritePermission(context) && isMounted();
    }

    /**
     * Get app directory under Android/data on external storage
     *
     * @param context
     * @param dirName
     * @return directory path, or null if it cannot be created
     */
    @Nullable
    private static String getAppDataDir(Context context, String dirName) {
        // Builds <external root>/Android/data/<package>/<dirName> by hand, for when the platform
        // call for the app-specific directory yields nothing.
        File androidDir = new File(Environment.getExternalStorageDirectory(),
                "Android");
        File dataDir = new File(androidDir, "data");
        File rootDir = new File(dataDir, context.getPackageName());
        File dir = new File(rootDir, dirName);

        // 创建存储目录
        if (!dir.exists()) {
            // A failed mkdirs returns null so that callers can move on to the next location.
            if (!dir.mkdirs()) {
                Logger.warn("create appDir directory failed");
                return null;
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * Get cache dir.
     */
    public static String getCacheDir(Context context) {
        return getCacheDirOrFallback(context, false);
    }

    /**
     * @param fallback <code>true</code> to fall back to the internal cache dir
     */
    public static String getCacheDirOrFallback(Context context, boolean fallback) {
        String cacheDir = null;

        // External cache is tried only with write permission and mounted storage; without them,
        // only the fallback flag can produce a path.
        if (context != null && hasStoragePermission(context)) {
            try {
                // getExternalCacheDir can return null; the resulting NullPointerException is
                // caught here, so the Android/data path is tried next.
                cacheDir = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Logger.info("storage", "getPathError:" + e.getMessage());
            }
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = getAppDataDir(context, "cache");
            }
        }
        // A null context gives null even when a fallback is requested.
        if (context != null && TextUtils.isEmpty(cacheDir) && fallback) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    public static String getFilesDir(Context context) {
        return getFilesDirOrFallback(context, false);
    }

    /**
     * @param fallback <code>true</code> to fall back to the internal files dir
     */
    public static String getFilesDirOrFallback(Context context, boolean fallback) {

        if (context == null) {
            return null;
        }
        String cacheDir = null;
        try {
            // Unlike the cache lookup, no permission or mount check comes before this call; a null
            // from getExternalFilesDir is caught the same way and leads to the Android/data path.
            cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Logger.info("storage", "getPathError:" + e.getMessage());
        }
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = getAppDataDir(context, "files");
        }
        if (fallback && TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getFilesDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * @return available size in bytes.
     */
    public static long getAvailableBytes() {

        String externalStorage = Environment.getExternalStorageDirectory().toString();

        long availableBlocks, blockSize;
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; any
            // RuntimeException is reported as 0 bytes, which isLowStorage treats as low.
            StatFs stat = new StatFs(externalStorage);
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
        } catch (RuntimeException e) {
            return 0;
        }

        // Both factors are long, so the product does not overflow int on large volumes even though
        // StatFs returns int values.
        return availableBlocks * blockSize;
    }

    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean hasWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isLowStorage() {
        // The threshold is 10 × 1024 × 1024 = 10,485,760 bytes.
        return getAvailableBytes() < MIN_FREE_SPACE_BYTES;
    }

    /**
     * Ensure download directory exists
     */
    private static void ensureDownloadDir() {
        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
