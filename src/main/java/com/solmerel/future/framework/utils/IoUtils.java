/*
 * Provides stream and file helpers that turn failures into silent no-ops or a null result instead
 * of exceptions.
 */
package com.solmerel.future.framework.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 流与文件读写工具
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * 关闭流，null 与关闭时的异常都忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 读出整个文件，读不到时返回 null
     */
    public static byte[] readBytes(String path) {
        try {
            // Reads the whole file into memory in one array.
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
