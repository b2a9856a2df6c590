/*
 * Groups a loaded plugin's class loader with its parsed package info. packageName is copied from
 * packageInfo, so packageInfo must not be null; DLPluginManager.loadApk checks this before it
 * builds one.
 */
package com.evdelix.dynamicload.internal;

import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

/**
 * 已加载的插件：包名、类加载器和包信息。
 */
public class DLPluginPackage {
    public String packageName;
    public DexClassLoader classLoader;
    public PackageInfo packageInfo;

    public DLPluginPackage(DexClassLoader loader, PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.classLoader = loader;
        this.packageInfo = packageInfo;
    }
}
