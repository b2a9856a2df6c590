/*
 * Loads a plugin apk as code. loadApk parses the archive with DLUtils and gives up with null if
 * that fails. Otherwise it builds a DexClassLoader whose optimized output goes to an app-private
 * directory, with an optional per-package native library directory. The result is wrapped in a
 * DLPluginPackage. A single shared instance serves the whole process, and its methods are
 * synchronized.
 */
package com.evdelix.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evdelix.utils.DLUtils;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 插件加载器：解析插件 apk，为它建 DexClassLoader。
 */
public class DLPluginManager {
    private static DLPluginManager sInstance;

    private final Context mContext;

    private DLPluginManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // whatever Activity was passed first.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        // Only the first caller's context is used; later arguments are ignored.
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /**
     * 加载插件 apk；apk 解析不了时返回 null。
     */
    public synchronized DLPluginPackage loadApk(String dexPath, boolean hasSoLib) {
        PackageInfo packageInfo = DLUtils.getPackageInfo(mContext, dexPath);
        if (packageInfo == null) {
            return null;
        }
        String dexOutputPath = mContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        String libPath = null;
        if (hasSoLib) {
            // Native libraries get their own directory per plugin package name, created on first
            // use.
            File libDir = new File(mContext.getDir("pluginlib", Context.MODE_PRIVATE), packageInfo.packageName);
            if (!libDir.exists()) {
                libDir.mkdirs();
            }
            libPath = libDir.getAbsolutePath();
        }
        // The host's class loader is the parent, so classes the host already has are resolved
        // through it.
        DexClassLoader loader = new DexClassLoader(dexPath, dexOutputPath, libPath, mContext.getClassLoader());
        return new DLPluginPackage(loader, packageInfo);
    }
}
