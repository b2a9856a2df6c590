/*
 * Static helpers over one private preferences file. The file is opened again on every call.
 */
package com.evdelix.plugin_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件宿主的本地配置，存放在 SharedPreferences "evdelix_plugin_sp" 中；写入用 commit，写完即可读到。
 */
public class PreferenceUtil {
    private static final String SP_NAME = "evdelix_plugin_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 读取整数，没有时返回 0 */
    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key both read as 0.
        return getSp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /** 读取字符串，没有时返回 "" */
    public static String getString(Context context, String key) {
        // A stored "" and a missing key both read as "".
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }
}
