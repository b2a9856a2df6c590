/*
 * Reads the application's DL_APPID value from the manifest meta-data through PackageManager.
 */
package com.evdelix.plugin_core.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evdelix.plugin_core.utils.LogUtil;

public class SdkUtils {
    public static String getAppId(Context context) {
        return getMetaData(context, "DL_APPID");
    }


    private static String getMetaData(Context context, String key) {
        // Returns null when the package lookup fails or metaData is absent, and an empty string
        // when context or key is null. A key missing from present metaData becomes the text "null"
        // through String.valueOf.
        String value = null;
        if(context != null && key != null) {
            ApplicationInfo app_info = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                app_info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
                e.printStackTrace();
                return value;
            }

            if(app_info.metaData != null) {
                value = String.valueOf(app_info.metaData.get(key));
            } else {
                LogUtil.w("sdkinfo metaData is null");
            }
        } else {
            value = "";
        }

        return value;
    }
}
