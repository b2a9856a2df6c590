/*
 * Parses an apk file on disk, including its activities, and returns null when it cannot be parsed.
 * Exceptions thrown while parsing are printed and also lead to null.
 */
package com.evdelix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 插件 apk 的包信息。
 */
public class DLUtils {

    /**
     * 解析 apkPath 的包信息（含 activities），解析不了时返回 null。
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }
}
