/*
 * Thin wrappers over android.util.Log using one fixed tag. String.valueOf turns a null message
 * into the text "null" before it is logged.
 */
package com.evdelix.plugin_core.utils;

import android.util.Log;

/**
 * 插件宿主日志工具，统一使用 tag "DL_PLUGIN"。
 */
public class LogUtil {
    private static final String TAG = "DL_PLUGIN";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
