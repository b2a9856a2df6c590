/*
 * Helpers for plugin files. An MD5 is computed by streaming the file through a digest and
 * formatting it as hex, and compareMd5 builds on it. Copying streams bytes into a destination
 * whose parent directories are created first. deleteFile ignores empty paths and missing files.
 * Read or digest failures in the MD5 path are logged and turned into null, while the copy methods
 * pass IOException to the caller.
 */
package com.evdelix.plugin_core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 插件文件的 md5 校验、复制和删除。
 */
public class FileUtils {

    /**
     * 文件内容的 md5（小写十六进制），文件读不了时返回 null。
     */
    public static String getMd5ByFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The "& 0xff" makes the signed byte a value from 0 to 255 before formatting. For
                // example byte -1 becomes 255 and prints as "ff", so every byte yields exactly two
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.e("getMd5ByFile 失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 两个文件的 md5 都取得到且相等时返回 true。
     */
    public static boolean compareMd5(File file1, File file2) {
        String md5One = getMd5ByFile(file1);
        String md5Two = getMd5ByFile(file2);
        // Returns false if either digest is null, so two unreadable files never compare equal.
        return md5One != null && md5One.equals(md5Two);
    }

    /**
     * 把 src 复制到 dst（覆盖）。
     */
    public static void copyFile(File src, File dst) throws IOException {
        // The stream opened here is closed by the other overload's try-with-resources.
        copyFile(new FileInputStream(src), dst.getAbsolutePath());
    }

    /**
     * 把输入流写到 dstPath（覆盖），写完关闭输入流。
     */
    public static void copyFile(InputStream in, String dstPath) throws IOException {
        try (InputStream input = in) {
            File dst = new File(dstPath);
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates any existing file, which gives the overwrite.
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
        }
    }

    /**
     * 文件存在时删除。
     */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is not checked.
            file.delete();
        }
    }
}
