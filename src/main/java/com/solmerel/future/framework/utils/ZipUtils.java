/*
 * Extracts every entry of a zip file below an output directory and reports the result as 0 or 1,
 * without throwing for entry failures. Entry names are split on /, and each part's ISO-8859-1
 * bytes are decoded again as GB2312 before becoming a file name. unzipWithBufferSize walks the
 * entries and rejects any name with a .. segment. It creates directories for directory entries and
 * copies file entries through writeZipEntry, which builds each target file with getEntryFile.
 */
package com.solmerel.future.framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压zip文件<br>
 * <br>
 */
public class ZipUtils {
    private static final String TAG = "unZipFile";

    /**
     * mkdir creates only one level and reports failure only through its return value. A missing
     * parent is created later by getEntryFile, which calls mkdirs when a file is written.
     */
    private static void createDirectory(String outputDir, String subDir) throws UnsupportedEncodingException {
        String path = outputDir + File.separator + subDir;
        String name = new String(path.getBytes("ISO8859_1"), "GB2312");
        File file = new File(name);
        file.mkdir();
    }

    /**
     * Checks each /-separated part both as read and after decoding again, so a .. that appears
     * only after the conversion is also caught.
     */
    private static boolean hasParentReference(String entryPath) throws UnsupportedEncodingException {
        for (String part : entryPath.split("/")) {
            String name = new String(part.getBytes("ISO8859_1"), "GB2312");
            if ("..".equals(part) || "..".equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, base /out and entry a/b/c.txt create the directories /out/a/b if they are
     * missing and return /out/a/b/c.txt. The file itself is not created here.
     */
    public static File getEntryFile(String basePath, String entryPath) throws UnsupportedEncodingException {
        if (hasParentReference(entryPath)) {
            throw new IllegalArgumentException("Invalid entry path: " + entryPath);
        }
        String[] strArray = entryPath.split("/");
        File tmpFile = new File(basePath);
        if (strArray.length >= 1) {
            for (int i = 0; i < strArray.length - 1; i++) {
                String str = strArray[i];// 如果含有中文，则转码
                str = new String(str.getBytes("ISO8859_1"), "GB2312");
                tmpFile = new File(tmpFile, str);
            }
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            String lastName = strArray[strArray.length - 1];
            lastName = new String(lastName.getBytes("ISO8859_1"), "GB2312");
            tmpFile = new File(tmpFile, lastName);
        }

        return tmpFile;
    }

    /**
     * Every I/O failure is printed and rethrown wrapped in a plain Throwable. The streams are
     * closed in finally, each wrapper before the stream it wraps. bufSize must be positive.
     */
    private static void writeZipEntry(String outputDir, String subDir, ZipEntry entry, ZipFile zipFile, int bufSize)
            throws Throwable {
        // 定义输出的文件
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        InputStream is = null;
        BufferedInputStream bis = null;

        try {
            File file = getEntryFile(outputDir, subDir);
            // 文件输出流
            fos = new FileOutputStream(file);
            // 缓冲输出流
            bos = new BufferedOutputStream(fos);

            // 读取文件内容，一个一个文件来操作
            is = zipFile.getInputStream(entry);
            bis = new BufferedInputStream(is);

            // 读取缓冲内容，往bos里写
            byte[] buffer = new byte[bufSize];
            int length = 0;
            // read returns -1 only at the end of the entry. Each chunk of up to bufSize bytes is
            // written as soon as it is read.
            while ((length = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, length);
            }

            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new Throwable(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new Throwable(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Throwable(e);
        } finally {
            // 关闭流
            IoUtils.close(bos);
            IoUtils.close(fos);
            IoUtils.close(bis);
            IoUtils.close(is);
        }
    }

    /**
     * 1KB缓冲
     *
     * @param srcFilePath
     *            要解压的zip文件路径
     * @param outputDir
     *            要解压到目的文件路径
     * @return 结果标记（0 成功；1 失败）
     * @throws ZipException
     *             压缩文件异常
     * @throws IOException
     *             IO异常
     */
    public static int unzip(File srcFilePath, String outputDir) throws ZipException, IOException {

        return unzipWithBufferSize(srcFilePath, outputDir, 1024);
    }

    public static int unzipWithBufferSize(File srcFilePath, String outputDir, int bufSize)
            throws ZipException, IOException {
        ZipFile zf = new ZipFile(srcFilePath);

        // 枚举压缩文件里的所有文件/文件夹
        Enumeration<? extends ZipEntry> all = zf.entries();
        while (all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            // Extraction stops at the first rejected or failed entry and returns 1. Entries
            // extracted before it stay on disk.
            if (hasParentReference(entry.getName())) {
                zf.close();
                return 1;
            }
            if (entry.isDirectory()) {// 是目录
                // 创建目录
                createDirectory(outputDir, entry.getName());
            } else {
                // 创建文件
                try {
                    writeZipEntry(outputDir, entry.getName(), entry, zf, bufSize);
                } catch (Throwable e) {
                    e.printStackTrace();
                    zf.close();
                    return 1;
                }
            }
        }

        // The ZipFile is closed here and on each early return above.
        zf.close();
        return 0;
    }
}
