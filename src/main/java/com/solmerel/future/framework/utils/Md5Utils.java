/*
 * Turns strings and files into lowercase hexadecimal MD5 digests, all routed through bytesToHex,
 * which writes two characters per byte. md5Text hashes the text's bytes in the platform default
 * charset. fileMd5 streams the file in 8 KB chunks so a large file is not loaded at once, and
 * returns null if opening or reading fails.
 */
package com.solmerel.future.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Indexed by a 4-bit value from 0 to 15 to pick the hex character for one nibble.
     */
    private static final String HEX_DIGITS = "0123456789abcdef";


    public static String md5Text(String text) {
        // An MD5 digest is 16 bytes, so a successful result is 32 hex characters.
        return new String(bytesToHex(md5Bytes(text)));
    }


    private static byte[] md5Bytes(String text) {
        byte[] digest = new byte[16];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }


    /**
     * 返回文本字节的十六进制表示（不计算MD5），文本为空时返回null
     */
    public static String md5HexOrNull(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            return bytesToHex(text.getBytes());
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        // The capacity is exact at two hex characters per input byte, and a null array gives an
        // empty string rather than null.
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(sb, bytes[i]);
        }
        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // The mask undoes sign extension: for byte 0xAB (-85), b >> 4 is -6, and -6 & 0xf is 10,
        // giving 'a'; then b & 0xf is 11, giving 'b'.
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0xf));
        sb.append(HEX_DIGITS.charAt(b & 0xf));
    }


    public static String fileMd5(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length = 0;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((length = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return bytesToHex(digest.digest());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs on both success and failure, and the return inside the try still takes
            // effect after this block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
