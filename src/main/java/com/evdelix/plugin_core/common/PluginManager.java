/*
 * Prepares the SDK plugin APK in the app's cache directory and loads it, handing its class loader
 * and package name to EvdelixSdkApi. On each load the plugin file is reconciled in this order: a
 * new app version code wipes the cached plugin; then an existing plugin is replaced by a
 * downloaded update whose MD5 matches the stored server config; and a missing plugin is copied
 * from assets. After that, a recall check starts asynchronously and the plugin is loaded. The
 * static paths set during syncing are shared with the delete helpers.
 */
package com.evdelix.plugin_core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.evdelix.core.interfaces.UnionCallBack;
import com.evdelix.dynamicload.internal.DLPluginManager;
import com.evdelix.dynamicload.internal.DLPluginPackage;
import com.evdelix.plugin_core.EvdelixSdkApi;
import com.evdelix.plugin_core.utils.ApkUtils;
import com.evdelix.plugin_core.utils.FileUtils;
import com.evdelix.plugin_core.utils.LogUtil;
import com.evdelix.plugin_core.utils.PreferenceUtil;
import com.evdelix.utils.DLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * The plugin paths are empty until syncPluginApk runs. clearCachePlugin and deletePlugin only
     * reach the real files after loadPluginApk has set them.
     */
    private static String  sCacheApkName = "evdelix_app_plugin.apk";
    private static String  sPluginApk ="";
    private static final String  updatePluginName = "evdelix_update_plugin.apk";
    private static String  sUpdatePluginApk ="";
    private static String  sPluginApkDir = "";

    /**
     * 缓存的应用版本号
     */
    private final static String EVDELIX_APP_CACHE_VERSION_CODE = "evdelix_sdk_cache_version_code";

    /**sdk更新配置参数*/
    private  final static String EVDELIX_SDK_PLUGIN_UPDATE_CONFIG = "evdelix_sdk_plugin_update_config";
    /**sdk插件 assets*/
    private static  final String SDK_PLUGIN_IN_ASSETS ="evdelix_sdk.apk";

    /**
     * 加载插件
     */
    public static boolean loadPluginApk(Context context) {
        return syncPluginApk(context);
    }

    /**
     * 同步主包和插件中的版本文件
     */
    private static boolean syncPluginApk(Context context) {
        // Returns false only on IOException, for example when the assets lack the default plugin.
        // A plugin that fails to load throws from initPlugin instead.
        try {
            sPluginApkDir = context.getCacheDir().getAbsolutePath() + File.separator + "evdelix";
            sPluginApk = sPluginApkDir + File.separator + sCacheApkName;
            sUpdatePluginApk = sPluginApkDir + File.separator + updatePluginName;
            File fileDir = new File(sPluginApkDir);
            if(!fileDir.exists()){
                fileDir.mkdir();
            }
            File pluginApkFile = new File(sPluginApk);
            File pluginUpdateFile = new File(sUpdatePluginApk);
            int nowVersionCode = ApkUtils.getVersionCode(context);
            int cacheVesionCode = PreferenceUtil.getInt(context, EVDELIX_APP_CACHE_VERSION_CODE);
            // If the cached version is 5 and the app is now 6, the cache is cleared and 6 is
            // stored. The exists check below then finds no plugin, so the asset copy is used.
            if(nowVersionCode != cacheVesionCode){    //版本更新，删除插件
                LogUtil.d("版本更新 删除插件，用包里默认的插件");
                PluginManager.clearCachePlugin(context);
                PreferenceUtil.putInt(context, EVDELIX_APP_CACHE_VERSION_CODE, nowVersionCode);
            }
            // 插件已存在
            if (pluginApkFile.exists()) {
                LogUtil.d("宿主.......插件已存在");
                String updateConfig = PreferenceUtil.getString(context, EVDELIX_SDK_PLUGIN_UPDATE_CONFIG);
                String serverPluginMd5 ="";
                try {
                    // With no stored config the expected digest stays empty, so the update is kept
                    // only if its local digest is also empty.
                    if (!TextUtils.isEmpty(updateConfig)){
                        JSONObject jsonObject = new JSONObject(updateConfig);
                        serverPluginMd5 = jsonObject.optString("fileMd5");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pluginUpdateFile.exists()){//更新插件存在
                    LogUtil.d("宿主.......更新插件也存在");
                    String localPluginMd5 = FileUtils.getMd5ByFile(pluginUpdateFile);
                    LogUtil.d("更新 md5 匹配：localPluginMd5="+localPluginMd5+",serverPluginMd5="+serverPluginMd5);
                    // The update file must match the server digest before it is copied over the
                    // active plugin. The copy is skipped when both files already have the same
                    // MD5.
                    if (serverPluginMd5.equals(localPluginMd5)){//服务器下发的MD5 与本地的MD5 相等 插件同步
                        LogUtil.d("本地md5 与服务器md5 匹配，插件合法");
                        if (!FileUtils.compareMd5(pluginApkFile,pluginUpdateFile)){
                            LogUtil.d("宿主.......开始同步更新插件");
                            FileUtils.copyFile(pluginUpdateFile,pluginApkFile);
                        }else {
                            LogUtil.d("宿主.......更新插件已经同步过了");
                        }
                    }else {
                        //删除更新插件
                        pluginUpdateFile.delete();
                        LogUtil.d("插件不合法，本地插件与服务器的md5不匹配");
                    }

                }
            } else {//机内默认插件
                // The default plugin is copied from assets only when no cached plugin exists,
                // which covers a first run or a cache wiped above.
                InputStream inputStream = context.getAssets().open(SDK_PLUGIN_IN_ASSETS);
                FileUtils.copyFile(inputStream, sPluginApk);
            }

        }catch (IOException e){
            e.printStackTrace();
            return false;
        }

        // The recall request runs asynchronously, so a recall does not stop this load. Its
        // deletion shows on the next sync, which then falls back to the asset copy.
        requestRecall(context);
        //各个版本同步完毕，加载插件，初始化
        return  initPlugin(context);
    }

    private static void requestRecall(final Context context) {
        PluginRecallManager.requestRecall(context, new UnionCallBack() {
            @Override
            public void onSuccess(Object ret) {
                LogUtil.d("撤回插件");
                PluginManager.clearCachePlugin(context);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    public static class PluginItem {
        public PackageInfo packageInfo;
        public String pluginPath;                                   // 插件地址
        public String launcherActivityName;
        public String launcherServiceName;
    }

    /**
     * 加载插件
     */
    private static boolean initPlugin(Context context) {
        // Loads the synced plugin from sPluginApk, so syncPluginApk must run first.
        File plugin = new File(sPluginApk);
        PluginItem item = new PluginItem();
        item.pluginPath = plugin.getAbsolutePath();
        item.packageInfo = DLUtils.getPackageInfo(context, item.pluginPath);

        DLPluginPackage pluginPackage = DLPluginManager.getInstance(context).loadApk(item.pluginPath, false);
        if(pluginPackage != null){
            EvdelixSdkApi.setDexClassLoader(pluginPackage.classLoader);
            EvdelixSdkApi.setPackageName(item.packageInfo.packageName);
        }else {
            // A plugin that fails to load is deleted before the throw, so the next launch copies
            // the default plugin from assets again.
            LogUtil.d("加载的插件不合法, 清除插件");
            PluginManager.clearCachePlugin(context);
            throw new RuntimeException("sdk plugin not legal");
        }

        LogUtil.d("plugin init end time:" + System.currentTimeMillis());
        return true;
    }


    /**
     * Besides both APK files, this clears the stored update config and the recall version pair, so
     * neither a digest check nor a recall request runs for the deleted plugin.
     */
    private static void clearCachePlugin(Context context) {
        LogUtil.d("clearCachePlugin");
        FileUtils.deleteFile(sPluginApk);
        FileUtils.deleteFile(sUpdatePluginApk);
        PreferenceUtil.putString(context, EVDELIX_SDK_PLUGIN_UPDATE_CONFIG, "");
        PreferenceUtil.putString(context, PluginRecallManager.EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW, "");
    }

    //替换删除本地插件
    public static void deletePlugin() {
        // Deletes only the two APK files and leaves the stored update config and version pair
        // untouched.
        FileUtils.deleteFile(sUpdatePluginApk);
        FileUtils.deleteFile(sPluginApk);
    }

}
