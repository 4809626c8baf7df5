/*
 * Returns the image folder under AppConfig.baseDir, creating it and any missing parents on first
 * use.
 */
package com.solmerel.future.framework.utils;

import com.solmerel.future.framework.core.AppConfig;

import java.io.File;

/**
 * 图片保存目录：应用目录下的 image/，第一次使用时创建，返回值以 "/" 结尾
 */
public final class ImageCacheHelper {
    private ImageCacheHelper() {
    }

    public static String getImageDir() {
        File folder = new File(AppConfig.baseDir + "/image/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing slash lets callers append a file name directly.
        return folder.getAbsolutePath() + "/";
    }
}
