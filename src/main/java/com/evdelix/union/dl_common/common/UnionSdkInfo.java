/*
 * Lazy singleton that reads the game and channel ids from the app's meta-data, and the version
 * name from package info. It is built once from UnionSDKManager's context on the first
 * getInstance, so that context must be set first; a null context throws NullPointerException in
 * the constructor. Later changes are never re-read. If the package is not found, the error is
 * logged and values not yet read stay null. RequestManager then drops the null ids from requests.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evdelix.union.dl_common.utils.DlUnionConstants;
import com.evdelix.union.dl_common.utils.LogUtil;

/**
 * 游戏id、渠道id等，读自应用 manifest 的 meta-data
 */
public class UnionSdkInfo {

    private static UnionSdkInfo sInstance;
    private String mGameId;
    private String mChannelId;
    private String mGameChannelId;
    private String mVersionName;

    public static synchronized UnionSdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new UnionSdkInfo(UnionSDKManager.getInstance().getCommonContext());
        }
        return sInstance;
    }

    private UnionSdkInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            if (metaData != null) {
                mGameId = getString(metaData, DlUnionConstants.InitCfg.GAME_ID);
                mChannelId = getString(metaData, DlUnionConstants.InitCfg.CHANNEL_ID);
                mGameChannelId = getString(metaData, DlUnionConstants.InitCfg.JH_AGENT_CHANNEL_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("UnionSdkInfo 读取 meta-data 失败: " + e.getMessage());
        }
    }

    private static String getString(Bundle metaData, String key) {
        Object value = metaData.get(key);
        // Manifest meta-data may hold numbers, so String.valueOf is used: an integer 1001 becomes
        // "1001". A missing key stays null.
        return value == null ? null : String.valueOf(value);
    }

    public String getGameId() {
        return mGameId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getGameChannelId() {
        return mGameChannelId;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
