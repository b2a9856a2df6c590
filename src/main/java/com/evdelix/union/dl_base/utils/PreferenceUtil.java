/*
 * Keeps strings in its own preferences file, separate from the plugin's "evdelix_plugin_sp".
 * Writes use commit, so they finish before the call returns, and a missing key reads as "".
 */
package com.evdelix.union.dl_base.utils;

import android.content.Context;

public class PreferenceUtil {

    private static final String SP_NAME = "evdelix_union_sp";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
