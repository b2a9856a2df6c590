/*
 * Reads the host app's own versionCode. If the package manager cannot find the app's own package,
 * it logs the error and returns 0, so callers cannot tell that case from a real version 0.
 */
package com.evdelix.plugin_core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 宿主应用信息。
 */
public class ApkUtils {

    /**
     * 当前应用的 versionCode，取不到时返回 0。
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getVersionCode 失败: " + e.getMessage());
            return 0;
        }
    }
}
